/*
 * Maps the API's numeric post type to a constant through valueOf(int), and back to a number
 * through getType().
 */
package jp.melvoza.girlspic.plus.model;

/**
 * 記事の種類。API の postTypeId に対応する。
 */
public enum ArticleType {
    IMAGE(1),
    MOVIE(2);

    private final int mType;

    ArticleType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * @param type API の postTypeId
     * @return 対応する種類
     * @throws IllegalArgumentException 未知の postTypeId
     */
    public static ArticleType valueOf(int type) {
        // A linear scan is enough for two constants; this int overload sits beside the enum's
        // built-in valueOf(String).
        for (ArticleType articleType : values()) {
            if (articleType.mType == type) {
                return articleType;
            }
        }
        throw new IllegalArgumentException("unknown postTypeId: " + type);
    }
}
