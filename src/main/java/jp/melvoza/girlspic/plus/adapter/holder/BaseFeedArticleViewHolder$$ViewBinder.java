/*
 * Extends the article binding for feed rows. After the parent binding fills the shared fields, it
 * binds the post time and the profile image. Taps on the profile image and the user name are
 * routed to onUserClick. unbind clears the parent's fields and then these two.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.melvoza.girlspic.plus.R;

public class BaseFeedArticleViewHolder$$ViewBinder<T extends BaseFeedArticleViewHolder> extends ArticleViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Parent first, so the eight shared fields and their listeners exist before the extra views
    // are bound.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.column_post_time, "field 'mPostTime'");
    target.mPostTime = finder.castView(view, R.id.column_post_time, "field 'mPostTime'");
    view = finder.findRequiredView(source, R.id.column_profile_image, "field 'mUserProfileImage' and method 'onUserClick'");
    target.mUserProfileImage = finder.castView(view, R.id.column_profile_image, "field 'mUserProfileImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUserClick();
      }
    });
    // This replaces the user-name listener the parent set; both call onUserClick, which runs the
    // subclass override if there is one.
    view = finder.findRequiredView(source, R.id.column_user_name, "method 'onUserClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUserClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPostTime = null;
    target.mUserProfileImage = null;
  }
}
