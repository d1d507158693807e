package com.google.android.gcm;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the old GCM client library (com.google.android.gcm.GCMRegistrar). It holds no
 * receiver or other resources, so releasing them only records the call in the Android log.
 */
public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    public static synchronized void onDestroy(Context context) {
        Log.i("GCMRegistrar", "onDestroy " + context.getPackageName());
    }
}
