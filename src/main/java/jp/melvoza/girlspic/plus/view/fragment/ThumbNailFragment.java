/*
 * Shows an adapter's items as a horizontal row of thumbnails. The adapter arrives as a Parcelable
 * argument, and onCreateView asks it for one ThumbnailView per position, adding each to the scroll
 * content. Tapping a thumbnail marks that position selected. For a FilterAdapter, the tap also
 * builds an EffectDto from the same index of two string arrays and applies it through
 * ImageEditFragment. The adapter's resources are released when the view is destroyed.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.adapter.AbsBaseAdapter;
import jp.melvoza.girlspic.plus.adapter.FilterAdapter;
import jp.melvoza.girlspic.plus.view.dto.EffectDto;
import jp.melvoza.girlspic.plus.view.widget.ThumbnailView;

/**
 * サムネイル一覧表示フラグメント
 */
public class ThumbNailFragment extends Fragment {

	/** スクロールビュー */
	protected HorizontalScrollView mHorizontalScrollView = null;
	/** アダプタ */
	protected AbsBaseAdapter mAdapter = null;

	/**
	 * インスタンス生成(外部から呼び出し)
	 * @return 自身生成インスタンス
	 */
	public static ThumbNailFragment newInstance(AbsBaseAdapter adapter) {
		ThumbNailFragment fragment = new ThumbNailFragment();
		Bundle args = new Bundle();
		// The adapter must be Parcelable to be stored in the fragment arguments.
		args.putParcelable("args", adapter);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mHorizontalScrollView = (HorizontalScrollView)inflater.inflate(R.layout.fragment_thumbnail, container, false);
		final LinearLayout contentView = (LinearLayout)mHorizontalScrollView.findViewById(R.id.scrollContents);

		Bundle args = getArguments();

		// Without arguments, no thumbnails are added and mAdapter stays null.
		if (args != null) {
			mAdapter = (AbsBaseAdapter)args.getParcelable("args");

			final String[] jsonArray = getResources().getStringArray(R.array.effect_params);
			final String[] textArray = getResources().getStringArray(R.array.filter_name_list);

			for (int i = 0; i < mAdapter.getCount(); i++) {
				// A null convertView makes the adapter build each view anew. The cast requires the
				// adapter to return ThumbnailView instances.
				ThumbnailView thumbnailView = (ThumbnailView)mAdapter.getView(i, null, mHorizontalScrollView);

				// Copied to a final local so each listener keeps its own position.
				final int index = i;
				thumbnailView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mAdapter.selectItem(index);

						if (mAdapter instanceof FilterAdapter) {
							// The same index picks the name and the parameter string, so both
							// arrays need at least getCount() entries for a FilterAdapter.
							EffectDto dto = new EffectDto(textArray[index], jsonArray[index], index);
							ImageEditFragment.applyFilter(dto, index);
						}

					}
				});
				contentView.addView(thumbnailView);
			}
		}

		return mHorizontalScrollView;
	}

	/**
	 * アダプタ取得
	 * @return アダプタ
	 */
	public AbsBaseAdapter getAdapter() {

		return mAdapter;
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();

		// Adapter破棄
		if (mAdapter != null) {
			if (mAdapter instanceof AbsBaseAdapter) {
				// Releases the adapter's resources after the view is torn down. mAdapter itself
				// stays set, so getAdapter still returns it.
				mAdapter.onReleaseResouce();
			}
		}
	}
}
