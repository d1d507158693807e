/*
 * Banner row for the feed; its type is always BANNER, and it carries only display and link
 * strings.
 */
package jp.melvoza.girlspic.plus.model;

/**
 * フィードのおすすめのバナー。
 */
public class FeedItemBanner implements FeedItem {
    public String title;
    public String bannerImageUrl;
    public String linkUrl;
    public String analyticsName;

    @Override
    public FeedType getFeedType() {
        return FeedType.BANNER;
    }
}
