/*
 * Wires an ArticleViewHolder's item view to its fields and tap handlers. bind looks up each
 * required child view by id and casts it into the matching holder field. For the image, user name,
 * plus and like views it also installs a debouncing click listener that calls back into the
 * holder. unbind clears the same eight fields. bind must run before any holder setter touches
 * these fields.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.melvoza.girlspic.plus.R;

public class ArticleViewHolder$$ViewBinder<T extends ArticleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field and method if the layout lacks
    // this id, so every id used here must exist in any layout given to this holder.
    view = finder.findRequiredView(source, R.id.column_image, "field 'mImage' and method 'onArticleClick'");
    target.mImage = finder.castView(view, R.id.column_image, "field 'mImage'");
    // Each listener captures the final target, so taps always reach the holder that this bind call
    // filled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onArticleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.column_movie_icon, "field 'mMovieIcon'");
    target.mMovieIcon = finder.castView(view, R.id.column_movie_icon, "field 'mMovieIcon'");
    view = finder.findRequiredView(source, R.id.column_user_name, "field 'mUserNameTextView' and method 'onUserClick'");
    target.mUserNameTextView = finder.castView(view, R.id.column_user_name, "field 'mUserNameTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUserClick();
      }
    });
    view = finder.findRequiredView(source, R.id.column_title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.column_title, "field 'mTitleTextView'");
    // The count text here and the icon below both route to onPlusClick, so tapping either one
    // triggers the same plus action.
    view = finder.findRequiredView(source, R.id.column_plus, "field 'mPlusCount' and method 'onPlusClick'");
    target.mPlusCount = finder.castView(view, R.id.column_plus, "field 'mPlusCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlusClick();
      }
    });
    view = finder.findRequiredView(source, R.id.column_plus_icon, "field 'mPlusButton' and method 'onPlusClick'");
    target.mPlusButton = finder.castView(view, R.id.column_plus_icon, "field 'mPlusButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlusClick();
      }
    });
    // As with plus, the like count and the like icon share the single onLikeClick handler.
    view = finder.findRequiredView(source, R.id.column_like, "field 'mLikeCount' and method 'onLikeClick'");
    target.mLikeCount = finder.castView(view, R.id.column_like, "field 'mLikeCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLikeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.column_like_icon, "field 'mLikeButton' and method 'onLikeClick'");
    target.mLikeButton = finder.castView(view, R.id.column_like_icon, "field 'mLikeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLikeClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mImage = null;
    target.mMovieIcon = null;
    target.mUserNameTextView = null;
    target.mTitleTextView = null;
    target.mPlusCount = null;
    target.mPlusButton = null;
    target.mLikeCount = null;
    target.mLikeButton = null;
  }
}
