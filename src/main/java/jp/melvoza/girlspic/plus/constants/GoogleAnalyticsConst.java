/*
 * Holds literal screen paths and event category, action and label strings for Google Analytics
 * tracking. Screen values are paths, and four of them are String.format templates with %d slots.
 * Event values are single lowercase words.
 */
package jp.melvoza.girlspic.plus.constants;

/**
 * Google Analytics計測用の定数クラス.
 *
 */
public class GoogleAnalyticsConst {

    /**
     * SCREEN用の文字列.
     */
    public static final String SCREEN_LOGIN = "/app/login";
    public static final String SCREEN_FEED = "/timeline";
    /**
     * %d needs an integer argument: format(SCREEN_CATEGORY_HOT_FORMAT, 7) gives
     * "/category/7/hotPhotos", and a String argument throws IllegalFormatConversionException.
     */
    public static final String SCREEN_CATEGORY_HOT_FORMAT = "/category/%d/hotPhotos";
    /**
     * Takes the category id first and the page number second: (5, 2) gives
     * "/category/5/hotPhotos?page=2".
     */
    public static final String SCREEN_CATEGORY_HOT_PAGING_FORMAT = "/category/%d/hotPhotos?page=%d";
    public static final String SCREEN_CATEGORY_NEW_FORMAT = "/category/%d/newPhotos";
    public static final String SCREEN_CATEGORY_NEW_PAGING_FORMAT = "/category/%d/newPhotos?page=%d";
    public static final String SCREEN_IMAGE_EDIT = "/image/edit";
    public static final String SCREEN_PROFILE_IMAGE_EDIT = "/profileImage/edit";
    public static final String SCREEN_COVER_IMAGE_EDIT = "/coverImage/edit";
    public static final String SCREEN_POST = "/image/post";
    public static final String SCREEN_DECO_EDIT = "/deco/edit";
    public static final String SCREEN_DECO_DETAIL = "/deco/detail";
    public static final String SCREEN_DECO_LIST = "/deco/list";

    /**
     * EVENT用の文字列.
     */
    public static final String EVENT_CATEGORY_COLLAGE = "collage";
    public static final String EVENT_CATEGORY_CAMERA = "camera";
    public static final String EVENT_CATEGORY_ALBUM = "album";
    public static final String EVENT_ACTION_OPEN = "open";
    public static final String EVENT_ACTION_TAP = "tap";
    public static final String EVENT_CATEGORY_LOGIN = "login";
    public static final String EVENT_LABEL_FACEBOOK = "facebook";
    public static final String EVENT_LABEL_TWITTER = "twitter";
    public static final String EVENT_LABEL_MIXI = "mixi";
    public static final String EVENT_LABEL_MELVOZA = "melvoza";
    public static final String EVENT_LABEL_YAHOO = "yahoo";
    public static final String EVENT_LABEL_GOOGLE = "google";
    public static final String EVENT_LABEL_SKIP = "skip";
    public static final String EVENT_CATEGORY_DECO = "deco";
    public static final String EVENT_ACTION_DOWNLOAD = "download";
}
