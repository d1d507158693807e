/*
 * Displays one navigation-drawer row in a RecyclerView and reports taps on it. The constructor
 * inflates the row layout and binds the annotated views. setItem then remembers the NavigationItem
 * and pushes its icon, title and badge flag through chained private setters. A tap on the row
 * layout reaches onNavigationItemClick, which forwards the remembered item to the listener, if one
 * is set.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.model.NavigationItem;

public class NavigationItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * These fields are package-private so the matching ViewBinder in this package can assign and
     * clear them.
     */
    @Bind(R.id.navigation_item_icon)
    ImageView mIconImageView;

    @Bind(R.id.navigation_item_title_text)
    TextView mTitleTextView;

    @Bind(R.id.navigation_item_new_icon)
    ImageView mNewIconImageView;

    @Nullable
    NavigationItemClickListener mNavigationItemClickListener;

    /**
     * Stays null until setItem is called, so a click before then passes null to the listener.
     */
    @Nullable
    private NavigationItem mNavigationItem;

    @NonNull
    public NavigationItemViewHolder setOnNavigationItemClickListener(@Nullable NavigationItemClickListener clickListener) {
        mNavigationItemClickListener = clickListener;
        return this;
    }

    @NonNull
    public NavigationItemViewHolder setItem(@NonNull NavigationItem navigationItem) {
        mNavigationItem = navigationItem;
        // Each private setter returns this, so the three updates chain and the holder itself goes
        // back to the caller.
        return setIcon(navigationItem.getIconResourceId())
                .setTitle(navigationItem.getTextResourceId())
                .setNewIcon(navigationItem.isShowNotificationIcon());
    }

    @NonNull
    private NavigationItemViewHolder setIcon(@DrawableRes int iconResourceId) {
        mIconImageView.setImageResource(iconResourceId);
        return this;
    }

    @NonNull
    private NavigationItemViewHolder setTitle(@StringRes int titleResourceId) {
        mTitleTextView.setText(titleResourceId);
        return this;
    }

    @NonNull
    private NavigationItemViewHolder setNewIcon(boolean isDisplayNewIcon) {
        // GONE rather than INVISIBLE, so a hidden badge takes no space in the row.
        mNewIconImageView.setVisibility(isDisplayNewIcon ? View.VISIBLE : View.GONE);
        return this;
    }

    @OnClick(R.id.navigation_item_layout)
    void onNavigationItemClick() {
        if (mNavigationItemClickListener != null) {
            mNavigationItemClickListener.onNavigationItemClick(mNavigationItem);
        }
    }

    public NavigationItemViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent
        // supplies only the context and layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_navigation_item, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public interface NavigationItemClickListener {
        void onNavigationItemClick(@Nullable NavigationItem selectedNavigationItem);
    }
}
