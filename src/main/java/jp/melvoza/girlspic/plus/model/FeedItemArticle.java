/*
 * An article row whose feed type is always ARTICLE.
 */
package jp.melvoza.girlspic.plus.model;

/**
 * フィードのタイムラインの投稿記事。
 */
public class FeedItemArticle extends Article implements FeedItem {
    @Override
    public FeedType getFeedType() {
        return FeedType.ARTICLE;
    }
}
