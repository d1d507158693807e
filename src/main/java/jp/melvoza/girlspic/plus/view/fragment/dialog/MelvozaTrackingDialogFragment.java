/*
 * Injects a TrackingClient into this fragment and its subclasses during onCreate, using the
 * application's component extended with a FragmentModule for the host activity.
 */
package jp.melvoza.girlspic.plus.view.fragment.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.di.components.ApplicationComponent;
import jp.melvoza.girlspic.plus.di.modules.FragmentModule;
import jp.melvoza.girlspic.plus.model.PlusApplication;
import jp.melvoza.girlspic.plus.net.TrackingClient;

/**
 * {@link TrackingClient}をinjectするためのクラス。このクラスのサブクラス内で{@link TrackingClient}を使用したい場合にこのクラスを継承する。
 */
public class MelvozaTrackingDialogFragment extends DialogFragment {
    @Inject
    TrackingClient mTrackingClient;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be attached here, since getActivity supplies both the module and the
        // application.
        getApplicationComponent()
                .addSubGraph(new FragmentModule(getActivity()))
                .inject(this);
    }

    @NonNull
    public ApplicationComponent getApplicationComponent() {
        // The cast requires the application class to be PlusApplication.
        return ((PlusApplication) getActivity().getApplication()).getApplicationComponent();
    }
}
