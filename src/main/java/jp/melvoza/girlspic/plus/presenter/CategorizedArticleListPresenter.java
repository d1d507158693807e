/*
 * Presenter that loads a category's article lists from ApiClient, toggles like and plus on
 * articles, and sends page-view tracking. The hot list pages by an incrementing page number, and
 * the new list pages by a cursor taken from the last article's globalId. initializePagingState
 * resets both. init sets the category and setView sets the view, and callbacks and tracking read
 * both when they run. Results reach the view through the optional PagingView and ArticleView
 * interfaces, checked with instanceof, and a shared subscriber base reports OfflineException as
 * onNotConnected.
 */
package jp.melvoza.girlspic.plus.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.model.CategoryType;
import jp.melvoza.girlspic.plus.net.ApiClient;
import jp.melvoza.girlspic.plus.net.TrackingClient;
import jp.melvoza.girlspic.plus.net.dto.response.LikeCommon;
import jp.melvoza.girlspic.plus.net.dto.response.PlusCommon;
import jp.melvoza.girlspic.plus.net.exception.OfflineException;
import jp.melvoza.girlspic.plus.util.GoogleAnalyticsUtil;
import jp.melvoza.girlspic.plus.view.ArticleListView;
import jp.melvoza.girlspic.plus.view.ArticleView;
import jp.melvoza.girlspic.plus.view.PagingView;

import rx.Observable;
import rx.Subscriber;

public class CategorizedArticleListPresenter implements Presenter<ArticleListView> {
    private static final String TAG = CategorizedArticleListPresenter.class.getSimpleName();
    @NonNull
    private Context mContext;
    @NonNull
    private ApiClient mApiClient;
    @NonNull
    private TrackingClient mTrackingClient;
    /**
     * Read when responses arrive, not when requests are made, so the view current at callback time
     * receives the result.
     */
    private ArticleListView mView;
    /**
     * Stays ALL until init is called. Its category id goes into every list request and every
     * tracking path.
     */
    private CategoryType mCategoryType = CategoryType.ALL;
    /**
     * Number of the last hot page requested. 0 means none yet, so the first getHotArticleList asks
     * for page 1.
     */
    private int mPage = 0;
    /**
     * Cursor for the new list. Null asks for the first batch; after a non-empty response it holds
     * one below the last article's globalId.
     */
    @Nullable
    private Long mNextArticleId;

    @Inject
    public CategorizedArticleListPresenter(@NonNull Context context, @NonNull ApiClient apiClient,
                                           @NonNull TrackingClient trackingClient) {
        mContext = context;
        mApiClient = apiClient;
        mTrackingClient = trackingClient;
    }

    /**
     * Leaves mPage and mNextArticleId as they are; only initializePagingState returns them to
     * their start values.
     */
    public void init(CategoryType categoryType) {
        mCategoryType = categoryType;
    }

    @Override
    public void setView(ArticleListView articleListView) {
        mView = articleListView;
    }

    /**
     * Restores the first-request state for both lists: the hot list restarts at page 1 and the new
     * list at a null cursor.
     */
    public void initializePagingState() {
        mPage = 0;
        mNextArticleId = null;
    }

