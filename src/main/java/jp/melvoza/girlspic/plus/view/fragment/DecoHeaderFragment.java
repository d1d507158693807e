/*
 * Builds the header bar for the deco screens: a logo and three buttons, with setDispType choosing
 * which buttons show. The logo and the top close button act the same way, finishing the host
 * activity with a slide-up exit and recording a modal-close event. The other close button finishes
 * with a back transition and records a back tap. The edit button opens the deco editor for a
 * result. setDispType reads the button fields, so it must run after onCreateView has filled them.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.view.activity.DecoEditActivity;

public class DecoHeaderFragment extends MelvozaTrackingFragment {
	private View mView = null;
	private ImageView mBackDecoLogo = null;
	private ImageButton mCloseOtherDecoButton = null;
	private ImageButton mCloseTopDecoButton = null;
	private ImageButton mEditDecoButton = null;

	public enum HeaderType {
		Webview, DecoTop, DecoOther
	}

	/**
	 * DecoTop hides only the other-close button, and DecoOther hides the top-close and edit
	 * buttons. Webview changes nothing, so each button keeps its layout visibility. This method
	 * only ever sets INVISIBLE, so a later call cannot bring back a button it has hidden.
	 */
	public void setDispType(HeaderType eHeaderType) {
		if (eHeaderType == HeaderType.DecoTop) {
			mCloseOtherDecoButton.setVisibility(View.INVISIBLE);
		} else if (eHeaderType == HeaderType.DecoOther) {
			mCloseTopDecoButton.setVisibility(View.INVISIBLE);
			mEditDecoButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_decoheader, null);

		mBackDecoLogo = (ImageView) mView.findViewById(R.id.backDecoLogo);
		mBackDecoLogo.setOnClickListener(new CloseTopClickListener());

		mCloseTopDecoButton = (ImageButton) mView.findViewById(R.id.closeTopDecoButton);
		mCloseTopDecoButton.setOnClickListener(new CloseTopClickListener());

		mCloseOtherDecoButton = (ImageButton) mView.findViewById(R.id.closeOtherDecoButton);
		mCloseOtherDecoButton.setOnClickListener(new CloseOtherClickListener());

		mEditDecoButton = (ImageButton) mView.findViewById(R.id.editDecoButton);
		mEditDecoButton.setOnClickListener(new EditClickListener());

		return mView;
	}

	class EditClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Request code 1 goes to the activity's startActivityForResult, so the result comes
			// back to the host activity, not to this fragment.
			Intent eIntent = new Intent(DecoHeaderFragment.this.getActivity(), DecoEditActivity.class);
			DecoHeaderFragment.this.getActivity().startActivityForResult(eIntent, 1);
			DecoHeaderFragment.this.getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_previous);
		}
	}

	class CloseOtherClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			DecoHeaderFragment.this.getActivity().finish();
			DecoHeaderFragment.this.getActivity().overridePendingTransition(R.anim.open_previous, R.anim.close_next);
			mTrackingClient.sendPv("app_action_tap_back");
		}
	}

	class CloseTopClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			DecoHeaderFragment.this.getActivity().finish();
			DecoHeaderFragment.this.getActivity().overridePendingTransition(R.anim.slide_out_up, R.anim.slide_in_down);
			mTrackingClient.sendPv("app_action_modal_close");
		}
	}
}
