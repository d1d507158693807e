/*
 * Holder for the navigation header that keeps the header's image and name views plus two optional
 * listeners, and forwards camera button taps to the camera listener. Its constructor only wraps
 * the given view, so the annotated fields stay null until a binder's bind runs on this holder.
 */
package jp.melvoza.girlspic.plus.adapter.holder;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.listener.CameraClickListener;
import jp.melvoza.girlspic.plus.listener.NavigationHeaderClickListener;

public class NavigationHeaderViewHolder extends RecyclerView.ViewHolder {

  /**
   * Fixed image address that subclasses can use through its protected access.
   */
  protected static final String DEFAULT_USER_PROFILE_IMAGE_URL = "http://static.example/pub/content/179280831/img_nophotouser.png";

  @Bind(R.id.navigation_header_background_image) ImageView mHeaderBackgroundImageView;
  @Bind(R.id.navigation_header_user_image) ImageView mUserIconImageView;
  @Bind(R.id.navigation_header_user_name) TextView mUserNameTextView;

  @Nullable
  protected CameraClickListener mCameraClickListener;
  @Nullable
  protected NavigationHeaderClickListener mNavigationHeaderClickListener;

  public NavigationHeaderViewHolder(View itemView) {
    super(itemView);
  }

  @OnClick(R.id.navigation_header_camera_button)
  void onClickCameraButton() {
    if (mCameraClickListener != null) {
      mCameraClickListener.onCameraButtonClick();
    }
  }

  /**
   * Replaces any camera listener set before, and null stops camera taps from going anywhere.
   */
  public void setOnCameraClickListener(@Nullable CameraClickListener listener){
    mCameraClickListener = listener;
  }

  /**
   * Replaces any header listener set before, and null clears it.
   */
  public void setOnHeaderClickListener(@Nullable NavigationHeaderClickListener listener){
    mNavigationHeaderClickListener = listener;
  }
}
