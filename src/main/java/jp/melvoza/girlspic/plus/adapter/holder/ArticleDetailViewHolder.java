/*
 * Fills one article-detail row in a RecyclerView from an Article: category label and icon, user
 * avatar and name, like and plus counts with their button states, description, post time and
 * clickable tags. Taps on the bound views are checked against the stored article and the optional
 * listeners, then forwarded as ids or objects to those listeners. Listeners are plain fields set
 * by callers. The tag listener is copied into each tag span when the tags are built, so it must be
 * set before `setArticle` to take effect.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
import java.util.List;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.listener.CategoryClickListener;
import jp.melvoza.girlspic.plus.listener.LikeClickListener;
import jp.melvoza.girlspic.plus.listener.PlusClickListener;
import jp.melvoza.girlspic.plus.listener.TagClickListener;
import jp.melvoza.girlspic.plus.listener.UserClickListener;
import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.model.CategoryType;
import jp.melvoza.girlspic.plus.util.LogUtil;

public class ArticleDetailViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.detail_category_name)
    TextView mCategoryTextView;
    @Bind(R.id.detail_plus)
    TextView mPlusCountTextView;
    @Bind(R.id.detail_plus_icon)
    ImageView mPlusButton;
    @Bind(R.id.detail_like)
    TextView mLikeCountTextView;
    @Bind(R.id.detail_like_icon)
    ImageView mLikeButton;
    @Bind(R.id.detail_user_image)
    ImageView mUserImageView;
    @Bind(R.id.detail_user_name)
    TextView mUserNameTextView;
    @Bind(R.id.detail_post_time)
    TextView mPostTimeTextView;
    @Bind(R.id.detail_title)
    TextView mTitleTextView;
    @Bind(R.id.detail_desc)
    TextView mDescriptionTextView;
    @Bind(R.id.detail_tags)
    TextView mTagsTextView;

    @Nullable
    private Animation mAnimation;
    @Nullable
    private Article mArticle;

    @Nullable
    private CategoryClickListener mCategoryClickListener;
    @Nullable
    private PlusClickListener mPlusClickListener;
    @Nullable
    private LikeClickListener mLikeClickListener;
    @Nullable
    private UserClickListener mUserClickListener;
    @Nullable
    private TagClickListener mTagClickListener;

    /**
     * When `isButterKnifeBindEnabled` is false, the annotated fields stay null and no click
     * handlers are attached. Every setter that `setArticle` uses needs them bound.
     */
    public ArticleDetailViewHolder(@NonNull View convertView, final boolean isButterKnifeBindEnabled) {
        super(convertView);

        if (isButterKnifeBindEnabled) {
            ButterKnife.bind(this, itemView);
        }

        // One Animation instance is loaded here and reused for every plus and like tap on this
        // row.
        mAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.plus_scale_up);
    }

    private void startAnimation(@NonNull final View targetView) {
        if (mAnimation != null) {
            targetView.startAnimation(mAnimation);
        }
    }

    private void setCategoryName(@NonNull final String categoryName) {
        mCategoryTextView.setText(categoryName);
        // The left drawable is looked up from the same string shown as the text, with no top,
        // right or bottom drawable.
        mCategoryTextView.setCompoundDrawablesWithIntrinsicBounds(CategoryType.valueOfString(categoryName).getIconResourceId(), 0, 0, 0);
    }

    private void setUserIcon(@NonNull final String imageUrl) {
        // Glide loads the URL asynchronously into the avatar view, tied to the item view's
        // context.
        Glide.with(itemView.getContext()).load(imageUrl).into(mUserImageView);
    }

    private void setUserName(@NonNull final String userName) {
        mUserNameTextView.setText(userName);
    }

    private void setPostTime(@NonNull final String postTime) {
        mPostTimeTextView.setText(postTime);
    }

    public void setDescription(@Nullable String description) {
        // Null or empty text hides the view with GONE, so it takes no layout space. Any other text
        // shows it.
        mDescriptionTextView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        mDescriptionTextView.setText(description);
    }

    private void setTags(@NonNull final List<String> tags) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (final String tag : tags) {
            int start = builder.length();
            builder.append(tag);
            // The listener reference is captured now. A later setOnTagClickListener call does not
            // reach spans that already exist until the tags are rebuilt.
            builder.setSpan(new TagClickableUnderlineSpan(tag, mTagClickListener), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // ClickableSpan draws in the link colour by default. This span repaints the tag in the
            // view's current text colour so the tag looks like the surrounding text.
            builder.setSpan(new ForegroundColorSpan(mTagsTextView.getCurrentTextColor()), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("　");
        }
        mTagsTextView.setText(builder);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, and
        // tag taps do nothing.
        mTagsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // An empty list leaves empty text and hides the view.
        mTagsTextView.setVisibility(tags.size() == 0 ?  View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.detail_category_name)
    void onCategoryNameClick() {
        // Nothing is sent until an article with a category is set and a listener is registered.
        if (mCategoryClickListener != null && mArticle != null && mArticle.category != null) {
            mCategoryClickListener.onCategoryClick(mArticle.category.categoryId);
        }
    }

    @OnClick({R.id.detail_plus_icon, R.id.detail_plus})
    void onPlusClick(View view) {
        // The animation runs only when a listener and an article are both present, and it runs
        // before the listener is called.
        if (mPlusClickListener != null && mArticle != null) {
            startAnimation(view);
            mPlusClickListener.onPlusClick(mArticle.globalId, view);
        }
    }

    @OnClick({R.id.detail_like_icon, R.id.detail_like})
    void onLikeClick(View view) {
        if (mLikeClickListener != null && mArticle != null) {
            startAnimation(view);
            mLikeClickListener.onLikeClick(mArticle.globalId, view);
        }
    }

    @OnClick({R.id.detail_user_image, R.id.detail_user_name})
    void onUserIconClick() {
        // The whole user object is forwarded, not an id.
        if (mUserClickListener != null && mArticle != null && mArticle.user != null) {
            mUserClickListener.onUserClick(mArticle.user);
        }
    }

    public void setOnCategoryClickListener(@Nullable CategoryClickListener listener) {
        mCategoryClickListener = listener;
    }

    public void setOnPlusClickListener(@Nullable PlusClickListener listener) {
        mPlusClickListener = listener;
    }

    public void setOnLikeClickListener(@Nullable LikeClickListener listener) {
        mLikeClickListener = listener;
    }

    public void setOnUserClickListener(@Nullable UserClickListener listener) {
        mUserClickListener = listener;
    }

    public void setOnTagClickListener(@Nullable TagClickListener listener) {
        mTagClickListener = listener;
    }

    /**
     * The article is stored first so click handlers see the current row. Its category, user and
     * tags are read directly, so they must be non-null here. The title is not set by this method.
     */
    public void setArticle(@NonNull final Article item) {
        mArticle = item;
        setCategoryName(CategoryType.valueOf(mArticle.category.categoryId).name());
        setUserIcon(mArticle.user.profileImageUrl);
        setUserName(mArticle.user.name);
        setLikeCount(mArticle.likeCnt);
        setLiked(mArticle.isLike, mArticle.isMyPost);
        setPlusCount(mArticle.plusCnt);
        setPlused(mArticle.isPlus, mArticle.isMyPost);
        setDescription(mArticle.description);
        setPostTime(mArticle.formatTime);
        setTags(mArticle.tags);
    }

    private void setPlusCount(final int plusCount) {
        mPlusCountTextView.setText(String.valueOf(plusCount));
    }

    private void setLikeCount(final int likeCount) {
        mLikeCountTextView.setText(String.valueOf(likeCount));
    }

    private void setPlused(final boolean isPlused, final boolean isMyPost) {
        // The selected state reflects whether the user already plused. Only the icon is disabled
        // for one's own post; the count text view's enabled state is untouched.
        mPlusButton.setSelected(isPlused);
        mPlusButton.setEnabled(!isMyPost);
    }

    private void setLiked(final boolean isLiked, final boolean isMyPost) {
        mLikeButton.setSelected(isLiked);
        mLikeButton.setEnabled(!isMyPost);
    }

    /**
     * Same hide-on-empty rule as setDescription, but protected and left for callers outside
     * setArticle.
     */
    protected void setTitle(@Nullable String text) {
        mTitleTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mTitleTextView.setText(text);
    }

    /**
     * Click target for one tag. It keeps the tag name and the listener that was current when
     * setTags ran.
     */
    private static class TagClickableUnderlineSpan extends ClickableSpan {
        @NonNull
        private final String mTagName;
        @Nullable
        private final TagClickListener mListener;

        public TagClickableUnderlineSpan(@NonNull final String tagName, @Nullable TagClickListener listener) {
            mTagName = tagName;
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            // With no listener, a tap does nothing. An UnsupportedEncodingException from the
            // listener is logged and not rethrown.
            if (mListener != null) {
                try {
                    mListener.onTagClick(mTagName);
                } catch (UnsupportedEncodingException e) {
                    LogUtil.me(e);
                }
            }
        }
    }
}
