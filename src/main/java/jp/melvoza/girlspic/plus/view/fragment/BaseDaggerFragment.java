/*
 * Base fragment that reads ApplicationComponent from the host activity's Application, cast to
 * PlusApplication, so subclasses can inject themselves; the fragment must be attached when it is
 * called.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import jp.melvoza.girlspic.plus.di.components.ApplicationComponent;
import jp.melvoza.girlspic.plus.model.PlusApplication;

public class BaseDaggerFragment extends Fragment {

    /**
     * {@link ApplicationComponent} を返す
     *
     * @return ApplicationComponent
     */
    @NonNull
    public ApplicationComponent getApplicationComponent() {
        return ((PlusApplication) getActivity().getApplication()).getApplicationComponent();
    }
}
