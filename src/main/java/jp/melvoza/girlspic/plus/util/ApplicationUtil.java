/*
 * Static helpers for the package version name and a process-wide first-login flag.
 */
package jp.melvoza.girlspic.plus.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * アプリケーション情報用ユーティリティ
 */
public class ApplicationUtil {

    /**
     * AMEBAME ID で初めてログインしたか
     */
    private static boolean sIsInitialLogin = false;

    /**
     * バージョン名を取得する
     *
     * @return バージョン名。取得できない場合は空文字
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A null version name becomes an empty string, so callers can concatenate or compare
            // the result without a null check.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The flag lives in a static field, so it lasts only as long as the process.
     */
    public static void setInitialLoginState(boolean isInitialLogin) {
        sIsInitialLogin = isInitialLogin;
    }
}
