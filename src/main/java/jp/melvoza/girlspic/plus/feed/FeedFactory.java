/*
 * Converts a FeedList response into a Feed. It first copies the paging and timeline fields, then
 * fills feedItems by interleaving timeline posts in groups of six with recommends taken one at a
 * time. partition does the splitting, and the three convert methods map the response objects to
 * feed item models. For movie entries, the title and thumbnail take the place of the description
 * and image.
 */
package jp.melvoza.girlspic.plus.feed;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.model.ArticleType;
import jp.melvoza.girlspic.plus.model.Feed;
import jp.melvoza.girlspic.plus.model.FeedItemArticle;
import jp.melvoza.girlspic.plus.model.FeedItemBanner;
import jp.melvoza.girlspic.plus.model.FeedItemPopularArticle;
import jp.melvoza.girlspic.plus.model.FeedRecommendType;
import jp.melvoza.girlspic.plus.model.MovieArticle;
import jp.melvoza.girlspic.plus.model.User;
import jp.melvoza.girlspic.plus.net.dto.response.FeedList;
import jp.melvoza.girlspic.plus.net.dto.response.FeedRecommend;

public class FeedFactory {
    public static Feed newInstance(FeedList feedList) {
        Feed feed = new Feed();

        feed.isNoPost = feedList.data.noImage;
        feed.hotPostOffset = feedList.data.hotImageOffset;
        feed.page = feedList.data.page;
        feed.postOffset = feedList.data.timelineInfo.startGlobalId;
        feed.nextEventEntryUserId = feedList.data.timelineInfo.nextEventEntryUserId;
        feed.nextEventId = feedList.data.timelineInfo.nextEventId;

        // Posts are cut into groups of six and recommends into single-item groups, so each round
        // of the loop below emits up to six articles and then at most one recommend.
        List<List<Article>> articleLists = partition(feedList.data.timelineInfo.postList, 6);
        List<List<FeedRecommend>> feedRecommendLists = partition(feedList.data.feedRecommends, 1);
        // The loop runs for the longer of the two lists, so once one runs out, the rest of the
        // other is appended alone. Example: 14 posts (groups of 6, 6, 2) and 1 recommend produce 6
        // articles, the recommend, 6 articles, then 2 articles.
        int maxSize = Math.max(feedRecommendLists.size(), articleLists.size());

        for (int index = 0; index < maxSize; index++) {
            // size >= index + 1 is the same test as index < size, which skips lists that are
            // already used up.
            if (articleLists.size() >= index + 1) {
                feed.feedItems.addAll(convertToFeedItemArticles(articleLists.get(index)));
            }

            if (feedRecommendLists.size() >= index + 1) {
                for (FeedRecommend feedRecommend : feedRecommendLists.get(index)) {
                    // Only an exact match on the banner type id gives a banner. Every other type
                    // id is converted as a popular article.
                    feed.feedItems.add(feedRecommend.feedRecommendTypeId == FeedRecommendType.BANNER.getType()
                            ? convertToFeedItemBanner(feedRecommend) : convertToFeedItemPopularArticle(feedRecommend));
                }
            }
        }
        return feed;
    }

    /**
     * A null list gives an empty result. A non-empty list shorter than partitionSize comes back as
     * one group that is the list object itself. Otherwise every group is a subList view of the
     * source, so later changes to the source show through.
     */
    private static <T> List<List<T>> partition(List<T> itemList, int partitionSize) {
        List<List<T>> partitionList = new ArrayList<List<T>>();
        if (itemList == null) {
            return partitionList;
        }

        if (itemList.size() < partitionSize) {
            if (!itemList.isEmpty()) {
                partitionList.add(itemList);
            }
            return partitionList;
        }

        // The bound is the ceiling of size / partitionSize. For 14 items in sixes, 14 % 6 = 2 is
        // non-zero, so there are 14 / 6 + 1 = 3 groups.
        for (int index = 0; index < (itemList.size() % partitionSize != 0
                ? itemList.size() / partitionSize + 1
                : itemList.size() / partitionSize); index++) {

            int startIndex = index * partitionSize;
            // The last group is cut short at the list end. For index 2 of 14 items, startIndex is
            // 12 and endIndex is min(18, 14) = 14.
            int endIndex = Math.min(startIndex + partitionSize, itemList.size());
            partitionList.add(itemList.subList(startIndex, endIndex));
        }
        return partitionList;
    }

