/*
 * Reads the external storage state from Environment. isAvailable is true only when that state
 * equals MEDIA_MOUNTED, ignoring case, and getErrorMessage returns the raw state string.
 */
package jp.melvoza.girlspic.plus.util;

import android.os.Environment;

public class ExternalStorageUtil {

    /**
     * 外部ストレージが利用可能か判定する
     *
     * @return true:利用可能 / false:利用不可能
     */
    public static boolean isAvailable() {

        boolean available = false;
        String state = Environment.getExternalStorageState();

        // A read-only mount reports a different state from MEDIA_MOUNTED, so it counts as
        // unavailable.
        if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            available = true;
        }

        return available;
    }

    /**
     * ストレージ状態を返す
     */
    public static String getErrorMessage() {
        return Environment.getExternalStorageState();
    }

}
