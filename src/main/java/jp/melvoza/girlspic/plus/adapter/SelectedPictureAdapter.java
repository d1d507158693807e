/*
 * Keeps its own ordered list of DataHolders. add inserts at a given index and remove deletes by
 * equality, each with a single-item notification. getSelectedPhotoItems reads the photos out in
 * list order. Tiles are fixed squares that show the bitmap each DataHolder carries.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import jp.melvoza.girlspic.plus.adapter.item.PhotoItem;
import jp.melvoza.girlspic.plus.listener.OnRecyclerViewItemClickListener;
import jp.melvoza.girlspic.plus.view.fragment.SelectPictureFragment;

/**
 * 選択された写真を選択順に横一列で並べるアダプター
 */
public class SelectedPictureAdapter extends RecyclerView.Adapter<SelectedPictureAdapter.ViewHolder> {

    private final List<SelectPictureFragment.DataHolder> mSelectedList = new ArrayList<>();
    /** 写真一辺のピクセル数 */
    private final int mSize;
    private OnRecyclerViewItemClickListener<SelectPictureFragment.DataHolder> mOnItemClickListener;

    public SelectedPictureAdapter(int size) {
        mSize = size;
    }

    public void setOnItemClickListener(
            OnRecyclerViewItemClickListener<SelectPictureFragment.DataHolder> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void add(SelectPictureFragment.DataHolder item, int position) {
        // position must be from 0 to the current size, or ArrayList throws
        // IndexOutOfBoundsException; 0 puts the picture first.
        mSelectedList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Removes this very holder; an equal copy of the same picture elsewhere in the strip stays.
     */
    public void remove(SelectPictureFragment.DataHolder item) {
        // An item not in the list gives -1 and changes nothing.
        int position = mSelectedList.indexOf(item);
        if (position >= 0) {
            mSelectedList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * @return 選択順の写真
     */
    public List<PhotoItem> getSelectedPhotoItems() {
        // A new list is built on each call, so the caller may change it without touching the
        // adapter.
        List<PhotoItem> photoItems = new ArrayList<>();
        for (SelectPictureFragment.DataHolder item : mSelectedList) {
            photoItems.add(item.photoItem);
        }
        return photoItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(mSize, mSize));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SelectPictureFragment.DataHolder item = mSelectedList.get(position);
        // Uses whatever bitmap the DataHolder holds at bind time; null leaves the tile blank.
        holder.image.setImageBitmap(item.bitmap);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at tap time because inserts and removes shift rows
                    // without rebinding them, which would make the bound position stale. It can be
                    // NO_POSITION (-1) while an update is pending.
                    mOnItemClickListener.onItemClick(v, item, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSelectedList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView;
        }
    }
}