    @NonNull
    private static FeedItemBanner convertToFeedItemBanner(FeedRecommend feedRecommend) {
        FeedItemBanner feedBanner = new FeedItemBanner();
        feedBanner.analyticsName = feedRecommend.analyticsName;
        feedBanner.linkUrl = feedRecommend.linkUrl;
        feedBanner.title = feedRecommend.title;
        feedBanner.bannerImageUrl = feedRecommend.bannerUrl;
        return feedBanner;
    }

    @NonNull
    private static FeedItemPopularArticle convertToFeedItemPopularArticle(FeedRecommend feedRecommend) {
        FeedItemPopularArticle feedPopularArticle = new FeedItemPopularArticle();
        // The type is resolved from the numeric type id. For movies, the image comes from
        // thumbnailUrl and the description from title.
        feedPopularArticle.articleType = ArticleType.valueOf(feedRecommend.articleTypeId);
        boolean isMovie = feedPopularArticle.articleType == ArticleType.MOVIE;

        feedPopularArticle.imageUrl = isMovie
                ? feedRecommend.thumbnailUrl : feedRecommend.imageUrl;
        feedPopularArticle.globalId = feedRecommend.articleId;
        feedPopularArticle.isLike = feedRecommend.isLike;
        feedPopularArticle.isPlus = feedRecommend.isPlus;
        feedPopularArticle.isMyPost = feedRecommend.isMyPost;
        feedPopularArticle.likeCnt = feedRecommend.likeCnt;
        feedPopularArticle.plusCnt = feedRecommend.plusCnt;
        feedPopularArticle.description = isMovie
                ? feedRecommend.title : feedRecommend.description;
        feedPopularArticle.formatTime = feedRecommend.formatTime;

        // The recommend holds user data as flat fields, so a new User is assembled from them.
        User user = new User();
        user.id = feedRecommend.userId;
        user.profileImageUrl = feedRecommend.profileImageUrl;
        user.name = feedRecommend.userName;

        feedPopularArticle.user = user;
        return feedPopularArticle;
    }

    @NonNull
    private static List<FeedItemArticle> convertToFeedItemArticles(List<Article> articles) {
        List<FeedItemArticle> feedItemArticles = new ArrayList<>();
        if (articles == null) {
            // A null group gives an immutable empty list. The only caller passes it to addAll,
            // which reads it without changing it.
            feedItemArticles = Collections.emptyList();
        } else {
            for (Article article : articles) {
                FeedItemArticle feedItemArticle = new FeedItemArticle();
                boolean isMovie = article.articleType == ArticleType.MOVIE;

                feedItemArticle.globalId = article.globalId;
                feedItemArticle.articleType = article.articleType;
                // The cast relies on every article of type MOVIE being a MovieArticle; any other
                // class would throw ClassCastException here.
                feedItemArticle.description = isMovie ? ((MovieArticle) article).title : article.description;
                feedItemArticle.isLike = article.isLike;
                feedItemArticle.isPlus = article.isPlus;
                feedItemArticle.isMyPost = article.isMyPost;
                feedItemArticle.category = article.category;
                feedItemArticle.likeCnt = article.likeCnt;
                feedItemArticle.plusCnt = article.plusCnt;
                feedItemArticle.formatTime = article.formatTime;
                feedItemArticle.imageUrl = isMovie ? ((MovieArticle) article).thumbnailUrl : article.imageUrl;
                // The same User reference is shared with the source article, not copied.
                feedItemArticle.user = article.user;
                feedItemArticles.add(feedItemArticle);
            }
        }
        return feedItemArticles;
    }
}
