package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a Google Analytics tracker (com.google.android.gms.analytics.Tracker). The screen
 * name, app name and version set on it are added to every later hit, and each hit is written to
 * the Android log under the tag "GoogleAnalytics" instead of being sent.
 */
public class Tracker {

    private static final String TAG = "GoogleAnalytics";

    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    Tracker(String trackingId) {
        mParams.put("tid", trackingId);
    }

    public void setScreenName(String screenName) {
        mParams.put("screen", screenName);
    }

    public void setAppName(String appName) {
        mParams.put("appName", appName);
    }

    public void setAppVersion(String appVersion) {
        mParams.put("appVersion", appVersion);
    }

    public void send(Map<String, String> hit) {
        final Map<String, String> params = new LinkedHashMap<String, String>(mParams);
        params.putAll(hit);
        Log.i(TAG, params.toString());
    }
}
