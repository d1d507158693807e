/*
 * Shows a thumbnail with a title and a selection marker, built from one of two inflated layouts
 * chosen by display mode. The constructor caches the title, image, choice icon and image container
 * from the inflated view and adds it as the only child. The setters and show/hide methods then act
 * on those cached views.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.util.LogUtil;

public class ThumbnailView extends FrameLayout {

    private ViewGroup mView = null;
    private TextView mThumbnailTitle = null;
    private ImageView mThumnailImageView = null;
    private ImageView mThumnailChoice = null;
    private View mThumbLayout = null;

    public static enum ThumbnailDispMode {
        DEFAULT_MODE, FRAME_MODE
    }

    /**
     * Returning false keeps focus requests from passing to the inflated children.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return false;
    }

    public ThumbnailView(Context context, ThumbnailDispMode mode) {
        super(context);
        mView = this;
        View v = LayoutInflater.from(context).inflate(R.layout.view_thumbnail, null);
        // FRAME_MODE replaces the default layout with the frame layout. Both layouts must provide
        // the four ids looked up below.
        if (mode == ThumbnailDispMode.FRAME_MODE) {
            v = LayoutInflater.from(context).inflate(R.layout.view_thumbnail_frame, null);
        }
        mThumbnailTitle = (TextView) v.findViewById(R.id.thumbnailTitle);
        mThumnailImageView = (ImageView) v.findViewById(R.id.imageViewThumbnail);
        mThumnailChoice = (ImageView) v.findViewById(R.id.choiceIcon);
        mThumbLayout = v.findViewById(R.id.imageLayout);
        mView.addView(v);
    }

    public void setTitle(String title) {
        LogUtil.mrt("min-mout");
        mThumbnailTitle.setText(title);
    }

    public void setThumbnailImage(Bitmap bitmap) {
        LogUtil.mrt("min-mout");
        mThumnailImageView.setImageBitmap(bitmap);
    }

    public void setThumbnailImage(int resourceId) {
        LogUtil.mrt("min-mout");
        mThumnailImageView.setImageResource(resourceId);
    }

    /**
     * Marks the thumbnail as chosen by showing the icon and switching the container to the
     * selected frame colour.
     */
    public void showThumbnailChoice() {
        mThumnailChoice.setVisibility(View.VISIBLE);
        mThumbLayout.setBackgroundResource(R.color.select_thumbnail_frame);
    }

    /**
     * INVISIBLE keeps the icon's space in the layout, so the thumbnail does not shift when the
     * selection changes. The container returns to its selector background.
     */
    public void hideThumbnailChoice() {
        mThumnailChoice.setVisibility(View.INVISIBLE);
        mThumbLayout.setBackgroundResource(R.drawable.selector_thumbnail);
    }

    /**
     * Exposes the image view so callers can load images into it directly.
     */
    public ImageView getThumbnailImageView() {
        return mThumnailImageView;
    }
}
