/*
 * Fills the stamp-picking list for one tab, named in the arguments under EXTRA_STAMP_TAB_TYPE.
 * onCreateView builds a fresh StampAdapter and logs a page view. For the greeting and illustration
 * tabs it asks the data manager whether that stamp section has data, and for other tabs whether
 * stamp history exists; with data it calls setAdapter, otherwise it clears the list and shows an
 * empty-state message. setAdapter lists each visible pack holding at least one non-empty stamp ID
 * in the tab's section, or a single blank pack for the latest tab. The tab type is static and
 * shared by every instance, so the most recently created view decides what setAdapter and
 * sendTrackingLog see.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.adapter.StampAdapter;
import jp.melvoza.girlspic.plus.api.dto.DecoPackDto;
import jp.melvoza.girlspic.plus.manager.DecoDataManager;
import jp.melvoza.girlspic.plus.manager.DecoDataManager.DecoStampSectionType;
import jp.melvoza.girlspic.plus.manager.DecoDataManager.DecoType;
import jp.melvoza.girlspic.plus.util.LogUtil;
import jp.melvoza.girlspic.plus.view.fragment.StampSelectFragment.StampTabs;

import org.apache.commons.lang3.StringUtils;

/**
 * 加工-スタンプ選択画面のメインFragment
 *
 */
public class ImageStampFragment extends MelvozaTrackingFragment {

	public static final String EXTRA_STAMP_TAB_TYPE = "extra_stamp_tab_type";

	private ListView mStampListView = null;
	private TextView mDecoNonFrameOrStamp = null;

	public static StampTabs mTabType = null;

	private StampAdapter mStampAdapter = null;
	private DecoDataManager mController = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_image_stamp, null);

		mController = DecoDataManager.get(getActivity());

		// ListView
		mStampListView = (ListView)view.findViewById(R.id.stampListView);
		// Empty表示
		mDecoNonFrameOrStamp = (TextView)view.findViewById(R.id.deco_non_frame_or_stamp);
		// StampTabs
		mTabType = StampTabs.valueOf( this.getArguments().getString(EXTRA_STAMP_TAB_TYPE) );
		// Hidden by default; only the empty-data branches below show it.
		mDecoNonFrameOrStamp.setVisibility(View.GONE);

		// Logged before the try, so the page view is sent even if building the list fails.
		this.sendTrackingLog();

		try{

			mStampAdapter = new StampAdapter(this.getActivity(), 0);
			mStampListView.setAdapter(mStampAdapter);

			// Every tab other than these two takes the history branch below.
			if ( mTabType == StampTabs.STAMP_HELLO || mTabType == StampTabs.STAMP_ILLIUST){
				// 【あいさつ】【イラスト】タブ選択時
				DecoStampSectionType sectionType = (mTabType == StampTabs.STAMP_HELLO) ? DecoStampSectionType.HELLO : DecoStampSectionType.ILLUST;
				boolean hasSection = mController.isStampSectionData(sectionType);

				if ( hasSection ) {

					// スタンプセクションデータ有り
					setAdapter(this.getActivity());

				}else{

					// スタンプセクションデータが無い場合
					mStampAdapter.clear();
					mDecoNonFrameOrStamp.setText(R.string.label_stamp_empty);
					mDecoNonFrameOrStamp.setVisibility(View.VISIBLE);
				}
			} else {
				// 【最新】タブ選択時
				if ( mController.isHistoryData(DecoType.STAMP) ) {

					// スタンプ利用履歴データ有り
					this.setAdapter(this.getActivity());

				}else {

					mStampAdapter.clear();
					mDecoNonFrameOrStamp.setText(R.string.label_stamp_latest_empty);
					mDecoNonFrameOrStamp.setVisibility(View.VISIBLE);
				}
			}

		} catch (Exception e) {

			// Failures are only logged, and the view is returned with whatever the list holds.
			LogUtil.me(e);
		}

		return view;
	}

	/**
	 * AdapterをListViewにセットする
	 * @param context Context
	 */
	public void setAdapter(Context context) {

		DecoDataManager DCD = DecoDataManager.get(context);
		DecoPackDto[] dtoLst = DCD.getAllDataToDecopackDtoArray();
		mStampAdapter.clear();
		int stampCount = 0;

		if ( mTabType == StampTabs.STAMP_HELLO ){

			// The greeting and illustration loops differ only in the section passed to
			// getStampIdLst. Example: a shown pack whose HELLO IDs are {"s1", "s2", ""} counts 2
			// and is listed, while a hidden pack is skipped whatever its count.
			for ( DecoPackDto dto : dtoLst )
			{
				stampCount = 0;

				// スタンプIDリスト取得
				String[] list = mController.getStampIdLst(dto.packId, DecoDataManager.DecoStampSectionType.HELLO);
				// 空でないスタンプIDの個数を数える
				for(String id:list){
					if(!StringUtils.isEmpty(id)){stampCount = stampCount + 1;}
				}

				// 表示フラグが有効で、スタンプIDが有る場合に追加
				if ( dto.showFlag && stampCount > 0 )
					mStampAdapter.add(dto);
			}

		}else if( mTabType == StampTabs.STAMP_ILLIUST ){

			for ( DecoPackDto dto : dtoLst )
			{
				stampCount = 0;

				// スタンプIDリスト取得
				String[] list = mController.getStampIdLst(dto.packId, DecoDataManager.DecoStampSectionType.ILLUST);
				// 空でないスタンプIDの個数を数える
				for(String id:list){
					if(!StringUtils.isEmpty(id)){stampCount = stampCount + 1;}
				}

				// 表示フラグが有効で、スタンプIDが有る場合に追加
				if ( dto.showFlag && stampCount > 0 )
					mStampAdapter.add(dto);

			}

		}else if ( mTabType == StampTabs.STAMP_LATEST ){

			// 空要素追加
			mStampAdapter.add(new DecoPackDto());
		}
	}

	public void sendTrackingLog() {

		String tabPath = null;

		// Four tabs map to page-view names, including the text-input tab, which onCreateView
		// handles through its history branch.
		if ( mTabType == StampTabs.STAMP_HELLO )
			tabPath = "app_action_stamp_tab_hello";
		else if( mTabType == StampTabs.STAMP_ILLIUST )
			tabPath = "app_action_stamp_tab_illust";
		else if( mTabType == StampTabs.STAMP_INPUT_TEXT )
			tabPath = "app_action_stamp_tab_text";
		else if( mTabType == StampTabs.STAMP_LATEST )
			tabPath = "app_action_stamp_tab_history";

		mTrackingClient.sendPv(tabPath);
	}

}
