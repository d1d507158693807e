/*
 * Shows one image from a URL full screen with pinch zoom. startActivity passes the URL as an
 * extra. onCreate finishes at once when it is null or empty; otherwise it binds the ImageView,
 * attaches the zoom helper, sends a page view and lets Glide load the image fitted to the center.
 * When loading finishes the attacher is refreshed for the new drawable, and closing the screen
 * sends a close page view.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import jp.melvoza.girlspic.plus.R;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 画像拡大表示クラス.
 */
public class ImageViewerActivity extends FoxAnalyticsActivity {

    /**
     * Extra key shared by startActivity and onCreate.
     */
    private static final String BUNDLE_URL = "bundle.url";

    @Bind(R.id.imageViewer)
    ImageView mImageView;   // 表示する画像

    /**
     * Start activity imageViewerActivity.
     *
     * @param context the context
     * @param url     the url
     */
    public static void startActivity(@NonNull Context context, @NonNull String url) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra(BUNDLE_URL, url);
        context.startActivity(intent);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // URL取得
        Intent intent = getIntent();
        String imageUrl = intent.getStringExtra(BUNDLE_URL);
        // TextUtils.isEmpty is true for both null and "", so a missing extra ends the screen
        // before any layout is set.
        if(TextUtils.isEmpty(imageUrl)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_imageviewer);
        ButterKnife.bind(this);
        // Attached before the load starts and final so the load callback can refresh it.
        final PhotoViewAttacher attacher = new PhotoViewAttacher(mImageView);

        mTrackingClient.sendPv("app_view_image_zooming_view");

        Glide.with(this)
                .load(imageUrl)
                .fitCenter()
                .into(new GlideDrawableImageViewTarget(mImageView) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        // The superclass call sets the drawable first; the update that follows
                        // then recomputes the zoom bounds for the drawable just set.
                        super.onResourceReady(resource, animation);
                        // Glideで読み込み終えたあと
                        attacher.update();
                    }
                });
    }


    /*
     * <h1>onDestroy</h1>
     * アクティビティ破棄イベント<br/>
     * アクティビティが破棄される際に呼ばれる
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mTrackingClient.sendPv("app_action_modal_close");
    }

}
