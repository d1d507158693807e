/*
 * Gathers app-wide constants into static nested classes grouped by feature. Some values are
 * literals. Others are read from three resource bundles while the class initializes. Any nested
 * class that reads a bundle forces ApplicationConst to initialize, so all three bundles load then.
 * A missing bundle or key throws MissingResourceException at that point, which shows up as
 * ExceptionInInitializerError. Several URLs are joined by plain concatenation from bundle values,
 * so their final form depends on the properties files.
 */
package jp.melvoza.girlspic.plus.constants;

import java.util.ResourceBundle;

/**
 * アプリケーション定数クラス.
 *
 */
public class ApplicationConst {

    /**
     * metaData用のリソースバンドル.
     */
    private static final ResourceBundle mResouce = ResourceBundle.getBundle("girlspicplus");
    /**
     * Names the same bundle as Resources.BUNDLE_NAME, but as a separate literal, so renaming one
     * leaves the other unchanged.
     */
    private static final ResourceBundle mAmebameResource = ResourceBundle.getBundle("amebame");
    /**
     * Inside this class, only Notification.SENDER_ID reads this bundle.
     */
    private static final ResourceBundle mNotiResource = ResourceBundle.getBundle("notification");

    /**
     * Notification.
     *
     */
    public static class Notification {

        /**
         * Because this is read at runtime, it is not a compile-time constant and is not inlined
         * into callers, unlike the literal strings below.
         */
        public static final String SENDER_ID = mNotiResource.getString("SENDER_ID");
        public static final String SECRET_KEY = "YOUR_SECRET_KEY";
        public static final int APPLICATION_ID = 314;

        /**
         * ACTION_COMMENT is a prefix of ACTION_COMMENT_REPLY, so a startsWith test on
         * ACTION_COMMENT would also match the reply action; compare with equals.
         */
        public static final String ACTION_CHECK = "jp.girlspic.plus.notifications.check";
        public static final String ACTION_PLUS = "jp.girlspic.plus.notifications.plus";
        public static final String ACTION_COMMENT = "jp.girlspic.plus.notifications.comment";
        public static final String ACTION_COMMENT_REPLY = "jp.girlspic.plus.notifications.comment.reply";
    }

    /**
     * イメージ.
     *
     */
    public static class Image {

        // 写真撮影のCrop結果のサイズ
        public static final int PHOTO_CROP_SIZE = 960;
        // 保存用のフォルダ名
        public static final String FOLDER_NAME = "/girlspic/";
    }

    /**
     * レビュー誘導.
     *
     */
    public static class Review {
        // レビュー誘導済みフラグ
        public static final String IS_REVIEWED = "is_reviewed_reset";
        // レビュー誘導表示フラグ
        public static final String SHOW_REVIEW_FLAG = "show_review_flag";
        // レビュー誘導URL
        public static final String REVIEW_URL = "market://details?id=jp.melvoza.girlspic.plus";
    }

    /**
     * 永続化.
     *
     */
    public static class Persistence {
        // ネットワーク経由で取得したカテゴリ情報をJsonシリアライズし保存
        public static final String CATEGORY_LIST = "category_list";

        // デコをダウンロードしたらメッセージを消す フラグ
        public static final String IS_SHOWED_DOWNLOAD_DECO = "is_showed_download_deco";
    }

    /**
     * API.
     *
     */
    public static class Api {
        /**
         * ENDPOINT and Tracking.TRACKING_URL are both built from this value, so changing it moves
         * every API URL.
         */
        public static final String DOMAIN = mResouce.getString("GIRLPIC_PLUS_URL");

        public static final String ENDPOINT = DOMAIN + "/girlspic_plus_api";
    }

    /**
     * WebView.
     *
     */
    public static class WebView {

        public static final String URL_BASE = mResouce.getString("WEBVIEW_URL_BASE");
        public static final String URL_DOMAIN = mResouce.getString("WEBVIEW_URL_DOMAIN");

        public static final String URL_TOP = URL_BASE + "";
        public static final String URL_FEED = URL_BASE + "timeline";
        public static final String URL_TODAYS_TREND = URL_BASE + "contents/hot";
        public static final String URL_MY_CLIP = URL_BASE + "myClip";
        public static final String URL_NOTIFICATION_BASE = URL_BASE + "notifications";
        public static final String URL_NOTIFICATION = URL_NOTIFICATION_BASE + "/global";
        public static final String URL_MYPAGE = URL_BASE + "0";
        /**
         * Takes one %s: String.format(URL_MYPAGE_FORMAT, "42") gives URL_BASE + "42/images", while
         * URL_MYPAGE is URL_BASE + "0" with no suffix.
         */
        public static final String URL_MYPAGE_FORMAT = URL_BASE + "%s/images";

