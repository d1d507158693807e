/*
 * Looks up each required view of an ArticleDetailViewHolder from `source`, stores it in the
 * holder's matching field and, for the tappable views, attaches a click listener that forwards to
 * the holder's handler. `unbind` clears the stored views again. `bind` must run before the
 * holder's setters touch those fields.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.melvoza.girlspic.plus.R;

public class ArticleDetailViewHolder$$ViewBinder<T extends ArticleDetailViewHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * Each step pairs a find with a cast on the same id. The quoted description is used only in
     * the error that ButterKnife raises when the view is absent or of the wrong type, so a layout
     * missing any of these ids fails here rather than later.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.detail_category_name, "field 'mCategoryTextView' and method 'onCategoryNameClick'");
        target.mCategoryTextView = finder.castView(view, R.id.detail_category_name, "field 'mCategoryTextView'");
        // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap yields one
        // handler call. The category handler takes no view argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCategoryNameClick();
            }
        });
        view = finder.findRequiredView(source, R.id.detail_plus, "field 'mPlusCountTextView' and method 'onPlusClick'");
        target.mPlusCountTextView = finder.castView(view, R.id.detail_plus, "field 'mPlusCountTextView'");
        // The count text and the icon both route to onPlusClick with the tapped view, so the
        // holder animates whichever one was pressed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlusClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.detail_plus_icon, "field 'mPlusButton' and method 'onPlusClick'");
        target.mPlusButton = finder.castView(view, R.id.detail_plus_icon, "field 'mPlusButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlusClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.detail_like, "field 'mLikeCountTextView' and method 'onLikeClick'");
        target.mLikeCountTextView = finder.castView(view, R.id.detail_like, "field 'mLikeCountTextView'");
        // As with plus, both like views share onLikeClick and pass the tapped view through.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLikeClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.detail_like_icon, "field 'mLikeButton' and method 'onLikeClick'");
        target.mLikeButton = finder.castView(view, R.id.detail_like_icon, "field 'mLikeButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLikeClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.detail_user_image, "field 'mUserImageView' and method 'onUserIconClick'");
        target.mUserImageView = finder.castView(view, R.id.detail_user_image, "field 'mUserImageView'");
        // Image and name both call onUserIconClick, which takes no view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserIconClick();
            }
        });
        view = finder.findRequiredView(source, R.id.detail_user_name, "field 'mUserNameTextView' and method 'onUserIconClick'");
        target.mUserNameTextView = finder.castView(view, R.id.detail_user_name, "field 'mUserNameTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserIconClick();
            }
        });
        // The remaining four views are display-only, so they are stored without listeners.
        view = finder.findRequiredView(source, R.id.detail_post_time, "field 'mPostTimeTextView'");
        target.mPostTimeTextView = finder.castView(view, R.id.detail_post_time, "field 'mPostTimeTextView'");
        view = finder.findRequiredView(source, R.id.detail_title, "field 'mTitleTextView'");
        target.mTitleTextView = finder.castView(view, R.id.detail_title, "field 'mTitleTextView'");
        view = finder.findRequiredView(source, R.id.detail_desc, "field 'mDescriptionTextView'");
        target.mDescriptionTextView = finder.castView(view, R.id.detail_desc, "field 'mDescriptionTextView'");
        view = finder.findRequiredView(source, R.id.detail_tags, "field 'mTagsTextView'");
        target.mTagsTextView = finder.castView(view, R.id.detail_tags, "field 'mTagsTextView'");
    }

    /**
     * Only the field references are cleared. The click listeners stay attached to the views and
     * still hold `target`.
     */
    @Override public void unbind(T target) {
        target.mCategoryTextView = null;
        target.mPlusCountTextView = null;
        target.mPlusButton = null;
        target.mLikeCountTextView = null;
        target.mLikeButton = null;
        target.mUserImageView = null;
        target.mUserNameTextView = null;
        target.mPostTimeTextView = null;
        target.mTitleTextView = null;
        target.mDescriptionTextView = null;
        target.mTagsTextView = null;
    }
}
