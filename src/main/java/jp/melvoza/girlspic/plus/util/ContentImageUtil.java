/*
 * Reads image data and metadata through ContentResolver URIs: it checks whether content is
 * readable, reads single columns, decodes bitmaps, and creates or deletes MediaStore image
 * entries. Most methods log failures and return a fallback value (false, null, 0 or the resulting
 * exception) rather than throwing. The exceptions are getColumnIntFromContentsProvider and
 * loadBitmapFromContentsProvider, which let errors through. Every stream and cursor opened here is
 * closed before its method returns.
 */
package jp.melvoza.girlspic.plus.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.IOUtils;

public class ContentImageUtil {

    private static final String TAG = ContentImageUtil.class.getSimpleName();

    private ContentImageUtil(){}

    /**
     * Returns true only when the stream opens and available() reports at least one byte. An open
     * or read failure is logged and gives false.
     */
    public static boolean isAvailableContents(ContentResolver contentResolver, Uri uri) {
        boolean result = false;
        InputStream is = null;
        try {
            is = contentResolver.openInputStream(uri);
            int available = is.available();
            LogUtil.d(TAG, "available=" + available);
            // available() is an estimate of how many bytes can be read without blocking, not the
            // content's full size, so 0 is taken here as "nothing readable".
            if (available <= 0) {
                LogUtil.mrt("###FAILED Readable Byte is " + available);
            } else {
                result = true;
            }
        } catch (FileNotFoundException e) {
            LogUtil.mrt("###FAILED FileNotFoundException:" + e.getMessage());
        } catch (IOException e) {
            LogUtil.mrt("###FAILED IOException:" + e.getMessage());
        } finally {
            IOUtils.closeQuietly(is);
        }
        return result;
    }


