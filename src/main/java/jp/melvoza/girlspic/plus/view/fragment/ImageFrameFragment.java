/*
 * Fills the frame-picking list for one tab, named in the arguments under EXTRA_FRAME_TAB_TYPE.
 * onCreateView reads the tab and the adapter from the arguments and logs a page view. It then
 * either calls setAdapter or clears the list and shows an empty-state message. setAdapter rebuilds
 * the adapter from every deco pack: for the all-frames tab, a leading null row plus each visible
 * pack holding at least one non-empty frame ID; for the latest tab, a single blank pack. The tab
 * type is a static field, so every instance shares it and it holds whatever the most recent
 * onCreateView set.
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
import jp.melvoza.girlspic.plus.adapter.FrameAdapter;
import jp.melvoza.girlspic.plus.api.dto.DecoPackDto;
import jp.melvoza.girlspic.plus.manager.DecoDataManager;
import jp.melvoza.girlspic.plus.manager.DecoDataManager.DecoType;
import jp.melvoza.girlspic.plus.util.LogUtil;
import jp.melvoza.girlspic.plus.view.fragment.FrameSelectFragment.FrameTabs;

import org.apache.commons.lang3.StringUtils;

/**
 * 加工-フレーム選択画面のメインFragment
 *
 */
public class ImageFrameFragment extends MelvozaTrackingFragment {

	public static final String EXTRA_FRAME_TAB_TYPE = "extra_frame_tab_type";

	private ListView mFrameListView = null;
	private TextView mDecoNonFrameOrStamp = null;
	public static FrameTabs mTabType = null;

	private FrameAdapter mFrameAdapter = null;
	private DecoDataManager mController = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_image_stamp, null);

		mController = DecoDataManager.get(getActivity());

		// ListView
		mFrameListView = (ListView)view.findViewById(R.id.stampListView);
		// Empty表示
		mDecoNonFrameOrStamp = (TextView)view.findViewById(R.id.deco_non_frame_or_stamp);
		// FrameTabs
		mTabType = FrameTabs.valueOf( this.getArguments().getString(EXTRA_FRAME_TAB_TYPE) );

		// Takes the adapter from the arguments under "args" instead of building one. The tab name
		// just above goes through valueOf, which throws outside the try below when the name is
		// absent or unknown.
		mFrameAdapter = (FrameAdapter) this.getArguments().getParcelable("args");

		mDecoNonFrameOrStamp.setVisibility(View.GONE);
		// Sent before the try, so the page view is logged even when filling the list fails.
		this.sendTrackingLog();

		try{

			mFrameListView.setAdapter(mFrameAdapter);

			// Both empty-data branches clear the adapter and set a tab-specific message, so the
			// message is the only content shown.
			if ( mTabType == FrameTabs.FRAME_ALL ){
				// 【全て】タブ選択時
				if ( mController.isFrameSectionData() ) {

					// フレームセクションデータ有り
					setAdapter(this.getActivity());

				}else{

					// フレームセクションデータが無い場合
					mFrameAdapter.clear();
					mDecoNonFrameOrStamp.setText(R.string.label_frame_empty);
					mDecoNonFrameOrStamp.setVisibility(View.VISIBLE);
				}
			}else{
				// 【最新】タブ選択時
				if ( mController.isHistoryData(DecoType.FRAME) ) {

					// フレーム利用履歴データ有り
					this.setAdapter(this.getActivity());
				}else {

					mFrameAdapter.clear();
					mDecoNonFrameOrStamp.setText(R.string.label_frame_latest_empty);
					mDecoNonFrameOrStamp.setVisibility(View.VISIBLE);
				}
			}

		} catch (Exception e) {

			// Any failure while filling the list is only logged, and the view is still returned.
			LogUtil.me(e);
		}

		return view;
	}

	/**
	 * Adapterのセット
	 * @param context Context
	 */
	public void setAdapter(Context context) {

		DecoDataManager DCD = DecoDataManager.get(context);
		DecoPackDto[] dtoLst = DCD.getAllDataToDecopackDtoArray();
		mFrameAdapter.clear();
		int frameCount = 0;

		// フレームセレクション（【全て】）の時の追加処理
		if ( mTabType == FrameTabs.FRAME_ALL ){
			// 空要素追加
			mFrameAdapter.add(null);

			// Example: a shown pack whose frame IDs are {"f1", "", null} counts 1 and is added,
			// because isEmpty treats both null and "" as empty. A shown pack whose IDs are all
			// empty counts 0 and is skipped.
			for ( DecoPackDto dto : dtoLst )
			{
				frameCount = 0;

				// フレームIDリスト取得
				String[] list = mController.getFrameIdLst(dto.packId);
				// 空でないフレームIDの個数を数える
				for(String id:list){
					if(!StringUtils.isEmpty(id)){frameCount = frameCount + 1;}
				}

				// 表示フラグが有効で、フレームIDが有る場合に追加
				if ( dto.showFlag && frameCount > 0 )
					mFrameAdapter.add(dto);
			}

		}else if( mTabType == FrameTabs.FRAME_LATEST ){
			// 空要素追加
			mFrameAdapter.add(new DecoPackDto());
		}
	}

	public void sendTrackingLog() {

		String tabPath = null;

		// Maps each of the two frame tabs to its page-view name.
		if( mTabType == FrameTabs.FRAME_ALL )
			tabPath = "app_action_frame_tab_all";
		else if( mTabType == FrameTabs.FRAME_LATEST )
			tabPath = "app_action_frame_tab_history";

		mTrackingClient.sendPv(tabPath);
	}

}
