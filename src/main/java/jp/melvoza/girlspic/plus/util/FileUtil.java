/*
 * Static helpers for copying a file stream to stream, reading and writing UTF-8 text in the app's
 * private files directory, looking up a MediaStore path, and checking extensions. loadString
 * checks existence through isExistFile before opening with openFileInput. loadString and copy
 * release their streams through closeQuietly, so errors on close never reach the caller.
 * saveString and loadString share one charset, so text written by one reads back unchanged through
 * the other.
 */
package jp.melvoza.girlspic.plus.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

/**
 * ファイル操作用ユーティリティクラス
 */
public class FileUtil {

    private static final String CHARSET_NAME = "UTF-8";

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private FileUtil() {
    }

    /**
     * Copies in 1024-byte chunks. If dest exists but cannot be written, the method returns without
     * copying and without throwing, so the caller cannot tell that nothing happened.
     */
    public static void copy(File src, File dest) throws IOException {
        if (!dest.exists() || dest.canWrite()) {
            BufferedInputStream bufferedIn = null;
            BufferedOutputStream bufferedOut = null;

            try {
                bufferedIn = new BufferedInputStream(new FileInputStream(src));
                // FileOutputStream truncates an existing dest, so a shorter source leaves no old
                // trailing bytes behind.
                bufferedOut = new BufferedOutputStream(new FileOutputStream(dest));
                byte[] buf = new byte[1024];
                int length;
                // read returns -1 at end of stream, which ends the loop. Any count of zero or more
                // is written.
                while (-1 < (length = bufferedIn.read(buf))) {
                    bufferedOut.write(buf, 0, length);
                    bufferedOut.flush();
                }

            } finally {
                // The streams are closed input first. If a constructor threw, the variable is
                // still null, and closeQuietly skips it.
                closeQuietly(bufferedIn);
                closeQuietly(bufferedOut);
            }
        }
    }

    /**
     * 与えられたファイル名の文字列をutf-8で読み込む
     *
     * @param context ストレージから読み込むための context
     * @param fileName 読み込むファイル名
     * @return 読み込んだ文字列
     */
    public static String loadString(Context context, String fileName) {
        // Returns null for a missing file, for empty content and for any read error, so callers
        // see all three cases the same way.
        if (isExistFile(context, fileName)) {
            InputStream inputStream = null;
            try {
                inputStream = context.openFileInput(fileName);
                String data = IOUtils.toString(inputStream, CHARSET_NAME);
                if (TextUtils.isEmpty(data)) {
                    return null;
                }
                return data;
            } catch (Exception e) {
                return null;
            } finally {
                closeQuietly(inputStream);
            }
        } else {
            return null;
        }
    }

    /**
     * 与えられた文字列をutf-8で書き込む
     *
     * @param context ストレージへ書き込むための context
     * @param fileName 書き込むファイル名
     * @param data 書き込む文字列
     * @return true: 書き込み成功, false: 書き込み失敗
     */
    public static boolean saveString(Context context, String fileName, String data) {

        // Null data is written as an empty file. loadString then returns null for that file
        // because its content is empty.
        if (data == null) {
            data = "";
        }

        OutputStream os = null;
        try {
            // MODE_PRIVATE replaces any existing file with the same name rather than appending to
            // it.
            os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            IOUtils.write(data, os, CHARSET_NAME);
        } catch (IOException e) {
            // Returning from the catch still runs the finally block, so the stream is closed on
            // failure too.
            return false;
        } finally {
            IOUtils.closeQuietly(os);
        }

        return true;

    }

    /**
     * URIからファイルパスを取得
     *
     * @param context
     * @param contentUri
     * @return ファイルパス
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String data = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        // Asks only for the DATA column and reads only the first row. If the query returns no
        // rows, the result is null.
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            data = cursor.getString(column_index);
        }
        cursor.close();
        return data;
    }

    /**
     * 与えられたファイル パスがJPG ファイルかどうか判定する
     *
     * @param filePath ファイルパス
     * @return true: JPG ファイル, false: JPG　ファイルではない
     */
    public static boolean isJpg(String filePath) {
        boolean bRet = false;

        if (!TextUtils.isEmpty(filePath)) {
            String ext = FilenameUtils.getExtension(filePath);
            // The comparison ignores case, so "a.JPEG" is true. A path without an extension gives
            // an empty extension, which makes the method return false.
            if (0 == "jpg".compareToIgnoreCase(ext) || 0 == "jpeg".compareToIgnoreCase(ext)) {
                bRet = true;
            }
        }

        return bRet;
    }

    /**
     * 与えられたファイル パスがPNG ファイルかどうか判定する
     *
     * @param filePath ファイルパス
     * @return true: PNG ファイル, false: PNG　ファイルではない
     */
    public static boolean isPng(String filePath) {
        boolean bRet = false;

        if (!TextUtils.isEmpty(filePath)) {
            String ext = FilenameUtils.getExtension(filePath);
            if (0 == "png".compareToIgnoreCase(ext)) {
                bRet = true;
            }
        }

        return bRet;
    }

    /**
     * ファイルが存在するか調べる
     *
     * @param context
     * @param fileName
     * @return 存在する場合true
     */
    private static boolean isExistFile(Context context, String fileName) {
        // Builds the path under getFilesDir, the same directory openFileInput reads from, so this
        // check covers the file that loadString opens.
        File file = new File(context.getFilesDir().getPath() + "/" + fileName);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An IOException from close is swallowed so that cleanup never hides the result of the caller
     * or its exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                // ignore
            }
        }
    }

}
