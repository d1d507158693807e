/*
 * Hosts a two-tab frame picker. A FragmentTabHost on this fragment's child fragment manager shows
 * one ImageFrameFragment per tab, one for the latest frames and one for all frames. Each tab gets
 * a bundle naming its tab type plus the "args" parcelable copied from this fragment's own
 * arguments, so arguments must be set before the view is created. Tab labels are FrameTabButton
 * views, each a fixed-height view holding one text label.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import jp.melvoza.girlspic.plus.R;

public class FrameSelectFragment extends Fragment {
	protected View mView = null;
	protected FragmentTabHost mFragmentTabHost = null;
	
	public enum FrameTabs{
		FRAME_LATEST,
		FRAME_ALL
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_stamp, null);
		mFragmentTabHost = (FragmentTabHost) mView.findViewById(R.id.tabhostStamp);
		// setup must come before any addTab. Using the child fragment manager keeps the tab
		// fragments nested under this fragment.
		mFragmentTabHost.setup(getActivity(), 
								getChildFragmentManager(), 
								R.id.viewStampContent);
		
		// The enum name serves both as the tab tag and as the tab type value in the bundle.
		TabHost.TabSpec eTabSpec = mFragmentTabHost.newTabSpec(FrameTabs.FRAME_LATEST.name());
        eTabSpec.setIndicator(new FrameTabButton(getActivity(),R.string.label_frame_tab_latest));
        Bundle drawingArg = new Bundle();
        drawingArg.putString("extra_frame_tab_type", FrameTabs.FRAME_LATEST.name());
        drawingArg.putParcelable("args", getArguments().getParcelable("args"));
        mFragmentTabHost.addTab(eTabSpec,ImageFrameFragment.class, drawingArg);
        
        eTabSpec = mFragmentTabHost.newTabSpec(FrameTabs.FRAME_ALL.name());
        eTabSpec.setIndicator(new FrameTabButton(getActivity(), R.string.label_frame_tab_all));
        Bundle drawingArg1 = new Bundle();
        drawingArg1.putString("extra_frame_tab_type", FrameTabs.FRAME_ALL.name());
        drawingArg1.putParcelable("args", getArguments().getParcelable("args"));
        mFragmentTabHost.addTab(eTabSpec, ImageFrameFragment.class, drawingArg1);
		
		return mView;
	}
	
	protected static class FrameTabButton extends FrameLayout{
		public FrameTabButton(Context context, int textlabelResId){
			super(context);
			
			View eTabButtonView = inflate(context, R.layout.component_stamp_tab, null);
			// The height of 90 is in pixels, so the tab's physical height varies with screen
			// density.
			eTabButtonView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 90));
			
			TextView eLabelText = (TextView) eTabButtonView.findViewById(R.id.labelTitle);
			eLabelText.setText(textlabelResId);
			
			addView(eTabButtonView);
		}
	}
}
