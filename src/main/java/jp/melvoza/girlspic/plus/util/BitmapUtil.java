/*
 * Resizes and rotates bitmaps. On any failure, including running out of memory, each method logs
 * the problem and returns the bitmap it was given instead of throwing.
 */
package jp.melvoza.girlspic.plus.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtil {

    private BitmapUtil(){}

    /**
     * Bitmapのリサイズ
     */
    public static Bitmap resize(Bitmap bitmap, float width, float height) {
        Bitmap result = bitmap;
        try {
            // The float sizes are cut off toward zero, so 99.9 becomes 99. A size that becomes 0
            // makes createScaledBitmap throw, which is caught here, and the original bitmap is
            // returned.
            result = Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
        } catch (OutOfMemoryError e) {
            LogUtil.me(e);
        } catch (Exception e) {
            LogUtil.me(e);
        }
        return result;
    }

    /**
     * Bitmapの回転
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Bitmap rotateBitmap = bitmap;
        // A null bitmap or a 0-degree turn returns the input itself rather than a copy.
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }

        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, (float) bitmapW / 2, (float) bitmapH / 2);

        try {
            // With a rotating matrix, createBitmap sizes the result to fit the rotated image, so a
            // 200x100 bitmap turned by 90 degrees becomes 100x200.
            rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapW, bitmapH, matrix, true);
        } catch (OutOfMemoryError e) {
            LogUtil.me(e);
        } catch (Exception e) {
            LogUtil.me(e);
        }
        return rotateBitmap;
    }

}
