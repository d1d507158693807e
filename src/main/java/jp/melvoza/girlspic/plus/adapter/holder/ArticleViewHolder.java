package jp.melvoza.girlspic.plus.adapter.holder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.listener.ArticleClickListener;
import jp.melvoza.girlspic.plus.listener.LikeClickListener;
import jp.melvoza.girlspic.plus.listener.PlusClickListener;
import jp.melvoza.girlspic.plus.listener.UserClickListener;
import jp.melvoza.girlspic.plus.model.Article;

/**
 * 記事一覧表示用ViewHolderクラス
 */
public class ArticleViewHolder extends RecyclerView.ViewHolder {

    /**
     * Counts at or above this value are shown capped as "9999+", so 12345 displays as "9999+"
     * while 9998 displays as is.
     */
    private static final int MAX_ACTION_CNT = 9999;

    @Bind(R.id.column_image)
    ImageView mImage;

    @Bind(R.id.column_movie_icon)
    ImageView mMovieIcon;

    @Bind(R.id.column_user_name)
    TextView mUserNameTextView;

    @Bind(R.id.column_title)
    TextView mTitleTextView;

    @Bind(R.id.column_plus)
    TextView mPlusCount;

    @Bind(R.id.column_plus_icon)
    ImageView mPlusButton;

    @Bind(R.id.column_like)
    TextView mLikeCount;

    @Bind(R.id.column_like_icon)
    ImageView mLikeButton;

    @Nullable
    protected PlusClickListener mPlusClickListener;

    @Nullable
    protected LikeClickListener mLikeClickListener;

    @Nullable
    protected UserClickListener mUserClickListener;

    @Nullable
    protected ArticleClickListener mArticleClickListener;

    @Nullable
    protected Animation mAnimation;

    @Nullable
    protected Article mArticle;

    /**
     * When isButterKnifeBindEnabled is false the subclass must call ButterKnife.bind itself,
     * otherwise every bound view field stays null and the setters throw.
     */
    public ArticleViewHolder(@NonNull View itemView, boolean isButterKnifeBindEnabled) {
        super(itemView);
        if(isButterKnifeBindEnabled) {
            ButterKnife.bind(this, this.itemView);
        }
        // The scale-up animation is loaded once per holder and reused for both the plus and like
        // buttons.
        mAnimation = AnimationUtils.loadAnimation(this.itemView.getContext(), R.anim.plus_scale_up);
    }

    /**
     * Must be called before the holder is clicked; the click handlers read mArticle and the image
     * click throws without it.
     */
    public ArticleViewHolder setArticle(@NonNull Article article) {
        mArticle = article;
        return this;
    }

    /**
     * set image of the article
     *
     * @param url image url
     * @return this
     */
    public ArticleViewHolder setImage(@NonNull String url) {
        Glide.with(itemView.getContext()).load(url).into(mImage);
        return this;
    }

    /**
     * set user name
     *
     * @param userName user name
     * @return this
     */
    public ArticleViewHolder setUserName(@NonNull String userName) {
        mUserNameTextView.setText(userName);
        return this;
    }

    /**
     * set title of the article
     *
     * @param title title
     * @return this
     */
    public ArticleViewHolder setTitle(@NonNull String title) {
        mTitleTextView.setText(title);
        return this;
    }

    /**
     * set plus count
     *
     * @param count plus count
     * @return this
     */
    public ArticleViewHolder setPlusCount(int count) {
        // Strict comparison means exactly 9999 already takes the capped branch, so 9999 is shown
        // as "9999+".
        if (MAX_ACTION_CNT > count){
            mPlusCount.setText(String.valueOf(count));
        } else {
            mPlusCount.setText(String.format("%d%s", MAX_ACTION_CNT, "+"));
        }
        return this;
    }

    /**
     * set like count
     *
     * @param count like count
     * @return this
     */
    public ArticleViewHolder setLikeCount(int count) {
        // Same cap as the plus count: 9999 and above become "9999+".
        if (MAX_ACTION_CNT > count){
            mLikeCount.setText(String.valueOf(count));
        } else {
            mLikeCount.setText(String.format("%d%s", MAX_ACTION_CNT, "+"));
        }
        return this;
    }

