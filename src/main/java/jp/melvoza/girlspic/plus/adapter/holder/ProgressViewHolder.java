/*
 * RecyclerView row that only inflates the progress layout; it has no fields or binding, so there
 * is nothing to update when it is bound.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import jp.melvoza.girlspic.plus.R;

public class ProgressViewHolder extends RecyclerView.ViewHolder {

    public ProgressViewHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_progress, parent, false));
    }
}
