/*
 * Draws one bitmap clipped to a rounded rectangle and shrunk so that an inset band surrounds it.
 * setPictureInset turns the inset into x and y scale factors for the destination size. onDraw then
 * scales the whole view by the larger factor, trims the clip rectangle, and clips the inherited
 * drawing to that path. Changing the size or radius switches to a hardware layer on API 18 and up,
 * and each draw while the view is not flagged as moving posts a switch back to a software layer.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

public class CollageView extends TouchImageView {
    private int mCornerRadius = 0;

    private int mPictureInset = 0;

    private Path mPath = new Path();

    private Rect mDestRect = new Rect();

    private RectF mAdjustedDestRect = new RectF();

    private Bitmap mBitmap;

    /**
     * Fractions of the destination width and height left after removing the inset from both sides.
     */
    private float mScaleX, mScaleY;

    private boolean mIsMoving = false;

    private int mCanvasColor = Color.WHITE;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    };

    public CollageView(Context context) {
        super(context);

        if (Build.VERSION.SDK_INT >= 18) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }

        // Both axes use the larger factor, so the view keeps its aspect ratio, and the clip below
        // trims the side with the smaller factor.
        setScaleX(Math.max(mScaleX, mScaleY));
        setScaleY(Math.max(mScaleX, mScaleY));

        mAdjustedDestRect.set(mDestRect);

        // inset線対応
        int rectWidth = mDestRect.width();
        int rectHeight = mDestRect.height();

        float rectRatio = (float) rectHeight / rectWidth;

        if ((rectWidth == 0) || (rectHeight == 0) || ((rectRatio < 1.05f) && (1.05f < rectRatio))) {
            mAdjustedDestRect.inset(0, 0);
        } else if (1.0f < rectRatio) {
            mAdjustedDestRect.inset(rectWidth * Math.abs(mScaleX - mScaleY) / 2, 0);
        } else {
            mAdjustedDestRect.inset(0, rectHeight * Math.abs(mScaleX - mScaleY) / 2);
        }

        // The radius is mCornerRadius percent of half the shorter view side, so a 400x600 view at
        // 50 gives 100 px.
        float radius = ((float) Math.min(getWidth(), getHeight()) / 2) * mCornerRadius / 100;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawColor(mCanvasColor);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }

        mPath.reset();
        mPath.addRoundRect(mAdjustedDestRect, radius, radius, Path.Direction.CCW);

        canvas.clipPath(mPath);
        super.onDraw(canvas);

        // Posted rather than run directly, so the layer change happens after this draw has
        // finished.
        if (!isViewMoving()) {
            post(mRunnable);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Kept so that onDraw can skip drawing until a bitmap has been set.
        mBitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setDestinationRect(int width, int height) {
        // An unchanged size returns early, so the scales and the layer type stay as they are.
        if ((mDestRect.width() == width) && (mDestRect.height() == height)) {
            return;
        }
        mDestRect.set(new Rect(0, 0, width, height));
        // Reapplies the stored inset so the scales match the new size.
        setPictureInset(mPictureInset);

        if (Build.VERSION.SDK_INT >= 18) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        invalidate();
    }

    public void setCornerRadius(int cornerRadius) {
        if (mCornerRadius != cornerRadius) {
            mCornerRadius = cornerRadius;
            if (Build.VERSION.SDK_INT >= 18) {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            invalidate();
        }
    }

    public void setPictureInset(int inset) {
        mPictureInset = inset;
        int rectWidth = mDestRect.width();
        int rectHeight = mDestRect.height();
        mScaleX = (float) (rectWidth - inset * 2) / rectWidth;
        mScaleY = (float) (rectHeight - inset * 2) / rectHeight;

        invalidate();
    }

    public boolean isViewMoving() {
        return mIsMoving;
    }

    public void setViewMoving(boolean isMoving) {
        this.mIsMoving = isMoving;
    }

    public void setCanvasColor(int color) {
        this.mCanvasColor = color;
    }
}
