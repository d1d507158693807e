/*
 * Stores and reads boolean flags in one app-private SharedPreferences file that every call opens
 * by name. Both methods catch any exception and only log it, so a failed read yields false.
 */
package jp.melvoza.girlspic.plus.manager;

import android.content.Context;
import android.content.SharedPreferences;

import jp.melvoza.girlspic.plus.util.LogUtil;

public class PersistentManager {
    /**
     * Every caller shares this one file name, so keys from different features must not collide.
     */
    private static final String SHARED_PREFERENCES = "girlspicplus_shared_preferences";

    /*
     * 端末内部にBooleanを保管
     */
    public static void saveBooleanToPreferences(Context context, String key, boolean bool) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // apply() writes to disk asynchronously, so the method returns before the value is on
            // disk.
            editor.putBoolean(key, bool).apply();
        } catch (Exception e) {
            LogUtil.me(e);
        }
    }

    /*
     * 端末内部からBooleanを取得
     */
    public static boolean getBooleanFromPreferences(Context context, String key) {
        // False is both the missing-key default and the value returned when opening the
        // preferences throws.
        boolean result = false;
        try {
            SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
            result = prefs.getBoolean(key, false);
        } catch (Exception e) {
            LogUtil.me(e);
        }
        return result;
    }

}
