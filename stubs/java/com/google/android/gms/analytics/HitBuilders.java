package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' hit builders (com.google.android.gms.analytics.HitBuilders):
 * each builds a hit as a map of parameter names to values for {@link Tracker#send(Map)}.
 */
public class HitBuilders {

    public static class AppViewBuilder {
        public Map<String, String> build() {
            final Map<String, String> hit = new LinkedHashMap<String, String>();
            // Keys here are plain names; the library's builders use Measurement Protocol keys such
            // as &t, &ec and &ea.
            hit.put("type", "screenview");
            return hit;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> mHit = new LinkedHashMap<String, String>();

        public EventBuilder() {
            mHit.put("type", "event");
        }

        public EventBuilder setCategory(String category) {
            mHit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mHit.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mHit.put("label", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            mHit.put("value", String.valueOf(value));
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<String, String>(mHit);
        }
    }
}
