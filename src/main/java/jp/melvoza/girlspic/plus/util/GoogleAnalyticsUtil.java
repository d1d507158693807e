/*
 * Sends Google Analytics hits through the application's APP_TRACKER, which it gets by casting the
 * application context to PlusApplication. Each method builds and sends one hit: a screen view, an
 * event with an optional label and value, or an error report. Any Exception, including a failed
 * cast, is caught and logged instead of being thrown to the caller.
 */
package jp.melvoza.girlspic.plus.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.model.PlusApplication;

/**
 * GoogleAnalytics 用ユーティリティクラス
 */
public class GoogleAnalyticsUtil {

    private static final String ACTION_KPI_APPLY = "kpi-apply";

    /**
     * The category used for every error report that sendException sends.
     */
    private static final String CATEGORY_API = "API";
    private static final String CATEGORY_KPI = "KPI";

    /**
     * 表示画面の計測
     *
     * @param context
     * @param screenName
     */
    public static void sendScreen(Context context, String screenName) {
        try {
            // If the application context is not a PlusApplication, the cast throws
            // ClassCastException, which the catch below logs.
            PlusApplication application = (PlusApplication) context.getApplicationContext();
            Tracker tracker = application.getTracker(PlusApplication.TrackerName.APP_TRACKER);
            // setScreenName is stored on the tracker, so later hits from the same tracker also
            // carry this screen name.
            tracker.setScreenName(screenName);
            // AppViewBuilder produces a screen-view hit.
            tracker.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            // The log message is empty, and the exception is passed so that its stack trace is
            // logged.
            Log.e(GoogleAnalyticsUtil.class.getSimpleName(), "", e);
        }
    }

    /**
     * イベント発行の計測
     *
     * @param context
     * @param category
     * @param action
     */
    public static void sendEvent(Context context, String category, String action) {
        try {
            PlusApplication application = (PlusApplication) context.getApplicationContext();
            Tracker tracker = application.getTracker(PlusApplication.TrackerName.APP_TRACKER);
            // Sends only the category and the action, with no label or value.
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
                    .build());
        } catch (Exception e) {
            Log.e(GoogleAnalyticsUtil.class.getSimpleName(), "", e);
        }
    }

    /**
     * イベント発行の計測
     *
     * @param context
     * @param category
     * @param action
     * @param label
     */
    public static void sendEvent(Context context, String category, String action, String label) {
        try {
            PlusApplication application = (PlusApplication) context.getApplicationContext();
            Tracker tracker = application.getTracker(PlusApplication.TrackerName.APP_TRACKER);
            // Same as the two-argument event, with a label added.
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
                    .setLabel(label).build());
        } catch (Exception e) {
            Log.e(GoogleAnalyticsUtil.class.getSimpleName(), "", e);
        }
    }

    /**
     * イベント発行の計測
     *
     * @param context
     * @param category
     * @param action
     * @param label
     * @param value
     */
    public static void sendEvent(
            Context context, String category, String action, String label, long value) {
        try {
            PlusApplication application = (PlusApplication) context.getApplicationContext();
            Tracker tracker = application.getTracker(PlusApplication.TrackerName.APP_TRACKER);
            // The long value is attached as the event's numeric value.
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
                    .setLabel(label).setValue(value).build());
        } catch (Exception e) {
            Log.e(GoogleAnalyticsUtil.class.getSimpleName(), "", e);
        }
    }

    /**
     * エラーの計測
     *
     * @param context
     * @param action
     * @param exception
     */
    public static void sendException(Context context, String action, Throwable exception) {
        try {
            PlusApplication application = (PlusApplication) context.getApplicationContext();
            Tracker tracker = application.getTracker(PlusApplication.TrackerName.APP_TRACKER);
            // The app name and version are set on the tracker itself, so they also apply to later
            // hits from that tracker.
            tracker.setAppName(context.getString(R.string.app_name));
            tracker.setAppVersion(PlusApplication.getApplicationVersionName());
            // The error is sent as an ordinary event in the API category, with the stack trace
            // string as its label and a value of 0.
            tracker.send(new HitBuilders.EventBuilder().setCategory(CATEGORY_API).setAction(action)
                    .setLabel(LogUtil.getStackTraceString(exception)).setValue(0L).build());
        } catch (Exception e) {
            Log.e(GoogleAnalyticsUtil.class.getSimpleName(), "", e);
        }
    }
}
