/*
 * Activity base that injects a TrackingClient during onCreate through an activity-scoped subgraph
 * of the application component, and sends a page view whenever back is pressed.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.os.Bundle;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.di.modules.ActivityModule;
import jp.melvoza.girlspic.plus.net.TrackingClient;

public class MelvozaTrackingActivity extends BaseDaggerActivity {

    /**
     * Null until onCreate finishes injection, so subclasses must call super.onCreate before using
     * it.
     */
    @Inject
    TrackingClient mTrackingClient;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate; the ActivityModule is built with this activity so its
        // bindings can use it.
        getApplicationComponent().addSubGraph(new ActivityModule(this)).inject(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mTrackingClient.sendPv("app_action_tap_back");
    }
}
