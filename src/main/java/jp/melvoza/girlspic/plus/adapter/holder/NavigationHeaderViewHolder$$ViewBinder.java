/*
 * Binds the navigation header's background image, user icon and user name views into
 * NavigationHeaderViewHolder, and sends taps on the camera button to onClickCameraButton. It
 * implements the binder interface directly, so no parent bind runs. unbind clears the three view
 * fields but leaves the click listener on the camera button.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import jp.melvoza.girlspic.plus.R;

public class NavigationHeaderViewHolder$$ViewBinder<T extends NavigationHeaderViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navigation_header_background_image, "field 'mHeaderBackgroundImageView'");
    target.mHeaderBackgroundImageView = finder.castView(view, R.id.navigation_header_background_image, "field 'mHeaderBackgroundImageView'");
    view = finder.findRequiredView(source, R.id.navigation_header_user_image, "field 'mUserIconImageView'");
    target.mUserIconImageView = finder.castView(view, R.id.navigation_header_user_image, "field 'mUserIconImageView'");
    view = finder.findRequiredView(source, R.id.navigation_header_user_name, "field 'mUserNameTextView'");
    target.mUserNameTextView = finder.castView(view, R.id.navigation_header_user_name, "field 'mUserNameTextView'");
    // The camera button is looked up only to attach the click handler and is not stored in a
    // field.
    view = finder.findRequiredView(source, R.id.navigation_header_camera_button, "method 'onClickCameraButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      // Repeated taps within the debounce window are dropped, so a burst of taps reaches the
      // handler once.
      @Override public void doClick(View p0) {
        target.onClickCameraButton();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mHeaderBackgroundImageView = null;
    target.mUserIconImageView = null;
    target.mUserNameTextView = null;
  }
}
