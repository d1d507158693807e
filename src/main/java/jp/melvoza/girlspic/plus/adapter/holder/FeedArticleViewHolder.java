/*
 * Feed article row built from its own layout, where taps on the user name or the profile image
 * report the article's user.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.melvoza.girlspic.plus.R;

/**
 * 記事一覧(りぶろく)表示用ViewHolderクラス
 */
public class FeedArticleViewHolder extends BaseFeedArticleViewHolder {

    public FeedArticleViewHolder(@NonNull ViewGroup parent) {
        // Passes false so the parent constructor skips binding, then binds once here after super
        // returns.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_feed_article, parent, false), false);
        ButterKnife.bind(this, itemView);
    }

    @OnClick({R.id.column_user_name, R.id.column_profile_image})
    @Override
    void onUserClick() {
        if (mUserClickListener != null && mArticle != null) {
            mUserClickListener.onUserClick(mArticle.user);
        }
    }
}
