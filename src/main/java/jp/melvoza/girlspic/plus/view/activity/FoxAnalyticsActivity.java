/*
 * Each time an activity built on this class resumes, it sends a session-start event through
 * AnalyticsManager after the base tracking class's own resume handling.
 */
package jp.melvoza.girlspic.plus.view.activity;

import jp.appAdForce.android.AnalyticsManager;

/**
 * アトリビューション計測用Activity<br>
 * MelvozaTrackingActivityを継承し、再開時に計測SDKのセッション開始を送信します<br>
 */
public class FoxAnalyticsActivity extends MelvozaTrackingActivity {

    /**
     * Activityが再開されるたびに呼び出される<br>
     * アトリビューション計測用SDK呼び出し<br>
     */
    @Override
    protected void onResume() {

        super.onResume();
        AnalyticsManager.sendStartSession(this);
    }
}
