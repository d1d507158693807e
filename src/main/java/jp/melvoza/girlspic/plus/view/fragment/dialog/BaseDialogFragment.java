/*
 * Replaces both DialogFragment show variants so the add transaction is committed with
 * commitAllowingStateLoss, which does not throw when the host's state has already been saved.
 */
package jp.melvoza.girlspic.plus.view.fragment.dialog;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import jp.melvoza.girlspic.plus.util.LogUtil;

public class BaseDialogFragment extends MelvozaTrackingDialogFragment {

    @Override
    public void show(final FragmentManager fragmentManager, final String tag) {
        LogUtil.mrt("min-mout");
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    @Deprecated
    public int show(final FragmentTransaction transaction, final String tag) {
        LogUtil.mrt("min-mout");
        transaction.add(this, tag);
        // Returns the commit identifier of the caller's transaction.
        return transaction.commitAllowingStateLoss();
    }

}