    /**
     * set plus status, "plused" with filled icon, "not plused" with outlined icon.
     * if the article is my post, plus button would be disabled.
     *
     * @param isPlused whether local user has plused
     * @param isMyPost whether the article is mine
     * @return this
     */
    public ArticleViewHolder setPlusIcon(boolean isPlused, boolean isMyPost) {
        mPlusButton.setSelected(isPlused);
        // Disabling the button only blocks clicks on the icon; onPlusClick also checks isMyPost
        // because the count text stays clickable.
        mPlusButton.setEnabled(!isMyPost);
        return this;
    }

    /**
     * set like status, "liked" with filled icon, "not liked" with outlined icon.
     * if the article is my post, like button would be disabled.
     *
     * @param isLiked whether the local user has liked
     * @param isMyPost whether the article is mine
     * @return this
     */
    public ArticleViewHolder setLikeIcon(boolean isLiked, boolean isMyPost) {
        mLikeButton.setSelected(isLiked);
        mLikeButton.setEnabled(!isMyPost);
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden icon takes no layout space.
     */
    public ArticleViewHolder setMovieIcon(boolean isVisible) {
        mMovieIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * set callback if article image has clicked.
     *
     * @param listener listener
     * @return this
     */
    public ArticleViewHolder setOnArticleClickListener(@Nullable ArticleClickListener listener) {
        mArticleClickListener = listener;
        return this;
    }

    /**
     * set callback if the plus button has tapped.
     *
     * @param listener listener
     * @return this
     */
    public ArticleViewHolder setOnPlusClickListener(@Nullable PlusClickListener listener) {
        mPlusClickListener = listener;
        return this;
    }

    /**
     * set callback if the like button has tapped.
     *
     * @param listener listener
     * @return this
     */
    public ArticleViewHolder setOnLikeClickListener(@Nullable LikeClickListener listener) {
        mLikeClickListener = listener;
        return this;
    }

    /**
     * set callback if username/userimage has tapped
     *
     * @param listener userclicklistener
     * @return this
     */
    public ArticleViewHolder setOnUserClickListener(@Nullable UserClickListener listener) {
        mUserClickListener = listener;
        return this;
    }

    /**
     * With no listener this does nothing, but with a listener and no article it throws, unlike the
     * other handlers which ignore a missing article.
     */
    @OnClick(R.id.column_image)
    void onArticleClick() {
        if (mArticleClickListener != null) {
            if (mArticle != null) {
                mArticleClickListener.onArticleClick(mArticle);
            } else {
                throw new IllegalStateException("no article. must call setArticle() method.");
            }
        }
    }

    @OnClick({R.id.column_user_name})
    void onUserClick() {
        if (mUserClickListener != null && mArticle != null) {
            mUserClickListener.onUserClick(mArticle.user);
        }
    }

    @OnClick({R.id.column_plus, R.id.column_plus_icon})
    void onPlusClick() {
        // Own posts are rejected here as well as by disabling the icon, since the count view
        // shares this handler and is never disabled.
        if (mPlusClickListener != null && mArticle != null && !mArticle.isMyPost) {
            // The animation starts before the callback so the feedback shows even if the listener
            // does slow work.
            startAnimation(mPlusButton);
            mPlusClickListener.onPlusClick(mArticle.globalId, mPlusButton);
        }
    }

    @OnClick({R.id.column_like, R.id.column_like_icon})
    void onLikeClick() {
        if (mLikeClickListener != null && mArticle != null && !mArticle.isMyPost) {
            startAnimation(mLikeButton);
            mLikeClickListener.onLikeClick(mArticle.globalId, mLikeButton);
        }
    }

    /**
     * Guards against a null animation even though the constructor always loads one.
     */
    private void startAnimation(View view) {
        if (mAnimation != null) {
            view.startAnimation(mAnimation);
        }
    }

}
