/*
 * Maps a URL that a WebView is loading to a notification category. When the URL matches one, it
 * runs a JavaScript function in that page to clear the badge for that category. The URL must equal
 * one of the seven notification page URLs exactly; any other URL runs nothing.
 */
package jp.melvoza.girlspic.plus.logic;

import android.webkit.WebView;

import jp.melvoza.girlspic.plus.constants.ApplicationConst;

public class RemoveNotificationBadgeLogic {

    /**
     * Each constant is the server base followed by a notifications path. Matching uses full string
     * equality, so an added query string or a trailing slash stops a URL from matching.
     */
    private static final String URL_PLUS = ApplicationConst.WebView.URL_SERVER + "notifications/plus";
    private static final String URL_LIKE = ApplicationConst.WebView.URL_SERVER + "notifications/like";
    private static final String URL_COMMENT = ApplicationConst.WebView.URL_SERVER + "notifications/comment";
    private static final String URL_FOLLOW = ApplicationConst.WebView.URL_SERVER + "notifications/follow";
    private static final String URL_CONGRATS = ApplicationConst.WebView.URL_SERVER + "notifications/congrats";
    private static final String URL_DECO_MSG = ApplicationConst.WebView.URL_SERVER + "notifications/decoMsg";
    private static final String URL_ADMIN_MSG = ApplicationConst.WebView.URL_SERVER + "notifications/adminMsg";

    /**
     * The second constructor value is the numeric code passed to the JavaScript; None, with an
     * empty URL and code 0, is the result when nothing matches.
     */
    private enum NotificationType {
        None("", 0),
        Plus(URL_PLUS, 1),
        Comment(URL_COMMENT, 2),
        Follow(URL_FOLLOW, 3),
        Congrats(URL_CONGRATS, 4),
        Deco(URL_DECO_MSG, 5),
        AdminMsg(URL_ADMIN_MSG, 6),
        Like(URL_LIKE, 7);

        private final String mUrl;
        private final int mType;

        NotificationType(String url, int type) {
            this.mUrl = url;
            this.mType = type;
        }

        /**
         * Linear scan over values(). None is tested first but matches only an empty URL, which
         * would return None anyway. A null url also returns None, because equals(null) is false.
         */
        public static NotificationType valueOfUrl(String url) {
            for (NotificationType t : values()) {
                if (t.mUrl.equals(url)) {
                    return t;
                }
            }
            return NotificationType.None;
        }
    }

    /**
     * 通知バッジ解除のJSを呼び出す判定をするメソッド
     * URLの存在に応じてJSを呼ぶ
     *
     * @param url ロードするURL
     * @param view WebViewインスタンス
     */
    public static void callRemoveNotiBadgeIfNeed(WebView view, String url) {
        // 通知バッジ解除URLだったか
        final NotificationType type = NotificationType.valueOfUrl(url);
        if (type != NotificationType.None) {
            // Example: the comment notifications URL gives type Comment, so this runs
            // removeNotiBadge(2) in the loaded page.
            view.loadUrl("javascript:girlspicPlus.natives.removeNotiBadge(" + type.mType + ")");
        }
    }
}
