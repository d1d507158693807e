/*
 * Same fields as Article, told apart from timeline posts only by returning POPULAR_ARTICLE.
 */
package jp.melvoza.girlspic.plus.model;

/**
 * フィードのおすすめの人気記事。
 */
public class FeedItemPopularArticle extends Article implements FeedItem {
    @Override
    public FeedType getFeedType() {
        return FeedType.POPULAR_ARTICLE;
    }
}
