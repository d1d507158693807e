/*
 * Binds NavigationNoLoginViewHolder. The parent binder fills the inherited header views. Then one
 * click listener per header view (layout, background image and user name) is attached, and each
 * calls onClickHeader.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.melvoza.girlspic.plus.R;

public class NavigationNoLoginViewHolder$$ViewBinder<T extends NavigationNoLoginViewHolder> extends NavigationHeaderViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder must run before the listeners are set, so the inherited fields exist when
    // the holder uses them.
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
   * There are no fields of its own to clear, so only the parent's views are released.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
