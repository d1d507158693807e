/*
 * Binds FeedArticleViewHolder by running the base feed binding first. It then sets the user name
 * and profile image listeners once more, each calling onUserClick. unbind only defers to the
 * parent.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.melvoza.girlspic.plus.R;

public class FeedArticleViewHolder$$ViewBinder<T extends FeedArticleViewHolder> extends BaseFeedArticleViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // These replace the listeners the parent binding set on the same two views; since all of them
    // call onUserClick, behavior is unchanged.
    view = finder.findRequiredView(source, R.id.column_user_name, "method 'onUserClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUserClick();
      }
    });
    view = finder.findRequiredView(source, R.id.column_profile_image, "method 'onUserClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUserClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
