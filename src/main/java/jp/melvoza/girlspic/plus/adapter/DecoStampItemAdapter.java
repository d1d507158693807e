/*
 * Shows stamp thumbnails, one per content item id added through add, and clearItem empties the
 * list. Each binding starts a ContentItemTask that loads the thumbnail from the DecoDataManager in
 * the background. On the UI thread the task sets the thumbnail and wires a click that records the
 * stamp in history. The same click then hands the full stamp item to SquareStampFrameLayout.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.manager.DecoDataManager;
import jp.melvoza.girlspic.plus.util.LogUtil;
import jp.melvoza.girlspic.plus.view.fragment.ImageEditFragment;
import jp.melvoza.girlspic.plus.view.widget.SquareStampFrameLayout;

public class DecoStampItemAdapter extends ArrayAdapter<Integer> {

    /* コンテキスト */
    private Context mContext;

    /* 取得するコンテンツID一覧 */
    private List<String> mContentItemIdLst = null;

    private DecoDataManager mController = null;

    private LayoutInflater mInflater;

    public DecoStampItemAdapter(Context context, int resource) {
        super(context, resource);
        mContext = context;
        // This is the adapter's own id list; the ArrayAdapter's Integer items are unused, and a
        // null id here yields no row view.
        mContentItemIdLst = new ArrayList<String>();

        mController = DecoDataManager.get(mContext);

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    /**
     * スタンプItem削除
     */
    public void clearItem() {
        // Every id is removed at once, and the grid is refreshed.
        mContentItemIdLst.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LogUtil.mrt("viewIndex = [" + position + "]");

        View view = null;
        // For a null id no view is made or returned, and no task starts.
        if (mContentItemIdLst.get(position) != null) {
            // A recycled row is reused, so its previous image and listener stay until the task
            // replaces them.
            if (convertView == null) {
                // create view
                convertView = mInflater.inflate(R.layout.component_deco_content_item_view, null);
            }
            view = convertView;
            new ContentItemTask(convertView).execute(mContentItemIdLst.get(position));
        }
        return view;
    }

    /**
     * コンテンツアイテム表示タスク
     */
    class ContentItemTask extends AsyncTask<String, Void, Bitmap> {

        View _view;
        String _contentItemId;

        public ContentItemTask(View view) {
            _view = view;
        }

        protected Bitmap doInBackground(String... params) {
            // The id is kept on the task, so the click handler uses the id this task loaded and
            // not one from a later binding.
            _contentItemId = params[0];
            Bitmap thumbImage = mController.getDecoThumbnailItem(DecoDataManager.DecoType.STAMP, _contentItemId);
            return thumbImage;
        }

        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            _view.setTag(bitmap);
            ImageView decoImageView = (ImageView) _view.findViewById(R.id.decoContentItemImageView);

            // A null thumbnail leaves the image view as it was, which on a recycled row is the
            // previous stamp's image.
            if (bitmap != null) {
                decoImageView.setImageBitmap(bitmap);
            }

            decoImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LogUtil.mrt("#####CHECK_CLICK ContentItemClicked=[" + view.getTag() + "]");

                    // スタンプコマンドを無効化
                    ImageEditFragment.setStampViewChange(View.GONE);

                    // History is recorded on every click, even when no thumbnail loaded. The full
                    // stamp item, not the thumbnail, then goes to the stamp control.
                    mController.addHistoryContentItem(DecoDataManager.DecoType.STAMP, _contentItemId);

                    // スタンプコントロールをアップデートする
                    SquareStampFrameLayout
                            .changeImageStamp(mController.getDecoItem(DecoDataManager.DecoType.STAMP, _contentItemId), _contentItemId);
                }
            });

        }
    }
}
