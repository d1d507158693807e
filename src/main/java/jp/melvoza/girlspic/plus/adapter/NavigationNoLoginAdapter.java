/*
 * Navigation adapter for a signed-out state that differs from NavigationAdapter only by building a
 * NavigationNoLoginViewHolder for the header row; binding is inherited.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.adapter.holder.NavigationNoLoginViewHolder;

public class NavigationNoLoginAdapter extends NavigationAdapter {

    @Inject
    public NavigationNoLoginAdapter() {
        super();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == TYPE_HEADER) {
            return new NavigationNoLoginViewHolder(parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
