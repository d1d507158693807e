/*
 * Feeds a RecyclerView with FeedItems on top of ProgressAdapter. A position where the base class
 * reports a view type other than -1 is created and bound by the base class. Every other position
 * is mapped by its FeedType to one of three holders: article, popular-article module or banner
 * module. Each holder receives the adapter's click listeners when it is created. updatePlusStatus
 * and updateLikeStatus change the matching Article in place and redraw the whole list.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.adapter.holder.BaseFeedArticleViewHolder;
import jp.melvoza.girlspic.plus.adapter.holder.FeedArticleViewHolder;
import jp.melvoza.girlspic.plus.adapter.holder.FeedPopularModuleViewHolder;
import jp.melvoza.girlspic.plus.adapter.holder.FeedRecommendBannerModuleViewHolder;
import jp.melvoza.girlspic.plus.listener.ArticleClickListener;
import jp.melvoza.girlspic.plus.listener.BannerClickListener;
import jp.melvoza.girlspic.plus.listener.LikeClickListener;
import jp.melvoza.girlspic.plus.listener.PlusClickListener;
import jp.melvoza.girlspic.plus.listener.TrendClickListener;
import jp.melvoza.girlspic.plus.listener.UserClickListener;
import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.model.ArticleType;
import jp.melvoza.girlspic.plus.model.FeedItem;
import jp.melvoza.girlspic.plus.model.FeedItemBanner;
import jp.melvoza.girlspic.plus.model.FeedType;

public class FeedAdapter extends ProgressAdapter<FeedItem> {

  /**
   * View type ids that getItemViewType returns for feed items. Positions claimed by the base class
   * use the base class's own types instead.
   */
  public static final int TYPE_ARTICLE = 0;
  public static final int TYPE_RECOMMEND_POPULAR_ARTICLE = 1;
  public static final int TYPE_RECOMMEND_BANNER = 2;

  @Nullable
  private LikeClickListener mLikeClickListener;
  @Nullable
  private PlusClickListener mPlusClickListener;
  @Nullable
  private UserClickListener mUserClickListener;
  @Nullable
  private ArticleClickListener mArticleClickListener;
  @Nullable
  private BannerClickListener mBannerClickListener;
  @Nullable
  private TrendClickListener mTrendClickListener;
  /**
   * Set when the adapter is attached. The two update methods do nothing while this is null.
   */
  @Nullable
  private RecyclerView mRecyclerView;

  public FeedAdapter() {
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    mRecyclerView = recyclerView;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    // Each holder gets the listeners that are current when it is created. A listener set later
    // never reaches holders that already exist, so set all listeners before the list is shown.
    switch (viewType) {
      case TYPE_ARTICLE: {
        FeedArticleViewHolder articleViewHolder = new FeedArticleViewHolder(parent);
        holder = articleViewHolder;
        articleViewHolder.setOnArticleClickListener(mArticleClickListener);
        articleViewHolder.setOnLikeClickListener(mLikeClickListener);
        articleViewHolder.setOnPlusClickListener(mPlusClickListener);
        articleViewHolder.setOnUserClickListener(mUserClickListener);
        break;
      }
      case TYPE_RECOMMEND_POPULAR_ARTICLE: {
        FeedPopularModuleViewHolder popularHolder = new FeedPopularModuleViewHolder(parent);
        holder = popularHolder;
        popularHolder.setOnArticleClickListener(mArticleClickListener);
        popularHolder.setOnLikeClickListener(mLikeClickListener);
        popularHolder.setOnPlusClickListener(mPlusClickListener);
        popularHolder.setOnUserClickListener(mUserClickListener);
        popularHolder.setOnTrendClickListener(mTrendClickListener);
        popularHolder.setFooterText(R.string.label_show_more_popular);
        break;
      }
      case TYPE_RECOMMEND_BANNER: {
        FeedRecommendBannerModuleViewHolder bannerHolder =
            new FeedRecommendBannerModuleViewHolder(parent);
        holder = bannerHolder;
        bannerHolder.setOnBannerClickListener(mBannerClickListener);
        bannerHolder.setFooterText(R.string.label_show_more_event);
        break;
      }
      // Any other view type, such as one the base class reports, is built by ProgressAdapter.
      default:
        holder = super.onCreateViewHolder(parent, viewType);
        break;
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The base class returns -1 for plain data positions and binds every other position itself,
    // for example a progress row.
    if (super.getItemViewType(position) != -1) {
      super.onBindViewHolder(holder, position);
      return;
    }
    final FeedItem feedItem = mList.get(position);
    if (holder instanceof BaseFeedArticleViewHolder) {
      BaseFeedArticleViewHolder viewHolder = (BaseFeedArticleViewHolder) holder;
      // An item bound to an article holder is cast to Article and its fields are copied onto the
      // holder through chained setters.
      final Article article = (Article) feedItem;
      viewHolder.setPostTime(article.formatTime)
          .setUserIcon(article.user.profileImageUrl)
          .setArticle(article)
          .setTitle(article.description)
          .setMovieIcon(article.articleType == ArticleType.MOVIE)
          .setImage(article.imageUrl)
          .setUserName(article.user.name)
          .setLikeCount(article.likeCnt)
          .setLikeIcon(article.isLike, article.isMyPost)
          .setPlusCount(article.plusCnt)
          .setPlusIcon(article.isPlus, article.isMyPost);
    } else if (holder instanceof FeedRecommendBannerModuleViewHolder) {
      FeedRecommendBannerModuleViewHolder viewHolder =
          (FeedRecommendBannerModuleViewHolder) holder;
      // An item bound to a banner holder is cast to FeedItemBanner, and its image URL is loaded
      // into the banner.
      FeedItemBanner itemBanner = (FeedItemBanner) feedItem;
      viewHolder.setRecommendFeedBanner(itemBanner).setBannerImage(itemBanner.bannerImageUrl);
    }
  }

  @Override
  public int getItemViewType(int position) {
    int originViewType = super.getItemViewType(position);
    if (originViewType != -1) {
      return originViewType;
    }
    final FeedItem feedItem = mList.get(position);
    FeedType feedType = feedItem.getFeedType();
    int type;
    switch (feedType) {
      case ARTICLE:
        type = TYPE_ARTICLE;
        break;
      case POPULAR_ARTICLE:
        type = TYPE_RECOMMEND_POPULAR_ARTICLE;
        break;
      case BANNER:
        type = TYPE_RECOMMEND_BANNER;
        break;
      // Any other feed type falls back to the article layout.
      default:
        type = TYPE_ARTICLE;
    }
    return type;
  }

  public void setItems(@NonNull List<FeedItem> items) {
    // Appends rather than replaces, so calling this twice with the same list shows each item
    // twice.
    mList.addAll(items);
    notifyDataSetChanged();
  }

  public void setOnLikeClickListener(@Nullable LikeClickListener listener) {
    mLikeClickListener = listener;
  }

  public void setOnPlusClickListener(@Nullable PlusClickListener listener) {
    mPlusClickListener = listener;
  }

  public void setOnUserClickListener(@Nullable UserClickListener listener) {
    mUserClickListener = listener;
  }

  public void setOnArticleClickListener(@Nullable ArticleClickListener listener) {
    mArticleClickListener = listener;
  }

  public void setOnBannerClickListener(@Nullable BannerClickListener listener) {
    mBannerClickListener = listener;
  }

  public void setOnTrendClickListener(@Nullable TrendClickListener listener) {
    mTrendClickListener = listener;
  }

  public void updatePlusStatus(long articleId, int plusCount, boolean isPlused) {
    // Returns without changing anything while the adapter is not attached. Banners are skipped
    // because they are not Article objects, and only the first article with a matching globalId is
    // updated before the whole list is redrawn. For example, updatePlusStatus(42, 5, true) sets
    // plusCnt to 5 and isPlus to true on the article whose globalId is 42.
    if (mRecyclerView == null) {
      return;
    }
    for (int i = 0; i < mList.size(); i++) {
      final FeedItem feedItem = mList.get(i);
      if (feedItem.getFeedType() == FeedType.BANNER) {
        continue;
      }
      final Article article = (Article) feedItem;
      if (article.globalId == articleId) {
        article.plusCnt = plusCount;
        article.isPlus = isPlused;
        notifyDataSetChanged();
        return;
      }
    }
  }

  public void updateLikeStatus(long articleId, int likeCount, boolean isLiked) {
    // Uses the same scan as updatePlusStatus but updates likeCnt and isLike. If no article
    // matches, the list and the view are left as they were.
    if (mRecyclerView == null) {
      return;
    }
    for (int i = 0; i < mList.size(); i++) {
      final FeedItem feedItem = mList.get(i);
      if (feedItem.getFeedType() == FeedType.BANNER) {
        continue;
      }
      final Article article = (Article) feedItem;
      if (article.globalId == articleId) {
        article.likeCnt = likeCount;
        article.isLike = isLiked;
        notifyDataSetChanged();
        return;
      }
    }
  }
}
