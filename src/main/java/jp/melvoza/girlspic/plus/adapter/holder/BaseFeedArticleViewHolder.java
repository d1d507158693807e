/*
 * Adds a post time label and a user profile image to the article row. The image is loaded by URL
 * with Glide, and taps on either the image or the user name go to the user click listener with the
 * article's user.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import jp.melvoza.girlspic.plus.R;

/**
 * 記事一覧(りぶろく)表示用ViewHolderクラス
 */
public class BaseFeedArticleViewHolder extends ArticleViewHolder {

    @Bind(R.id.column_profile_image)
    ImageView mUserProfileImage;

    @Bind(R.id.column_post_time)
    TextView mPostTime;

    /**
     * When true, the parent constructor binds this holder's fields at once; FeedArticleViewHolder
     * passes false and binds after inflating its own layout.
     */
    public BaseFeedArticleViewHolder(@NonNull View itemView, boolean isButterKnifeBindEnabled) {
        super(itemView, isButterKnifeBindEnabled);
    }

    /**
     * 記事投稿時間
     *
     * @param postTime String
     * @return BaseFeedArticleViewHolder
     */
    public BaseFeedArticleViewHolder setPostTime(@NonNull String postTime) {
        mPostTime.setText(postTime);
        return this;
    }

    /**
     * Glide loads the URL asynchronously into the profile image view, so the image may appear
     * after this returns.
     */
    public BaseFeedArticleViewHolder setUserIcon(@NonNull String imageUrl) {
        Glide.with(itemView.getContext()).load(imageUrl).into(mUserProfileImage);
        return this;
    }

    /**
     * Does nothing unless both a listener and an article have been set, so taps before setArticle
     * are ignored.
     */
    @OnClick({R.id.column_user_name, R.id.column_profile_image})
    @Override
    void onUserClick() {
        if (mUserClickListener != null && mArticle != null) {
            mUserClickListener.onUserClick(mArticle.user);
        }
    }

}
