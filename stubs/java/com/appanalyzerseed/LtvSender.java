package com.appanalyzerseed;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the F.O.X SDK's LTV sender (com.appanalyzerseed.LtvSender). A registration is
 * recorded in the Android log under the tag "F.O.X"; nothing is sent.
 */
public class LtvSender {

    private static final String TAG = "F.O.X";

    public static void sendLtvRegistration(Context context) {
        Log.i(TAG, "ltv registration " + context.getPackageName());
    }
}
