package jp.appAdForce.android;

import android.content.Context;

import java.util.ResourceBundle;

import jp.co.dalrizo.fox.worker.TrackingWorker;

/**
 * Stand-in for the F.O.X ad-tracking SDK's AnalyticsManager (jp.appAdForce.android). A session
 * start is handed to the SDK's worker in the app (jp.co.dalrizo.fox.worker), which posts it to the
 * tracking server, SERVER_URL of the fox bundle, as the line "start_session" and the activity's
 * class name.
 */
public class AnalyticsManager {

    public static void sendStartSession(Context context) {
        TrackingWorker.getInstance(ResourceBundle.getBundle("fox").getString("SERVER_URL"))
                .send("start_session " + context.getClass().getName());
    }
}
