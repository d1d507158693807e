/*
 * Base fragment that injects a TrackingClient in onCreate through a new FragmentModule subgraph,
 * so subclasses can use mTrackingClient once super.onCreate has run.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.os.Bundle;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.di.modules.FragmentModule;
import jp.melvoza.girlspic.plus.net.TrackingClient;

public class MelvozaTrackingFragment extends BaseDaggerFragment {

    @Inject
    TrackingClient mTrackingClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplicationComponent()
                .addSubGraph(new FragmentModule(getActivity()))
                .inject(this);
    }
}
