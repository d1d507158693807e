/*
 * Shows the signed-in user in the navigation header and reports header taps with that user.
 * setUser fills the icon, name and cover image from a User and remembers that user. onClickHeader,
 * reached from three header views, passes the remembered user to the inherited header listener.
 * Images load asynchronously through Glide into the inherited image views.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.model.User;

public class NavigationLoginViewHolder extends NavigationHeaderViewHolder {

    /**
     * Null until a non-null user reaches setUser, so a tap before then reports null.
     */
    private User mCurrentUser;

    @OnClick({R.id.navigation_header_layout, R.id.navigation_header_background_image, R.id.navigation_header_user_name})
    void onClickHeader() {
        if (mNavigationHeaderClickListener != null) {
            mNavigationHeaderClickListener.onHeaderClick(mCurrentUser);
        }
    }

    public void setUser(@Nullable User user) {
        // A null user is ignored, which leaves the previous user and views in place.
        if (user != null) {
            mCurrentUser = user;
            setUserIcon(user);
            setUserName(user.name);
            setHeaderBackgroundImage(user);
        }
    }

    private void setUserIcon(@Nullable User user) {
        // Loads the user's profileImageUrl, or a fixed image URL when the user is null.
        Glide.with(itemView.getContext())
                .load(user == null ? "http://static.example/pub/content/179280831/img_nophotouser.png" : user.profileImageUrl)
                .into(mUserIconImageView);
    }

    private void setUserName(@NonNull String userName) {
        mUserNameTextView.setText(userName);
    }

    private void setHeaderBackgroundImage(@Nullable User user) {
        if (user != null) {
            Glide.with(itemView.getContext())
                    .load(user.coverImageUrl)
                    .into(mHeaderBackgroundImageView);
        }
    }

    public NavigationLoginViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_navigation_header_login, parent, false));
        ButterKnife.bind(this, itemView);
    }
}
