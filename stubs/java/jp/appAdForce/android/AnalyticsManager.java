package jp.appAdForce.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the F.O.X ad-tracking SDK's AnalyticsManager (jp.appAdForce.android). A session
 * start is recorded in the Android log under the tag "F.O.X"; nothing is sent.
 */
public class AnalyticsManager {

    private static final String TAG = "F.O.X";

    public static void sendStartSession(Context context) {
        Log.i(TAG, "start session " + context.getClass().getName());
    }
}
