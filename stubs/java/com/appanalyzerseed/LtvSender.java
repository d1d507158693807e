package com.appanalyzerseed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ResourceBundle;

import jp.co.cyberagent.camp.tracking.CampCvTracking;

/**
 * Stand-in for the LTV sender (com.appanalyzerseed.LtvSender). A user's registration is handed to
 * the conversion tracking in the app (jp.co.cyberagent.camp) as the LTV conversion
 * CV_ID_REGISTRATION of the camp bundle, sent off the main thread.
 */
public class LtvSender {

    public static void sendLtvRegistration(Context context) {
        final Context appContext = context.getApplicationContext();
        final int cvId = Integer.parseInt(ResourceBundle.getBundle("camp").getString("CV_ID_REGISTRATION"));
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                CampCvTracking.sendConversion(appContext, cvId);
            }
        });
    }
}
