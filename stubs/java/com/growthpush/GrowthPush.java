package com.growthpush;

import android.util.Log;

/**
 * Stand-in for the GrowthPush SDK (com.growthpush.GrowthPush). Events and tags are not sent to
 * any server: each one goes to the Android log under the tag "GrowthPush".
 */
public class GrowthPush {

    private static final String TAG = "GrowthPush";
    private static final GrowthPush sInstance = new GrowthPush();

    public static GrowthPush getInstance() {
        return sInstance;
    }

    public void trackEvent(String name) {
        Log.i(TAG, "event " + name);
    }

    public void setTag(String name, String value) {
        Log.i(TAG, "tag " + name + "=" + value);
    }

    /**
     * Tags this device with its model and OS version.
     */
    public void setDeviceTags() {
        setTag("Device", android.os.Build.MODEL);
        setTag("OS", "Android " + android.os.Build.VERSION.RELEASE);
    }
}
