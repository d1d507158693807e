/*
 * The numbers match the API ids, but unlike ArticleType there is no lookup from an int back to a
 * constant.
 */
package jp.melvoza.girlspic.plus.model;

/**
 * フィードのおすすめの種類。API の feedRecommendTypeId に対応する。
 */
public enum FeedRecommendType {
    POPULAR_ARTICLE(1),
    BANNER(2);

    private final int mType;

    FeedRecommendType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
