/*
 * Shows a full-screen loading overlay with a transparent background, in one of four modes:
 * download, delete, error, or a plain message from a string resource. The factories store the mode
 * as its enum ordinal in the arguments. onCreateView inflates the layout, binds the views and
 * passes that ordinal to setLoadingDispMode. The static helpers work by fragment tag: each first
 * dismisses whatever is registered under TAG, then shows a new instance under the same tag. The
 * error mode offers a close button, and the other modes show a progress bar.
 */
package jp.melvoza.girlspic.plus.view.fragment.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.melvoza.girlspic.plus.R;

public class LoadingDialogFragment extends DialogFragment{
	public static final String TAG = LoadingDialogFragment.class.getSimpleName();

	private ImageView mMessageImageView = null;
	private TextView mMessageTextView = null;
	private ProgressBar mProgressbar = null;
	private Button mLoadingCloseButton = null;

    /**
     * Used as keys into the arguments Bundle through name().
     */
    public enum ARGS {
        MESSAGE_TEXT_ID,
        LOADING_MODE
    }

    /**
     * Stored by ordinal, so reordering these constants changes how saved arguments are read back.
     */
    public enum LoadingDispMode {
    	LoadingMode,
    	DecoDownLoadMode,
    	DecoDeleteMode,
    	ErrorMode
    }

    public static LoadingDialogFragment newInstance(LoadingDispMode loadingDispMode) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS.LOADING_MODE.name(), loadingDispMode.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The only factory that sets MESSAGE_TEXT_ID, which LoadingMode reads in setLoadingDispMode.
     */
    public static LoadingDialogFragment newInstance(int messageResId) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS.MESSAGE_TEXT_ID.name(), messageResId);

        args.putInt(ARGS.LOADING_MODE.name(), LoadingDispMode.LoadingMode.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    public static void showDecoDownloadLoading(FragmentActivity activity) {
    	dismiss(activity);
    	LoadingDialogFragment loadingDialog = LoadingDialogFragment.newInstance(LoadingDispMode.DecoDownLoadMode);
    	// Among the helpers, only the download one makes the dialog ignore back and outside
    	// touches.
    	loadingDialog.setCancelable(false);
    	loadingDialog.show(activity.getSupportFragmentManager(), LoadingDialogFragment.TAG);
    }

    public static void showDecoDeleteLoading(FragmentActivity activity) {
    	dismiss(activity);
    	LoadingDialogFragment loadingDialog = LoadingDialogFragment.newInstance(LoadingDispMode.DecoDeleteMode);
    	loadingDialog.show(activity.getSupportFragmentManager(), LoadingDialogFragment.TAG);

    }

    public static void showErrorLoading(FragmentActivity activity) {
    	dismiss(activity);
    	LoadingDialogFragment loadingDialog = LoadingDialogFragment.newInstance(LoadingDispMode.ErrorMode);
    	loadingDialog.show(activity.getSupportFragmentManager(), LoadingDialogFragment.TAG);
    }

    /**
     * Does nothing when no fragment is registered under TAG.
     */
    public static void dismiss(FragmentActivity activity) {
    	FragmentManager fragmentManager = activity.getSupportFragmentManager();
    	Fragment fragment = fragmentManager.findFragmentByTag(TAG);
    	if(fragment != null && fragment instanceof DialogFragment) {
    		((DialogFragment)fragment).dismissAllowingStateLoss();
    	}
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // DialogFragment replaces this content with the view returned by onCreateView when that
        // view is non-null, so the fields below point into that inflated copy. The window size and
        // transparent background set here remain.
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading, container, false);

        mMessageTextView = (TextView)view.findViewById(R.id.messageTextView);

    	mMessageImageView = (ImageView)view.findViewById(R.id.messageImageView);

    	mProgressbar = (ProgressBar)view.findViewById(R.id.progressbar);

    	mLoadingCloseButton = (Button)view.findViewById(R.id.loadingCloseButton);
    	mLoadingCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls the fragment's own dismiss(), not the static helper.
				dismiss();
			}
		});

    	// Both factories put LOADING_MODE, and a missing key would read as 0, the ordinal of
    	// LoadingMode.
    	setLoadingDispMode(getArguments().getInt(ARGS.LOADING_MODE.name()));

        return view;
    }

    /**
     * Needs the views bound in onCreateView. First resets to the download look (download image,
     * progress bar shown, close button hidden), then applies the mode. For example, ErrorMode
     * (ordinal 3) swaps in the error image, hides the progress bar and shows the close button.
     */
    public void setLoadingDispMode(int mode) {
    	mMessageImageView.setImageResource(R.drawable.txt_dl);
    	mProgressbar.setVisibility(View.VISIBLE);
    	mLoadingCloseButton.setVisibility(View.GONE);

    	if(mode == LoadingDispMode.DecoDownLoadMode.ordinal()) {
        	mMessageImageView.setImageResource(R.drawable.txt_dl);
        }
        else if(mode == LoadingDispMode.DecoDeleteMode.ordinal()) {
        	mMessageImageView.setImageResource(R.drawable.txt_delete);
        }
        else if(mode == LoadingDispMode.ErrorMode.ordinal()) {
        	mMessageImageView.setImageResource(R.drawable.txt_error_mes);
        	mProgressbar.setVisibility(View.GONE);
        	mLoadingCloseButton.setVisibility(View.VISIBLE);
        }
        else if(mode == LoadingDispMode.LoadingMode.ordinal()) {
        	// setText(int) resolves a string resource id, so the stored id must name a real
        	// string.
        	mMessageTextView.setText(getArguments().getInt(ARGS.MESSAGE_TEXT_ID.name()));
        	mMessageTextView.setVisibility(View.VISIBLE);
        	mMessageImageView.setVisibility(View.GONE);
        }
    }
}
