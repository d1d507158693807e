/*
 * Answers login questions about the current user and stores per-user and per-share flags. Sign-in
 * is judged by the Amebame OAuth token, and the user id comes from the web cookie. Share switches
 * are saved through FileUtil under the SHARE enum name. The Melvoza-login flag lives in a
 * SharedPreferences file named after the cookie user id. Every method first checks the weakly held
 * Context and returns false, null or nothing once it has been collected.
 */
package jp.melvoza.girlspic.plus.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.amebame.android.sdk.common.Amebame;

import java.lang.ref.WeakReference;

import jp.melvoza.girlspic.plus.util.FileUtil;
import jp.melvoza.girlspic.plus.util.WebCookieUtil;

public class UserManager {

    /**
     * Held weakly so this manager does not keep an Activity alive.
     */
    private WeakReference<Context> mContext = null;

    public UserManager(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    public static enum PARAM_NAME {
        USER_NAME,
        IS_MELVOZA_LOGIN
    }


    /**
     * Signed-in means an Amebame OAuth token exists; the Context is only checked, not used.
     */
    public boolean isAvailableLoginUser() {
        boolean result = false;

        if (mContext.get() == null) {
            return result;
        }

        if (Amebame.oAuth().hasOAuthToken()) {
            result = true;
        } else {
            result = false;
        }
        return result;

    }

    /**
     * Returns null when the Context is gone; otherwise returns whatever the cookie holds.
     */
    public String getLoginUserId() {
        if (mContext.get() == null) {
            return null;
        }

        return WebCookieUtil.getUserIdFromCookie();
    }

    public boolean isMelvozaLoginUser() {

        if (mContext.get() != null) {
            return isMelvozaLogin();
        }

        return false;

    }

    /**
     * Saves "true" or "false" under the enum constant's name, such as "INSTAGRAM".
     */
    public void setShareEnable(SHARE service, boolean flg) {
        if (mContext.get() != null) {
            FileUtil.saveString(mContext.get(), service.name(), String.valueOf(flg));
        }
    }

    public static enum SHARE {
        MELVOZA,
        NOW,
        INSTAGRAM,
    }

    /**
     * Only the Melvoza-related targets are disabled; INSTAGRAM keeps its setting.
     */
    public void removeMelvozaShare() {
        setShareEnable(SHARE.MELVOZA, false);
        setShareEnable(SHARE.NOW, false);
    }

    public SharedPreferences getUserPreference() {
        // The preference file is named by the user id read from the cookie, so each logged-in user
        // sees their own IS_MELVOZA_LOGIN value.
        return mContext.get() == null ? null : mContext.get().getSharedPreferences(getLoginUserId(), Context.MODE_PRIVATE);
    }

    /**
     * Does nothing if the Context is gone; apply() writes asynchronously.
     */
    public void setIsMelvozaLogin(boolean isMelvozaLogin) {
        SharedPreferences pref = getUserPreference();
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(PARAM_NAME.IS_MELVOZA_LOGIN.name(), isMelvozaLogin);
            editor.apply();
        }
    }

    /**
     * Defaults to false when the Context is gone or the flag was never set for this user.
     */
    public boolean isMelvozaLogin() {
        SharedPreferences pref = getUserPreference();
        return pref != null && pref.getBoolean(PARAM_NAME.IS_MELVOZA_LOGIN.name(), false);
    }

}
