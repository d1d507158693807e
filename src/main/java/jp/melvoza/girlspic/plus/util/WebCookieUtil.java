/*
 * Reads single cookie values from the WebView CookieManager and writes cookies for the app's
 * domains. Each getter names a domain and a key and goes through getCookie, which returns an empty
 * string instead of null when the cookie is absent. User, session, tracking and token values are
 * read from the WebView base URL, while the liked and saved id lists come from the API domain.
 */
package jp.melvoza.girlspic.plus.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.Arrays;
import java.util.List;

import jp.melvoza.girlspic.plus.constants.ApplicationConst;

/**
 * for WebView cookie util
 */
public class WebCookieUtil {

    private static final String COOKIE_ANTI_CSRF_TOKEN = "anti_csrf_token";
    private static final String COOKIE_SESSION_ID = "session_id";
    private static final String COOKIE_USER_ID = "user_id";
    private static final String COOKIE_LIKED_GLOBAL_IDS_API = "liked_global_ids_api";
    private static final String COOKIE_SAVED_GLOBAL_IDS_API = "saved_global_ids_api";

    // for tracker
    private static final String COOKIE_TRACK_SESSION_ID = "track_session_id";

    @NonNull
    public static String getUserIdFromCookie() {
        return getCookie(ApplicationConst.WebView.URL_BASE, COOKIE_USER_ID);
    }

    @NonNull
    public static String getSessionIdFromCookie() {
        return getCookie(ApplicationConst.WebView.URL_BASE, COOKIE_SESSION_ID);
    }

    @NonNull
    public static String getTrackSessionIdFromCookie() {
        return getCookie(ApplicationConst.WebView.URL_BASE, COOKIE_TRACK_SESSION_ID);
    }

    @Deprecated
    @NonNull
    public static String getAntiCsrfTokenFromCookie() {
        return getCookie(ApplicationConst.WebView.URL_BASE, COOKIE_ANTI_CSRF_TOKEN);
    }

    @NonNull
    public static String getLikedGlobalIds() {
        return getCookie(ApplicationConst.Api.DOMAIN, COOKIE_LIKED_GLOBAL_IDS_API);
    }

    @NonNull
    public static String getPlusedGlobalIds() {
        return getCookie(ApplicationConst.Api.DOMAIN, COOKIE_SAVED_GLOBAL_IDS_API);
    }

    @NonNull
    private static String getCookieValue(final String cookieValue) {
        // Only the text between the first and second '=' is kept: "k=a=b" gives "a", and "k="
        // gives "" because split drops trailing empty strings.
        final String[] param = cookieValue.split("=");
        return param.length < 2 ? "" : param[1];
    }

    @NonNull
    private static String getCookie(@NonNull final String domain, @NonNull final String cookieKey) {
        final String cookieString = CookieManager.getInstance().getCookie(domain);
        if (!TextUtils.isEmpty(cookieString)) {
            // The cookie header is split on "; ", and the first entry whose text begins with the
            // key wins, so the match is by prefix, not by exact name.
            final List<String> cookieValueList = Arrays.asList(cookieString.split("; "));
            for (String cookieValueString : cookieValueList) {
                if (cookieValueString.startsWith(cookieKey)) {
                    return getCookieValue(cookieValueString);
                }
            }
        }
        return "";
    }

    /**
     * The same cookie string is set on both the API domain and the WebView domain, then
     * CookieSyncManager is asked to sync it.
     */
    public static void setCookie(final String cookie) {
        CookieManager.getInstance().setCookie(ApplicationConst.Api.DOMAIN, cookie);
        CookieManager.getInstance().setCookie(ApplicationConst.WebView.URL_DOMAIN, cookie);
        CookieSyncManager.getInstance().sync();
    }
}
