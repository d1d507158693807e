/*
 * Builds a tab strip of four stamp categories in a FragmentTabHost whose content area is
 * viewStampContent. The first three tabs all host ImageStampFragment and tell it which set to show
 * through the extra_stamp_tab_type string argument. That argument holds the name of the matching
 * StampTabs constant. The last tab hosts TextStampFragment with no arguments. Every indicator is a
 * StampTabButton: a FrameLayout holding an inflated label layout.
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

/**
 * スタンプ選択フラグメント
 *
 */
public class StampSelectFragment extends Fragment {

	/** 各種タブタイプ */
	public enum StampTabs {
		/** 最新スタンプ埋め込み用タブ */
		STAMP_LATEST,
		/** イラストスタンプ埋め込み用タブ */
		STAMP_ILLIUST,
		/** Helloスタンプ埋め込み用タブ */
		STAMP_HELLO,
		/** テキストスタンプ埋め込み用タブ */
		STAMP_INPUT_TEXT
	};

	/** スタンプタブ部分実装 */
	protected static class StampTabButton extends FrameLayout {
		/**
		 * コンストラクタ
		 * @param context コンテキスト（null不可）
		 * @param resTextId タブのテキスト表示をするためのリソースID
		 */
		public StampTabButton(Context context, int resTextId) {
			super(context);

			View view = inflate(context, R.layout.component_stamp_tab, null);
			// The view fills the tab width. The height 90 is passed straight to LayoutParams,
			// which reads it as pixels.
			ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 90);
			view.setLayoutParams(layout);

			TextView labelText = (TextView)view.findViewById(R.id.labelTitle);
			labelText.setText(resTextId);
			addView(view);
		}
	}

	/** 親ビューのキャッシュ */
	protected View mView = null;
	/** フラグメントタブ */
	protected FragmentTabHost mFragmentTabHost = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// 初期View読み込み
		mView = inflater.inflate(R.layout.fragment_stamp, null);
		mFragmentTabHost = (FragmentTabHost)mView.findViewById(R.id.tabhostStamp);
		// setup must run before any addTab. The tab fragments are managed by this fragment's child
		// FragmentManager.
		mFragmentTabHost.setup(getActivity(), getChildFragmentManager(), R.id.viewStampContent);

		// タブ生成
		TabHost.TabSpec tabSpec = mFragmentTabHost.newTabSpec(StampTabs.STAMP_LATEST.name());
		// The enum constant's name is used both as the tab tag and as the argument value, so the
		// two match for each image tab.
		tabSpec.setIndicator(new StampTabButton(getActivity(), R.string.label_stamp_tab_latest));
		Bundle drawingArg = new Bundle();
		drawingArg.putString("extra_stamp_tab_type", StampTabs.STAMP_LATEST.name());
		mFragmentTabHost.addTab(tabSpec, ImageStampFragment.class, drawingArg);

		tabSpec = mFragmentTabHost.newTabSpec(StampTabs.STAMP_ILLIUST.name());
		tabSpec.setIndicator(new StampTabButton(getActivity(), R.string.label_stamp_tab_illust));
		drawingArg = new Bundle();
		drawingArg.putString("extra_stamp_tab_type", StampTabs.STAMP_ILLIUST.name());
		mFragmentTabHost.addTab(tabSpec, ImageStampFragment.class, drawingArg);

		tabSpec = mFragmentTabHost.newTabSpec(StampTabs.STAMP_HELLO.name());
		tabSpec.setIndicator(new StampTabButton(getActivity(), R.string.label_stamp_tab_hello));
		drawingArg = new Bundle();
		drawingArg.putString("extra_stamp_tab_type", StampTabs.STAMP_HELLO.name());
		mFragmentTabHost.addTab(tabSpec, ImageStampFragment.class, drawingArg);

		// The text tab gets null arguments, since TextStampFragment is not given a tab type.
		tabSpec = mFragmentTabHost.newTabSpec(StampTabs.STAMP_INPUT_TEXT.name());
		tabSpec.setIndicator(new StampTabButton(getActivity(), R.string.label_stamp_tab_text));
		mFragmentTabHost.addTab(tabSpec, TextStampFragment.class, null);

		return mView;
	}
}