        /**
         * The Facebook and Twitter paths are relative, with no URL_BASE and no leading slash,
         * unlike the page URLs above and HOT and NEW below.
         */
        public static final String URL_FACEBOOK_CONNECT = "facebook/connect";
        public static final String URL_FACEBOOK_SUCCESS = "facebook/success";
        public static final String URL_FACEBOOK_FAILURE = "facebook/failure";
        public static final String URL_TWITTER_CONNECT = "twitter/connect";
        public static final String URL_TWITTER_SUCCESS = "twitter/success";
        public static final String URL_TWITTER_FAILURE = "twitter/failure";

        public static final String URL_SETTING = URL_BASE + "setting";

        /**
         * Comes from the amebame bundle, so it does not depend on URL_BASE or URL_DOMAIN.
         */
        public static final String URL_SERVER = mAmebameResource.getString("SERVER_URL");

        public static final String URL_COPY_CLIPBOARD = "#copyClipBoard";

        public static final String ACTION_LOAD_URL = "ACTION_LOAD_URL";
        public static final String ACTION_LOGIN_URL = "ACTION_LOGIN_URL";
        public static final String HOOK_BROWSER = "#directBrowser";

        public static final String HOT = "/hot";
        public static final String NEW = "/new";

        /**
         * Has two %s slots, filled in order: String.format(CYBERAGENT_USERAGENT_FORMAT, "A", "B")
         * ends in "(A;B;jp;)".
         */
        public static final String CYBERAGENT_USERAGENT_FORMAT = "CaWebApp/1.0(%s;%s;jp;)";
        /**
         * This is the only non-final field here. It starts as null and any class can reassign it,
         * so it is shared mutable state, and readers must handle null.
         */
        public static String customUserAgent = null;

        public static final String HTML_ERROR_PAGE_URI = mResouce.getString("HTML_ERROR_PAGE_URI");
    }

    /**
     * Left Drawer.
     *
     */
    @Deprecated
    public static class LeftDrawer {
        @Deprecated
        public static final String INTENT_KEY_IS_NEED_RELOAD = "INTENT_KEY_IS_NEED_RELOAD";
    }

    /**
     * リソース.
     *
     */
    public static class Resources {
        // /res/xml/config.xml
        public static final String APPLICATION_SCHEME = "APPLICATION_SCHEME";
        // 上記のxmlが格納されているフォルダ名.
        public static final String BUNDLE_NAME = "amebame";
    }

    /**
     * 設定画面.
     *
     */
    public static class Settings {

        // バージョンアップURL
        public static final String VERSIONUP_URL = mResouce.getString("VERSIONUP_URL");

        public static final String AMEBAME_SDK_MODE = mAmebameResource.getString("MODE");
    }

    /**
     * キャッシュ.
     *
     */
    public static final class Cache {
        /**
         * 1024 * 1024 * 100 is 104,857,600 bytes, well inside int range; a multiplier above 2047
         * would overflow int.
         */
        public static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 100; // 100MB
    }

    /**
     * Tracking.
     *
     */
    public static class Tracking {

        /**
         * Reading this initializes Api first; the result is Api.ENDPOINT followed by "/track/log".
         */
        public static final String TRACKING_URL = ApplicationConst.Api.ENDPOINT + "/track/log";

        /**
         * Screen views use the "app_view_" prefix and taps use "app_action_". Java names do not
         * always match their values: ACTION_CROP_IMAGE sends "app_view_size_adjust" and
         * ACTION_VIEW_POST sends "app_view_share".
         */
        public static final String ACTION_TAKE_PICTURE = "app_view_take_picture";
        public static final String ACTION_CAMERA_ROLL = "app_view_camera_roll";
        public static final String ACTION_COLLAGE_IMAGES = "app_view_collage_images";
        public static final String ACTION_VIEW_EDIT_IMAGE = "app_view_edit_image";
        public static final String ACTION_CROP_IMAGE = "app_view_size_adjust";
        public static final String ACTION_CONVERT_IMAGE = "app_view_convert_image";
        public static final String ACTION_VIEW_CHANGE_IMAGE = "app_view_change_image";
        public static final String ACTION_VIEW_POST = "app_view_share";
        public static final String ACTION_VIEW_DECO_EDIT = "app_view_deco_mydeco";
        public static final String ACTION_VIEW_DECO_GUIDE_TUTORIAL = "app_view_deco_guide_tutorial";
        public static final String ACTION_VIEW_TAG = "app_view_tag";
        public static final String ACTION_VIEW_REGIST_LOGIN_OR_UNLOGIN = "app_view_regist_login_or_unlogin";
        public static final String ACTION_IMAGE_ZOOMING_VIEW = "app_view_image_zooming_view";
        public static final String ACTION_CLOSE_POPUP = "app_view_popup_close";

