/*
 * Shows a full-screen transparent dialog with camera, gallery and collage buttons that scale up
 * when it opens. Each button starts the matching activity, sends a page view through the injected
 * tracking client and an analytics event, then dismisses the dialog. Tapping the background only
 * dismisses it. Dismissal uses dismissAllowingStateLoss, so it also works after the host has saved
 * its state.
 */
package jp.melvoza.girlspic.plus.view.fragment.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.util.GoogleAnalyticsUtil;
import jp.melvoza.girlspic.plus.util.ViewUtil;
import jp.melvoza.girlspic.plus.view.activity.ImageProxyActivity;
import jp.melvoza.girlspic.plus.view.activity.SelectPictureActivity;

/**
 * 写真選択ダイアログ
 */
public class CameraSelectDialogFragment extends BaseDialogFragment {
    public static CameraSelectDialogFragment newInstance() {
        return new CameraSelectDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window's enter and exit animations come from this style.
        dialog.getWindow().getAttributes().windowAnimations = R.style.style_fragment_dialog_animation;
        dialog.setTitle(R.string.label_photopic_title);

        dialog.setContentView(R.layout.dialog_camera_select);
        // A full-screen window with a transparent background lets the dialog_background view cover
        // the screen and catch taps outside the buttons.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final ImageView cameraButton = (ImageView) dialog.findViewById(R.id.buttonCamera);
        final ImageView galleryButton = (ImageView) dialog.findViewById(R.id.buttonGallery);
        final ImageView collageButton = (ImageView) dialog.findViewById(R.id.buttonCollage);
        dialog.findViewById(R.id.dialog_background).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                dismissAllowingStateLoss();
            }
        });
        // camera
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(getActivity(), ImageProxyActivity.class);
                // ImageProxyActivity gets the request type as an extra keyed by the enum name,
                // with the ordinal as its value.
                intent.putExtra(ImageProxyActivity.IMAGE_FLAG.REQUEST_CAMERA.name(), ImageProxyActivity.IMAGE_FLAG.REQUEST_CAMERA.ordinal());
                startActivity(intent);
                // mTrackingClient is filled in MelvozaTrackingDialogFragment.onCreate, which runs
                // before any click can reach here.
                mTrackingClient.sendPv("app_view_take_picture");
                GoogleAnalyticsUtil.sendEvent(getActivity(), "camera", "open");

                dismissAllowingStateLoss();
            }
        });
        // gallery(selectImage)
        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // 連打防止のため一定時間ボタンをロックする
                ViewUtil.setViewLock(true, v);
                // The unlock is posted 1000 ms later on the main looper and runs even if the
                // dialog has been dismissed by then.
                final Handler handler = new Handler(getActivity().getMainLooper());
                 handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (v != null) {
                            ViewUtil.setViewLock(false, v);
                        }
                    }
                }, 1000);
                final Intent intent = new Intent(getActivity(), ImageProxyActivity.class);
                intent.putExtra(ImageProxyActivity.IMAGE_FLAG.REQUEST_GALLERY.name(), ImageProxyActivity.IMAGE_FLAG.REQUEST_GALLERY.ordinal());
                startActivity(intent);
                mTrackingClient.sendPv("app_view_camera_roll");
                GoogleAnalyticsUtil.sendEvent(getActivity(), "album", "open");

                dismissAllowingStateLoss();

            }
        });

        // collage
        collageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // SelectPictureActivity builds its own Intent, so no request extra is added here.
                startActivity(SelectPictureActivity.createIntent(getActivity()));
                mTrackingClient.sendPv("app_view_collage_images");
                GoogleAnalyticsUtil.sendEvent(getActivity(), "collage", "open");

                dismissAllowingStateLoss();
            }
        });

        // A single Animation instance drives all three buttons, so they scale up in step.
        final Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.photo_select_btn_scale_up);

        galleryButton.startAnimation(anim);
        cameraButton.startAnimation(anim);
        collageButton.startAnimation(anim);

        return dialog;
    }

}
