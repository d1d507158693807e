/*
 * Shows frame thumbnails in a grid, one per content item id added through add. Each binding starts
 * a ContentItemTask that loads the thumbnail from the DecoDataManager in the background. On the UI
 * thread the task sets the thumbnail and wires a click that applies the frame to the image editor
 * and records it as selected. The selected id is a static field shared across adapter instances,
 * and it drives the check mark shown on rebinding while the frame tab is FRAME_ALL. Bound views
 * are kept in a map so that notSelectedItemUpdate can clear every mark.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.manager.DecoDataManager;
import jp.melvoza.girlspic.plus.util.LogUtil;
import jp.melvoza.girlspic.plus.view.fragment.FrameSelectFragment;
import jp.melvoza.girlspic.plus.view.fragment.ImageEditFragment;
import jp.melvoza.girlspic.plus.view.fragment.ImageFrameFragment;
import jp.melvoza.girlspic.plus.view.widget.ThumbnailView;

import org.apache.commons.lang3.StringUtils;

public class DecoFrameItemAdapter extends ArrayAdapter<Integer> {

	/* コンテキスト */
	private Context mContext;

	/* 取得するコンテンツID一覧 */
	private List<String> mContentItemIdLst = null;

	private DecoDataManager mController = null;

	/* 一覧とのマッピング配列 */
	private HashMap<String, ThumbnailView> mThumbnailViewMap = null;

	/**
	 * The field is static, so the last clicked frame stays selected across adapter instances; an
	 * empty string means no frame is selected.
	 */
	private static String mSelectFrameId = "";

	public DecoFrameItemAdapter(Context context, int resource) {
		super(context, resource);
		mContext = context;
		// This is the adapter's own id list, and ids are only ever appended to it; the
		// ArrayAdapter's Integer items are not used.
		mContentItemIdLst = new ArrayList<String>();

		mController = DecoDataManager.get(mContext);
		// The map is keyed by content item id, and entries are only added, so one recycled view
		// can sit under several ids at once.
		mThumbnailViewMap = new HashMap<String, ThumbnailView>();
	}

	/**
	 * 配列へ追加
	 */
	public synchronized void add(String contentItemId) {
		mContentItemIdLst.add(contentItemId);
		notifyDataSetChanged();
	}

	/**
	 * ビュー更新
	 */
	public synchronized void update() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mContentItemIdLst != null) ? mContentItemIdLst.size() : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LogUtil.mrt("viewIndex = [" + position + "]");

		if (convertView == null) {
			convertView = new ThumbnailView(mContext, ThumbnailView.ThumbnailDispMode.FRAME_MODE);
		}

		// 現在選択中のフレームを取得しタブ「選択済」でない場合のみチェックを付ける
		String selectFrame = mContentItemIdLst.get(position);
		((ThumbnailView) convertView).hideThumbnailChoice();
		// The hide above clears any mark a recycled view still carries. The mark comes back only
		// on the FRAME_ALL tab, and only for the stored selected id.
		if (ImageFrameFragment.mTabType == FrameSelectFragment.FrameTabs.FRAME_ALL) {
			if (selectFrame.equals(mSelectFrameId)) {
				((ThumbnailView) convertView).showThumbnailChoice();
			}
		}

		// The task reads the id from the list by position on its worker thread.
		new ContentItemTask(convertView).execute(position);
		mThumbnailViewMap.put(mContentItemIdLst.get(position), (ThumbnailView) convertView);
		return convertView;
	}

	/**
	 * 非選択アイテムのアップデート
	 */
	public void notSelectedItemUpdate() {
		// Only views currently in the map lose their selection and mark; the static selected id
		// keeps its value.
		for (Map.Entry<String, ThumbnailView> e : mThumbnailViewMap.entrySet()) {
			e.getValue().setSelected(false);
			e.getValue().hideThumbnailChoice();
		}
	}

	/**
	 * コンテンツアイテム表示タスク
	 */
	class ContentItemTask extends AsyncTask<Integer, Void, Bitmap> {

		View _view;
        String _contentItemId;

		public ContentItemTask(View view) {
			_view = view;
		}

		protected Bitmap doInBackground(Integer... params) {
			_contentItemId = mContentItemIdLst.get(params[0]);
			// An empty id skips the lookup and falls back to the default frame image.
			Bitmap thumbImage = (StringUtils.isEmpty(_contentItemId)) ? null : mController
                    .getDecoThumbnailItem(DecoDataManager.DecoType.FRAME, _contentItemId);
			return thumbImage;
		}

		@Override
		protected void onPostExecute(final Bitmap bitmap) {
			// The bitmap is stored on the view's tag, and the click log below prints that tag.
			_view.setTag(bitmap);
			ThumbnailView thumbnailView = (ThumbnailView) _view;

			if (bitmap != null) {
				thumbnailView.setThumbnailImage(bitmap);
			} else {
				// The default image is shown when no thumbnail was found.
				thumbnailView.setThumbnailImage(R.drawable.img_fr_normal);
			}

			thumbnailView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					LogUtil.mrt("#####CHECK_CLICK ContentItemClicked=[" + view.getTag() + "]");

					// スタンプコマンドを無効化
					ImageEditFragment.setStampViewChange(View.GONE);

					ImageEditFragment.applyFrame(_contentItemId);
					// The frame is applied either way, but history is recorded only for frames
					// whose thumbnail loaded.
					if (bitmap != null) {
						mController.addHistoryContentItem(DecoDataManager.DecoType.FRAME, _contentItemId);
					}

					// The id is stored after the frame is applied, and it shows as a check mark
					// the next time the row is bound.
					mSelectFrameId = _contentItemId;
				}
			});
		}
	}
}
