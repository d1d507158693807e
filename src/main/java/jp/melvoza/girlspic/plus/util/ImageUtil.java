/*
 * Decodes images into Bitmaps scaled down toward a requested size, reads EXIF rotation, reports
 * screen width and writes Bitmaps to JPEG files. Both decode methods run the same two passes: a
 * bounds-only decode fills outWidth and outHeight, calculateInSampleSize turns those into a
 * subsampling factor, and a second decode on the same options reads the pixels. Running out of
 * memory during the pixel pass gives null instead of an error. The Uri overload of
 * getImageOrientation resolves a file path through MediaStore and hands it to the path overload.
 */
package jp.melvoza.girlspic.plus.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Display;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.melvoza.girlspic.plus.model.PlusApplication;

import org.apache.commons.io.IOUtils;

public class ImageUtil {

    /**
     * Returns null if the file cannot be decoded or memory runs out, so callers must handle a null
     * Bitmap.
     */
    public static Bitmap decodeBitmapFromFile(final String file, final int reqWidth, final int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only reads dimensions into options; no pixel memory is allocated and the
        // decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inPurgeable = true;
        // The same options object is reused for the pixel pass, so this flag must be cleared, or
        // the second decode would again return only bounds.
        options.inJustDecodeBounds = false;

        Bitmap image = null;
        boolean outOfMemory = false;
        try {
            image = BitmapFactory.decodeFile(file, options);
        } catch (OutOfMemoryError e) {
            outOfMemory = true;
            if (!outOfMemory && !image.isRecycled()) {
                image.recycle();
            }
            System.gc();
            image = null;
        }
        return image;
    }


    /**
     * The stream is read once into memory, and those bytes are decoded twice, once for bounds and
     * once for pixels. Returns null when the stream cannot be read.
     */
    public static Bitmap decodeBitmapFromStream(final InputStream inputStream, final int reqWidth, final int reqHeight) {
        final byte[] data;
        try {
            data = IOUtils.toByteArray(inputStream);
        } catch (IOException e) {
            LogUtil.me(e);
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inPurgeable = true;
        options.inJustDecodeBounds = false;

        Bitmap image = null;
        boolean outOfMemory = false;
        try {
            image = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError e) {
            outOfMemory = true;
            if (!outOfMemory && !image.isRecycled()) {
                image.recycle();
            }
            System.gc();
        }
        return image;
    }

    /**
     * Picks the subsampling factor from the bounds already in options. It starts from the smaller
     * rounded ratio of actual to requested side, then raises it until the decoded pixel count is
     * at most twice the requested area. Example: for a 3000x4000 image and 1000x1000 requested,
     * the ratios are 3 and 4, so the factor is 3, and 12,000,000 / 9 ≈ 1.33M ≤ 2,000,000 keeps it
     * at 3. An image within both limits gets 1.
     */
    public static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns 0 when the query has no first row, when reading the EXIF data throws, or when any
     * other throwable comes from that read.
     */
    public static int getImageOrientation(final Context context, final Uri imageUri) {
        final String[] projection = {MediaStore.Images.Media.DATA};
        final Cursor cursor = context.getContentResolver().query(imageUri, projection, null, null, null);

        int orientation = 0;

        if (cursor.moveToFirst()) {
            final String imagePath = cursor.getString(0);
            try {
                orientation = getImageOrientation(imagePath);
            } catch (IOException e) {
                LogUtil.me(e);
            } catch (Throwable t) {
                // any other failure keeps the orientation found so far
            } finally {
                cursor.close();
            }
        } else {
            cursor.close();
        }
        return orientation;
    }

    /**
     * Maps the EXIF orientation tag to degrees; a missing tag defaults to normal, and mirrored or
     * unrecognised values also give 0.
     */
    public static int getImageOrientation(final String path) throws IOException {
        final ExifInterface exif = new ExifInterface(path);
        final int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (rotation) {
        case ExifInterface.ORIENTATION_NORMAL:
            return 0;
        case ExifInterface.ORIENTATION_ROTATE_90:
            return 90;
        case ExifInterface.ORIENTATION_ROTATE_180:
            return 180;
        case ExifInterface.ORIENTATION_ROTATE_270:
            return 270;
        default:
            return 0;
        }
    }

    /**
     * The display width in pixels is copied once, when this class is initialised, and does not
     * follow later changes.
     */
    public static final int DEVICE_MAX_SIZE = PlusApplication.DISPLAY_METRICS.widthPixels;

    @SuppressWarnings("deprecation")
    public static int getScreenWidth(final Activity context) {
        final Display display = context.getWindowManager().getDefaultDisplay();
        int displayWidth = 0;
        // Display.getSize exists from API 13; older versions fall back to the deprecated getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            final Point size = new Point();
            display.getSize(size);
            displayWidth = size.x;
        } else {
            displayWidth = display.getWidth();
        }
        return displayWidth;
    }


    /**
     * Bitmapのjpg保存.
     * @param bitmap　
     * @param filePath 画像ファイルPath
     * @return Uri
     */
    public static Uri saveBitmap(final Bitmap bitmap, final String filePath){

        Uri uri = null;
        final File file = new File(filePath);
        FileOutputStream fos = null;

        try {
            // The result of mkdirs is not checked, so a missing directory shows up as an
            // IOException from createNewFile.
            file.getParentFile().mkdirs();
            // An existing file is reused; opening a FileOutputStream on it truncates it, so its
            // old contents are replaced.
            if (file.exists() || file.createNewFile()) {
                fos = new FileOutputStream(file);
                // Quality 100 is the highest JPEG quality setting; the Uri is set only after the
                // data has been written and flushed.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                uri = Uri.fromFile(file);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Close failures are ignored, so they cannot discard a Uri that has already been
            // computed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

        return uri;
    }

}
