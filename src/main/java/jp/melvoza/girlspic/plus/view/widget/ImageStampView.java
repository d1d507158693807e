/*
 * A stamp that draws a given bitmap and passes the fitting button image to BaseStampView. The
 * drawn size is fixed at construction from the display width and written into mStampParams.
 * drawContent scales the whole bitmap into that size. resourceRelease recycles the bitmap, after
 * which it must not be drawn again.
 */
package jp.melvoza.girlspic.plus.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import jp.melvoza.girlspic.plus.R;

public class ImageStampView extends BaseStampView {

    protected Bitmap mStampBitmap;
    private int mBitmapWidth;
    private int mBitmapHeight;

    public ImageStampView(Context context, StampParams stampParams, Bitmap stampImage) {
        super(context, stampParams, R.drawable.btn_fitting);
        mStampBitmap = stampImage;

        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // On displays 480 pixels wide or narrower the stamp is drawn at two thirds of its size.
        // For example, a 300x150 bitmap becomes 200x100, and the integer division rounds down.
        if(display.getWidth() > 480){
            mBitmapWidth = mStampBitmap.getWidth();
            mBitmapHeight = mStampBitmap.getHeight();
        } else {
            mBitmapWidth = 2 * mStampBitmap.getWidth() / 3;
            mBitmapHeight = 2 * mStampBitmap.getHeight() / 3;
        }

        setSize();
    }

    public void setSize() {
        // Overwrites the size in mStampParams with the size chosen at construction.
        mStampParams.width = mBitmapWidth;
        mStampParams.height = mBitmapHeight;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // The source is the whole bitmap and the destination is the chosen size, so the bitmap is
        // drawn shrunk on small displays.
        Rect src = new Rect(0, 0, mStampBitmap.getWidth(), mStampBitmap.getHeight());
        Rect dst = new Rect(0, 0, mBitmapWidth, mBitmapHeight);
        canvas.drawBitmap(mStampBitmap, src, dst, null);
    }

    @Override
    protected void onContentResized() {
    }

    @Override
    protected void onContentMoved() {
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
    }

    public void resourceRelease() {
        // The isRecycled check makes a second call do nothing.
        if (!mStampBitmap.isRecycled()) {
            mStampBitmap.recycle();
        }
    }
}
