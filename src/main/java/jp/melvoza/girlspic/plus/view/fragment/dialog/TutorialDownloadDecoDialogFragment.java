/*
 * Shows a full-screen tutorial overlay with a transparent background that closes when its root
 * layout is tapped. It sends a tracking page view when it appears and another when it closes.
 */
package jp.melvoza.girlspic.plus.view.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;

import jp.melvoza.girlspic.plus.R;

public class TutorialDownloadDecoDialogFragment extends BaseDialogFragment{
	public final static String TAG = TutorialDownloadDecoDialogFragment.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tutorial_download_deco);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Tapping the root layout closes it. The back key still closes it as well, since
        // cancelable keeps its default.
        FrameLayout parent = (FrameLayout)dialog.findViewById(R.id.tutorial_dialog_parent_layout);
        parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TutorialDownloadDecoDialogFragment.this.dismissAllowingStateLoss();
			}
		});
        return dialog;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mTrackingClient.sendPv("app_view_deco_guide_tutorial");
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The close event is sent before super.onDismiss runs.
		mTrackingClient.sendPv("app_view_popup_close");
		super.onDismiss(dialog);
	}


}
