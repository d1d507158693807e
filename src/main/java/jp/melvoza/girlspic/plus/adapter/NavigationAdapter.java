/*
 * Recycler adapter for a navigation list whose adapter position 0 is a header and whose later
 * positions map to mItems shifted by HEADER_SIZE. Item clicks pass through an internal listener
 * that forwards to the external item listener and then highlights the clicked row by storing its
 * adapter position and redrawing. Header holders receive the camera and header listeners at bind
 * time, so those setters should run before binding. Subclasses supply the header holder in
 * onCreateViewHolder; this class builds an item holder for every view type.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.melvoza.girlspic.plus.adapter.holder.NavigationHeaderViewHolder;
import jp.melvoza.girlspic.plus.adapter.holder.NavigationItemViewHolder;
import jp.melvoza.girlspic.plus.listener.CameraClickListener;
import jp.melvoza.girlspic.plus.listener.NavigationHeaderClickListener;
import jp.melvoza.girlspic.plus.model.NavigationItem;

public class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int HEADER_SIZE = 1;
    @NonNull
    private List<NavigationItem> mItems = new ArrayList<>();
    /**
     * An adapter position, header included, so the default 0 points at the header and no item row
     * starts out selected.
     */
    private int mCurrentSelectedPosition;
    @Nullable
    private NavigationItemViewHolder.NavigationItemClickListener mNavigationItemClickListener;
    @Nullable
    private NavigationHeaderClickListener mNavigationHeaderClickListener;
    @Nullable
    private CameraClickListener mCameraClickListener;
    /**
     * Highlighting happens only when an external listener is set, and only after that listener has
     * run.
     */
    @NonNull
    private NavigationItemViewHolder.NavigationItemClickListener mInternalNavigationItemClick
            = new NavigationItemViewHolder.NavigationItemClickListener() {
        @Override
        public void onNavigationItemClick(@Nullable final NavigationItem navigationItem) {
            if (mNavigationItemClickListener != null) {
                mNavigationItemClickListener.onNavigationItemClick(navigationItem);
                setCurrentSelected(navigationItem);
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new NavigationItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holders are told apart by their class, not by the view type of the position.
        if (holder instanceof NavigationHeaderViewHolder) {
            final NavigationHeaderViewHolder headerViewHolder = (NavigationHeaderViewHolder) holder;
            headerViewHolder.setOnCameraClickListener(mCameraClickListener);
            headerViewHolder.setOnHeaderClickListener(mNavigationHeaderClickListener);
        } else if (holder instanceof NavigationItemViewHolder) {
            final NavigationItem navigationItem = getItem(position);
            final NavigationItemViewHolder itemViewHolder = (NavigationItemViewHolder) holder;
            itemViewHolder.itemView.setSelected(mCurrentSelectedPosition == position);
            itemViewHolder.setItem(navigationItem)
                    .setOnNavigationItemClickListener(mInternalNavigationItemClick);
        }
    }

    public void setCurrentSelected(final int position) {
        mCurrentSelectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Finds the item by identity, not equals, and turns its list index into an adapter position;
     * an item not in the list changes nothing. Example: clicking mItems[2] selects position 3.
     */
    private void setCurrentSelected(final NavigationItem navigationItem) {
        for (int i = 0; i < mItems.size(); i++) {
            final NavigationItem item = mItems.get(i);
            if (item == navigationItem) {
                setCurrentSelected(i + HEADER_SIZE);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 items give a count of 4, with the header at 0 and the items at 1 to 3.
        return mItems.size() + HEADER_SIZE;
    }

    @NonNull
    private NavigationItem getItem(final int position) {
        // Valid only for item positions; position 0 would ask for index -1.
        return mItems.get(position - HEADER_SIZE);
    }

    @Override
    public int getItemViewType(final int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen.
     */
    public void setItems(final List<NavigationItem> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Matches on text resource id and replaces every item with that id; the selected position
     * stays as it was.
     */
    public void replaceItem(final NavigationItem newItem) {
        final int size = mItems.size();
        for (int i = 0; i < size; i++) {
            final NavigationItem item = mItems.get(i);
            if (newItem.getTextResourceId() == item.getTextResourceId()) {
                mItems.set(i, newItem);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next bind of the header row.
     */
    public void setOnCameraClickListener(@Nullable final CameraClickListener cameraClickListener) {
        mCameraClickListener = cameraClickListener;
    }

    public void setOnHeaderClickListener(
            @Nullable final NavigationHeaderClickListener onHeaderClickListener) {
        mNavigationHeaderClickListener = onHeaderClickListener;
    }

    public void setOnNavigationItemClickListener(
            @Nullable final NavigationItemViewHolder.NavigationItemClickListener
                    navigationItemClickListener) {
        mNavigationItemClickListener = navigationItemClickListener;
    }
}
