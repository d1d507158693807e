/*
 * Shows a grid of square photo tiles and starts an AsyncTask on every bind to load that tile's
 * thumbnail. Each bind makes a fresh DataHolder and stores it on the holder. The task writes the
 * decoded bitmap into that DataHolder and puts it on screen only if the holder still shows the
 * same DataHolder. A tap hands that DataHolder to the click listener.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import jp.melvoza.girlspic.plus.adapter.item.PhotoItem;
import jp.melvoza.girlspic.plus.listener.OnRecyclerViewItemClickListener;
import jp.melvoza.girlspic.plus.util.BitmapUtil;
import jp.melvoza.girlspic.plus.util.ImageUtil;
import jp.melvoza.girlspic.plus.view.fragment.SelectPictureFragment;

/**
 * 端末の写真をタイル状に並べるアダプター
 * サムネイルは表示のたびに別スレッドでカラム幅に縮小して読み込む
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    /**
     * The caller's list itself is kept, not a copy, so changing it without notifying the adapter
     * leaves the item count out of step.
     */
    private final List<PhotoItem> mPhotoItems;
    /** タイル一辺のピクセル数 */
    private final int mColumnSize;
    /**
     * May stay null; taps are then ignored.
     */
    private OnRecyclerViewItemClickListener<SelectPictureFragment.DataHolder> mOnItemClickListener;

    public GalleryAdapter(List<PhotoItem> photoItems, int columnSize) {
        mPhotoItems = photoItems;
        mColumnSize = columnSize;
    }

    public void setOnItemClickListener(
            OnRecyclerViewItemClickListener<SelectPictureFragment.DataHolder> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // The grid gives each tile its column's width; the height makes it square.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mColumnSize));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The bitmap starts as null and is filled in by ThumbnailTask when decoding ends, so a tap
        // before then passes a DataHolder without a bitmap.
        final SelectPictureFragment.DataHolder item =
                new SelectPictureFragment.DataHolder(mPhotoItems.get(position), null);
        holder.item = item;
        // Clears the recycled tile so it does not show the previous photo while the new thumbnail
        // loads.
        holder.image.setImageBitmap(null);
        new ThumbnailTask(holder, item).execute();

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position passed is the one from this bind.
                    mOnItemClickListener.onItemClick(v, item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPhotoItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        /** 現在表示している写真 */
        SelectPictureFragment.DataHolder item;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView;
        }
    }

    /**
     * サムネイル読み込みタスク
     */
    class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {

        private final ViewHolder mHolder;
        private final SelectPictureFragment.DataHolder mItem;

        ThumbnailTask(ViewHolder holder, SelectPictureFragment.DataHolder item) {
            mHolder = holder;
            mItem = item;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Decoding asks for a bitmap sized to the tile's side in both directions.
            Bitmap bitmap = ImageUtil.decodeBitmapFromFile(mItem.photoItem.path, mColumnSize, mColumnSize);
            return BitmapUtil.rotate(bitmap, (int) mItem.photoItem.rotate);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The bitmap is kept on the DataHolder even when the holder has been recycled, so any
            // later user of this DataHolder can still show it.
            mItem.bitmap = bitmap;
            // A recycled holder that shows another picture by now keeps its own image.
            if (mHolder.item == mItem) {
                mHolder.image.setImageBitmap(bitmap);
            }
        }
    }
}