    public void getHotArticleList() {
        // mPage is incremented before the call, so the request asks for the next page (0 becomes 1
        // on the first call). toList gathers the emitted articles into a single list delivered in
        // one onNext.
        mApiClient.hotArticleList(mCategoryType.getCategoryId(), ++mPage).toList().subscribe(
                new CheckNetworkSubscriber<List<Article>>() {
                    // This overrides the base onError, so an OfflineException here reports only
                    // the paging error and does not call onNotConnected.
                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment so that a retry requests the same page. For
                        // example, a failed page 3 leaves mPage at 2.
                        --mPage;
                        errorPaging();
                    }

                    @Override
                    public void onNext(List<Article> articleList) {
                        // onStartPaging is signalled on every successful response, including an
                        // empty one, before the list is rendered or paging is finished.
                        startPaging();

                        if (articleList.size() > 0) {
                            mView.onRenderArticle(articleList);
                        } else {
                            // An empty list ends hot paging for the view.
                            finishPaging();
                        }
                    }
                });
    }

    public void getNewArticleList() {
        // A null cursor asks for the newest articles. Later calls continue from the cursor set by
        // the previous response.
        mApiClient.newArticleList(mCategoryType.getCategoryId(), mNextArticleId).toList().subscribe(
                new CheckNetworkSubscriber<List<Article>>() {
                    @Override
                    public void onError(Throwable e) {
                        // The cursor is left unchanged, so calling again retries from the same
                        // position.
                        errorPaging();
                    }

                    @Override
                    public void onNext(List<Article> articleList) {
                        startPaging();

                        if (articleList.size() > 0) {
                            mView.onRenderArticle(articleList);
                            // The next cursor is the last article's globalId minus one. For
                            // example, a last globalId of 1000 sets the cursor to 999 for the next
                            // request.
                            mNextArticleId = articleList.get(articleList.size() - 1).globalId - 1L;
                        } else {
                            finishPaging();
                        }
                    }
                });
    }

    /**
     * Like/Unlike
     *
     * @param articleId  Like/Unlike する記事ID
     * @param isSelected 選択済みか
     */
    public void toggleLike(final long articleId, final boolean isSelected) {
        // isSelected true means the article is already liked, so the delete call is chosen; false
        // adds a like.
        Observable<LikeCommon> obs;
        if (isSelected) {
            obs = mApiClient.likeDelete(articleId);
        } else {
            obs = mApiClient.likeAdd(articleId);
        }

        // Errors go to the base onError, where only an OfflineException has a visible effect.
        obs.subscribe(new CheckNetworkSubscriber<LikeCommon>() {
            @Override
            public void onNext(LikeCommon likeCommon) {
                // Only views that also implement ArticleView are updated, using the server's count
                // and the flipped selection state.
                if (mView instanceof ArticleView) {
                    ((ArticleView) mView).updateLike(articleId, likeCommon.data.likeCnt,
                            !isSelected);
                }
            }
        });
    }

    /**
     * Plus/Unplus
     *
     * @param articleId  Plus/Unplus する記事ID
     * @param isSelected 選択済みか
     */
    public void togglePlus(final long articleId, final boolean isSelected) {
        // Same selection rule as toggleLike: true removes the plus and false adds it.
        Observable<PlusCommon> obs;
        if (isSelected) {
            obs = mApiClient.plusDelete(articleId);
        } else {
            obs = mApiClient.plusAdd(articleId);
        }

        obs.subscribe(new CheckNetworkSubscriber<PlusCommon>() {
            @Override
            public void onNext(PlusCommon plusCommon) {
                // Only ArticleView views are updated, with the returned plusCnt and !isSelected as
                // the new state.
                if (mView instanceof ArticleView) {
                    ((ArticleView) mView).updatePlus(articleId, plusCommon.data.plusCnt,
                            !isSelected);
                }
            }
        });
    }

    /**
     * Hot 記事一覧 のトラッキング
     */
    public void sendHotPageView() {
        // Sends the same page view to the tracking client and to Google Analytics. The screen path
        // embeds the category id, so category 3 gives /category/3/hotPhotos.
        mTrackingClient.sendPv("app_view_category_hot", mCategoryType);
        GoogleAnalyticsUtil.sendScreen(mContext,
                String.format("/category/%d/hotPhotos", mCategoryType.getCategoryId()));
    }

    /**
     * New 記事一覧 のトラッキング
     */
    public void sendNewPageView() {
        mTrackingClient.sendPv("app_view_category_new", mCategoryType);
        GoogleAnalyticsUtil.sendScreen(mContext,
                String.format("/category/%d/newPhotos", mCategoryType.getCategoryId()));
    }

    /**
     * hot のページング発生時のトラッキング
     */
    public void sendHotPageViewWhenPaging() {
        mTrackingClient.sendPv("app_view_category_hot_paging", mCategoryType);
        // mPage is read at call time. After getHotArticleList has incremented it to 2, this sends
        // /category/<id>/hotPhotos?page=2.
        GoogleAnalyticsUtil.sendScreen(mContext,
                String.format("/category/%d/hotPhotos?page=%d",
                        mCategoryType.getCategoryId(), mPage));
    }

    /**
     * new のページング発生時のトラッキング
     */
    public void sendNewPageViewWhenPaging() {
        mTrackingClient.sendPv("app_view_category_new_paging", mCategoryType);
        // Only the hot list and initializePagingState change mPage, so this reports that stored
        // value, not a count of new-list requests.
        GoogleAnalyticsUtil.sendScreen(mContext,
                String.format("/category/%d/newPhotos?page=%d",
                        mCategoryType.getCategoryId(), mPage));
    }

    /**
     * These paging helpers do nothing unless the view implements PagingView. A null view also
     * fails instanceof, so they do nothing before setView.
     */
    private void finishPaging() {
        if (mView instanceof PagingView) {
            ((PagingView) mView).onFinishPaging();
        }
    }

    private void startPaging() {
        if (mView instanceof PagingView) {
            ((PagingView) mView).onStartPaging();
        }
    }

    private void errorPaging() {
        if (mView instanceof PagingView) {
            ((PagingView) mView).onErrorPaging();
        }
    }

    /**
     * Base subscriber for every request here. It ignores completion and items unless overridden,
     * and its onError calls onNotConnected only for an OfflineException when a view is set. Other
     * errors are dropped.
     */
    private class CheckNetworkSubscriber<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof OfflineException) {
                if (mView != null) mView.onNotConnected();
            }
        }

        @Override
        public void onNext(T o) {
        }
    }

}