    /**
     * Works like isAvailableContents, but instead of a boolean it returns the reason for failure:
     * null when the content is readable, otherwise the exception that explains why not.
     */
    public static Throwable checkContents(ContentResolver contentResolver, Uri uri) {
        InputStream is = null;
        try {
            is = contentResolver.openInputStream(uri);
            int available = is.available();
            LogUtil.d(TAG, "available=" + available);
            if (available <= 0) {
                LogUtil.mrt("###FAILED Readable Byte is " + available);
                // The exception is returned, not thrown, so callers must check the return value.
                return new IllegalStateException("Readable byte is " + available);
            }
            return null;
        } catch (FileNotFoundException e) {
            LogUtil.mrt("###FAILED FileNotFoundException:" + e.getMessage());
            return e;
        } catch (IOException e) {
            LogUtil.mrt("###FAILED IOException:" + e.getMessage());
            return e;
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    /**
     * 文字列を取得する
     * @param column カラム名
     * @return 見つからなかった場合はnullを返す
     */
    public static String getColumnStringFromContentsProvider(ContentResolver contentResolver, Uri uri, String column) {
        String result = null;
        // The query asks for every column and has no selection. Only the first row is used.
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor == null) {
            LogUtil.mrt("###FAILED Not Found URI");
        } else {
            try {
                // An empty cursor has no row to read, so the result stays null.
                if (cursor.moveToFirst()) {
                    // A column name that is not in the cursor throws IllegalArgumentException. It
                    // is caught below and the result stays null.
                    int columnIndex = cursor.getColumnIndexOrThrow(column);
                    result = cursor.getString(columnIndex);
                }
            } catch (IllegalArgumentException e) {
                LogUtil.mrt("###FAILED IllegalArgumentException:" + e.getMessage());
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * intを取得する
     * @param column カラム名
     * @return 見つからなかった場合は0
     */
    public static int getColumnIntFromContentsProvider(ContentResolver contentResolver, Uri uri, String column) throws IllegalArgumentException {
        // The initial 0 is the value returned when there is no cursor or no row.
        @SuppressWarnings("UnusedAssignment")
        int result = 0;
        Cursor cursor = contentResolver.query(uri, null, null, null, null);

        if (cursor == null) {
            return result;
        } else {
            try {
                if (!cursor.moveToFirst()) {
                    return result;
                }
                // Unlike the string version, an unknown column makes getColumnIndexOrThrow throw
                // IllegalArgumentException, and that exception reaches the caller.
                return cursor.getInt(cursor.getColumnIndexOrThrow(column));
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * 該当画像データから => MIME_TYPEを取得(string)
     */
    public static String getMimeTypeFromContentsProvider(ContentResolver contentResolver, Uri imageUri) throws Exception{
        LogUtil.md("");
        // Any failure to find the value shows up as a null return, not as an exception.
        return getColumnStringFromContentsProvider(
                contentResolver
                , imageUri
                , MediaStore.Images.Media.MIME_TYPE);
    }

    public static int getOrientationFromContentsProvider(ContentResolver contentResolver, Uri profileImageUri) throws IllegalArgumentException {
        LogUtil.md("");
        // Returns 0 when the URI has no row. A provider without an orientation column makes this
        // throw IllegalArgumentException.
        return getColumnIntFromContentsProvider(contentResolver, profileImageUri, MediaStore.Images.Media.ORIENTATION);
    }

    /**
     * 該当ContentProvider上のImageUriよりBitmapを生成
     * ContentProvider上へ事前に同じURIで保存していること
     */
    public static Bitmap loadBitmapFromContentsProvider(ContentResolver contentResolver, Uri imageUri) throws Exception {
        Bitmap bitmap;
        InputStream is = null;
        try {
            is = contentResolver.openInputStream(imageUri);
            // decodeStream returns null for data it can't decode, and this is turned into an
            // exception so that callers never receive a null bitmap.
            bitmap = BitmapFactory.decodeStream(is);
            if (bitmap == null) {
                LogUtil.mrt("###FAILED BitmapFactory.decodeStream(InputStream)");
                throw new Exception("loadBitmap failure...");
            }
        } finally {
            IOUtils.closeQuietly(is);
        }
        return bitmap;
    }

    /**
     * ストリーム読み込みにて(InputStream#available()<=0)の場合はtrueを返す
     */
    public static boolean isSizeZero(ContentResolver contentResolver, Uri imageUri){
        // Returns true only when the stream opens and available() is 0 or less.
        boolean result = false;
        InputStream is = null;
        try {
            // A failure to open gives false, the same as for non-empty content.
            is = contentResolver.openInputStream(imageUri);
            if (is.available() <= 0){
                result = true;
            }
        } catch (FileNotFoundException e) {
            LogUtil.me(e);
        } catch (IOException e) {
            LogUtil.me(e);
        } finally {
            IOUtils.closeQuietly(is);
        }
        return  result;
    }

    /**
     * ContentProviderからイメージデータを削除
     *
     * @param fromUri 削除するファイル
     */
    public static boolean removeContentProvider(final ContentResolver contentResolver, final Uri fromUri) {
        // A null resolver or a null URI counts as success because there is nothing to delete. The
        // result is false only when delete throws, and it stays true even when no rows were
        // removed.
        boolean result = true;
        if (contentResolver == null) {
            return result;
        }
        if (fromUri == null) {
            return result;
        }
        try {
            contentResolver.delete(fromUri, null, null);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static Uri getExternalStorageContentProviderImageUri(ContentResolver contentResolver, String filename) {
        // Inserts a new row into MediaStore and returns its URI, which can then be used to write
        // image data. It returns null when the resolver is null or the file name is empty.
        return getContentProviderImageUri(contentResolver, filename, STORAGE_TYPE.EXTERNAL);
    }

    /**
     * The INTERNAL path inserts into MediaStore's internal images table instead of the external
     * one.
     */
    @Deprecated
    public static Uri getInternalStorageContentProviderImageUri(ContentResolver contentResolver, String filename) {
        return getContentProviderImageUri(contentResolver, filename, STORAGE_TYPE.INTERNAL);
    }

    private static Uri getContentProviderImageUri(ContentResolver contentResolver, String filename, STORAGE_TYPE storageType) {
        Uri imageUri;

        // TextUtils.isEmpty covers both a null and an empty file name.
        if (contentResolver == null
                || TextUtils.isEmpty(filename)) {
            imageUri = null;
        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, filename);
            // Every inserted row is labelled image/jpeg, whatever the file name is.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

            // EXTERNAL is the default, so any storage type other than INTERNAL ends up in the
            // external table.
            Uri storageTypeUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            if (storageType.equals(STORAGE_TYPE.EXTERNAL)) {
                storageTypeUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if (storageType.equals(STORAGE_TYPE.INTERNAL)) {
                storageTypeUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            }

            // insert may return null if the provider rejects the row, and that null is passed on
            // to the caller.
            imageUri = contentResolver.insert(storageTypeUri, values);
        }

        return imageUri;
    }

    private enum STORAGE_TYPE {
        INTERNAL, EXTERNAL
    }

    /**
     * ContentProviderからUriをもとにfilePathを取得する。
     */
    public static String getFilePath(Context context, @NonNull Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            // A null or empty cursor gives null, and so does a missing DATA column below.
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();
            // getColumnIndex returns -1 for an unknown column instead of throwing, which is why
            // the value is checked.
            int indexData = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (indexData == -1) {
                return null;
            }
            return cursor.getString(indexData);
        } finally {
            IOUtils.closeQuietly(cursor);
        }
    }

    /**
     * 画像をロードします。
     * @param filepath 画像のあるファイルのフルパス
     * @param reqWidth 画像のデコード幅
     * @param reqHeight 画像のデコード高さ
     * @return デコードされたビットマップ
     */
    public static Bitmap loadBitmap(String filepath, int reqWidth, int reqHeight) {
        // A bounds-only decode fills opt with the image's width and height without allocating
        // pixels, and calculateInSampleSize then works from those dimensions.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, opt);
        opt.inSampleSize = ImageUtil.calculateInSampleSize(opt, reqWidth, reqHeight);
        opt.inPurgeable=true;
        opt.inJustDecodeBounds = false;

        Bitmap bitmap = null;

        try{
            // The file is opened through a file: URL connection. An IOException is printed and the
            // method returns null.
            URL url = new File(filepath).toURI().toURL();
            URLConnection conn = url.openConnection();
            conn.connect();
            // The options computed above aren't passed here, since decodeBitmapFromStream takes
            // the requested size itself.
            bitmap = ImageUtil.decodeBitmapFromStream(conn.getInputStream(), reqWidth, reqHeight);
        } catch(IOException e){
            e.printStackTrace();
        }

        return bitmap;
    }

}