        public static final String ACTION_VIEW_CATEGORY_HOT = "app_view_category_hot";
        public static final String ACTION_VIEW_CATEGORY_HOT_PAGING = "app_view_category_hot_paging";
        public static final String ACTION_VIEW_CATEGORY_NEW = "app_view_category_new";
        public static final String ACTION_VIEW_CATEGORY_NEW_PAGING = "app_view_category_new_paging";

        /**
         * Tab names differ from their values here too; for example, ACTION_FRAME_LATEST_TAB and
         * ACTION_STAMP_LATEST_TAB send values ending in "tab_history".
         */
        public static final String ACTION_TAP_BACK = "app_action_tap_back";
        public static final String ACTION_TAP_CAMERA = "app_action_tap_camera";
        public static final String ACTION_SELECT_CATEGORY = "app_action_select_category";
        public static final String ACTION_FRAME_LATEST_TAB = "app_action_frame_tab_history";
        public static final String ACTION_FRAME_ALL_TAB = "app_action_frame_tab_all";
        public static final String ACTION_EDIT_STAMP_TAB = "app_action_edit_stamp";
        public static final String ACTION_EDIT_FRAME_TAB = "app_action_edit_frame";
        public static final String ACTION_EDIT_FILTER_TAB = "app_action_edit_filter";
        public static final String ACTION_STAMP_ILLUST_TAB = "app_action_stamp_tab_illust";
        public static final String ACTION_STAMP_TEXT_TAB = "app_action_stamp_tab_text";
        public static final String ACTION_STAMP_HELLO_TAB = "app_action_stamp_tab_hello";
        public static final String ACTION_STAMP_LATEST_TAB = "app_action_stamp_tab_history";
        public static final String ACTION_STAMP_SELECT_TEXT_FONT = "app_action_stamp_text_font";
        public static final String ACTION_STAMP_SELECT_TEXT_COLOR = "app_action_stamp_text_color";
        public static final String ACTION_CLOSE_MODAL = "app_action_modal_close";
        public static final String ACTION_TAP_ACTIONSHEET_FACEBOOK = "app_action_actionsheet_facebook";
        public static final String ACTION_TAP_ACTIONSHEET_TWITTER = "app_action_actionsheet_twitter";
        public static final String ACTION_TAP_ACTIONSHEET_LINE = "app_action_actionsheet_line";
        public static final String ACTION_TAP_ACTIONSHEET_REPORT = "app_action_actionsheet_report";
        public static final String ACTION_TAP_ACTIONSHEET_URL_COPY = "app_action_actionsheet_url_copy";
        public static final String ACTION_SHOW_OR_HIDE_DECO = "app_action_deco_showhide";

        /**
         * Each OPTION_LOGIN_ value is identical to the GoogleAnalyticsConst EVENT_LABEL_ value
         * with the same suffix.
         */
        public static final String KPI_SOCIAL_LOGIN = "kpi-sociallogin";
        public static final String OPTION_LOGIN_FACEBOOK = "facebook";
        public static final String OPTION_LOGIN_TWITTER = "twitter";
        public static final String OPTION_LOGIN_MIXI = "mixi";
        public static final String OPTION_LOGIN_MELVOZA = "melvoza";
        public static final String OPTION_LOGIN_YAHOO = "yahoo";
        public static final String OPTION_LOGIN_GOOGLE = "google";
        public static final String OPTION_LOGIN_SKIP = "skip";

        /**
         * These prefixes end in an underscore, and any appended text follows directly: "filter_" +
         * "3" gives "filter_3".
         */
        public static final String OPTION_APPLY_FILTER = "filter_";
        public static final String OPTION_APPLY_FRAME = "frame_";
        public static final String OPTION_APPLY_STAMP = "stamp_";

        // アプリ起動時
        public static final String OPTION_APP_RUN = "run";
    }

    /**
     * Both values come from the girlspicplus bundle, so the user name and password are set in the
     * properties file, not in code.
     */
    public static class BasicAuth {

        public static final String USER_NAME = mResouce.getString("BASIC_AUTH_USER_NAME");
        public static final String USER_PASSWORD = mResouce.getString("BASIC_AUTH_USER_PASSWORD");
    }
}
