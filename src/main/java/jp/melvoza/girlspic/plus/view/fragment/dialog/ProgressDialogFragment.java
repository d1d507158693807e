/*
 * Wraps a platform ProgressDialog that cannot be cancelled and shows a message from a string
 * resource. showDialog reuses any instance already registered under the class's simple name
 * instead of creating another.
 */
package jp.melvoza.girlspic.plus.view.fragment.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public class ProgressDialogFragment extends BaseDialogFragment {
	public enum ARGS {
		MESSAGE_TEXT_ID
	}

	private ProgressDialog mDialog = null;

	public static ProgressDialogFragment newInstance(int messageResId) {
		ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setCancelable(false);
		Bundle args = new Bundle();
		args.putInt(ARGS.MESSAGE_TEXT_ID.name(), messageResId);

		fragment.setArguments(args);
		return fragment;
	}

	public static ProgressDialogFragment showDialog(FragmentManager fragmentManager, int messageResId) {
		ProgressDialogFragment fragment = null;
		if(fragmentManager.findFragmentByTag(ProgressDialogFragment.class.getSimpleName()) == null) {
			fragment = newInstance(messageResId);
            fragment.show(fragmentManager, ProgressDialogFragment.class.getSimpleName());
		}
        else {
        	// The existing instance keeps its original message and messageResId is ignored.
        	// Whatever is registered under this tag must be a ProgressDialogFragment for the cast
        	// to succeed.
        	fragment = (ProgressDialogFragment)fragmentManager.findFragmentByTag(ProgressDialogFragment.class.getSimpleName());
        }

		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mDialog = new ProgressDialog(getActivity());
		mDialog.setMessage(getString(getArguments().getInt(ARGS.MESSAGE_TEXT_ID.name())));
		// Set on the dialog as well as by the fragment flag in newInstance.
		mDialog.setCancelable(false);
		return mDialog;
	}
}
