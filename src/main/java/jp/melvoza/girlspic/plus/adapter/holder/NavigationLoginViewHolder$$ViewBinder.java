/*
 * Binds NavigationLoginViewHolder. The parent binder fills the inherited header views first. Then
 * the header layout, background image and user name views each get a click listener that calls
 * onClickHeader.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.melvoza.girlspic.plus.R;

public class NavigationLoginViewHolder$$ViewBinder<T extends NavigationLoginViewHolder> extends NavigationHeaderViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the holder's inherited fields are filled before any click listener is
    // attached.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.navigation_header_layout, "method 'onClickHeader'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHeader();
      }
    });
    view = finder.findRequiredView(source, R.id.navigation_header_background_image, "method 'onClickHeader'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHeader();
      }
    });
    view = finder.findRequiredView(source, R.id.navigation_header_user_name, "method 'onClickHeader'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHeader();
      }
    });
  }

  /**
   * Only the parent's fields are cleared, since this class binds no fields of its own.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
