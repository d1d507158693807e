/*
 * Shows the navigation header for a visitor who is not signed in. The constructor inflates the
 * no-login layout, binds the views and loads a fixed icon image. Any header tap reports null to
 * the inherited listener.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import jp.melvoza.girlspic.plus.R;

public class NavigationNoLoginViewHolder extends NavigationHeaderViewHolder {

    @OnClick({R.id.navigation_header_layout, R.id.navigation_header_background_image, R.id.navigation_header_user_name})
    void onClickHeader() {
        if (mNavigationHeaderClickListener != null) {
            mNavigationHeaderClickListener.onHeaderClick(null);
        }
    }

    private void setUserIcon() {
        Glide.with(itemView.getContext())
                .load("http://static.example/pub/content/179280831/img_nophotouser.png")
                .into(mUserIconImageView);
    }

    public NavigationNoLoginViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_navigation_header_nologin, parent, false));
        ButterKnife.bind(this, itemView);
        // Must follow ButterKnife.bind, which fills the inherited mUserIconImageView that Glide
        // loads into.
        setUserIcon();
    }
}
