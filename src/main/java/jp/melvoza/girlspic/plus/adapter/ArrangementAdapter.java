/*
 * Shows collage arrangement choices as icons in a RecyclerView and marks one of them as selected.
 * The caller supplies the list and the selected position, and a click is reported to the
 * registered listener with the item and its position. The adapter does not change the selection on
 * a click itself; the caller must call setSelectedItem to move the mark.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.adapter.item.Arrangement;
import jp.melvoza.girlspic.plus.listener.OnRecyclerViewItemClickListener;

public class ArrangementAdapter extends RecyclerView.Adapter<ArrangementAdapter.ViewHolder> {

    private List<Arrangement> mArrangementList = new ArrayList<>();
    private OnRecyclerViewItemClickListener<Arrangement> mOnItemClickListener;
    /**
     * Starts at 0, so the first arrangement is marked until setSelectedItem is called.
     */
    private int mSelected;

    @Override
    public ArrangementAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the parent's layout params are not applied to the item root.
        View view = View.inflate(parent.getContext(), R.layout.item_collage_arrangement, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ArrangementAdapter.ViewHolder holder, final int position) {
        final Arrangement arrangement = mArrangementList.get(position);
        holder.icon.setImageResource(arrangement.iconResourceId);
        // Every bind sets the background explicitly, so recycled holders lose a mark left over
        // from an earlier position.
        holder.mark.setBackgroundResource(mSelected == position ? R.color.menu_text : android.R.color.transparent);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, mArrangementList.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mArrangementList.size();
    }

    public void setOnItemClickListener(
        OnRecyclerViewItemClickListener<Arrangement> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setArrangementList(List<Arrangement> arrangementList) {
        // The list is stored by reference, not copied, so later changes the caller makes to it
        // show up on the next rebind.
        this.mArrangementList = arrangementList;
        notifyDataSetChanged();
    }

    public void setSelectedItem(int position) {
        // Rebinds every row, because both the old and the new positions have to change their mark.
        this.mSelected = position;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View root;
        ImageView icon;
        View mark;

        public ViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.icon = (ImageView) itemView.findViewById(R.id.ic_arrangement_pattern);
            this.mark = itemView.findViewById(R.id.mark_arrangement_pattern);
        }
    }
}
