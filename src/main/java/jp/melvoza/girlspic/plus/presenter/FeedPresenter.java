/*
 * Presenter that loads the paged feed from ApiClient and toggles like and plus on feed articles.
 * Each non-empty feed response carries the cursor values for the next request. setNextPagingOffset
 * copies them into fields that getFeed sends back, and initializePagingState restores the
 * first-page values. setView must come before results arrive, because onNext and the toggles use
 * the view directly. A BadResponseException is first routed to a BadRequestView and then reported
 * as a paging error. The toggles use a shared base subscriber that maps OfflineException to
 * onNotConnected.
 */
package jp.melvoza.girlspic.plus.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.model.Feed;
import jp.melvoza.girlspic.plus.net.ApiClient;
import jp.melvoza.girlspic.plus.net.dto.response.LikeCommon;
import jp.melvoza.girlspic.plus.net.dto.response.PlusCommon;
import jp.melvoza.girlspic.plus.net.exception.BadResponseException;
import jp.melvoza.girlspic.plus.net.exception.OfflineException;
import jp.melvoza.girlspic.plus.view.BadRequestView;
import jp.melvoza.girlspic.plus.view.FeedView;
import jp.melvoza.girlspic.plus.view.PagingView;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * フィードを取得する {@link Presenter}
 */
public class FeedPresenter implements Presenter<FeedView> {
    private static final String TAG = FeedPresenter.class.getSimpleName();
    @NonNull
    private final ApiClient mApiClient;
    private FeedView mView;

    /**
     * Page sent with the next request. It starts at 1 and is replaced by the page value of each
     * non-empty response.
     */
    private int mPage = 1;
    /**
     * The nullable cursor fields stay null until the first non-empty response, and they are passed
     * to getFeedResponse as they are.
     */
    @Nullable
    private Long mStartGlobalId;
    @Nullable
    private String mSinceEventId;
    @Nullable
    private Long mNextEventEntryUserId;
    @Nullable
    private Integer mHotPostOffset;
    /**
     * False at start and after a reset; afterwards it holds the last non-empty response's
     * isNoPost.
     */
    private boolean mIsNoPost;

    @Inject
    public FeedPresenter(@NonNull ApiClient apiClient) {
        mApiClient = apiClient;
    }

    @Override
    public void setView(FeedView feedView) {
        mView = feedView;
    }

    public void syncCredentials() {
        mApiClient.syncCredential();
    }

    public void getFeed() {
        // Runs before every feed request, ahead of building the call.
        syncCredentials();

        // The six paging values are sent in this order. The first call sends page 1, false and
        // four nulls.
        mApiClient.getFeedResponse(mPage, mIsNoPost, mNextEventEntryUserId, mSinceEventId, mHotPostOffset, mStartGlobalId)
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof BadResponseException) {
                            if (mView instanceof BadRequestView) {
                                ((BadRequestView) mView).onBadRequest();
                            }
                        }
                    }
                })
                .subscribe(new CheckNetworkSubscriber<Feed>() {
                    @Override
                    public void onError(Throwable e) {
                        // The paging fields are untouched on failure, so the next getFeed repeats
                        // the same request.
                        errorPaging();
                    }

                    @Override
                    public void onNext(Feed feed) {
                        startPaging();

                        // The cursor advances only when items arrive. An empty feed ends paging
                        // and keeps the previous cursor.
                        if (feed.feedItems.size() > 0) {
                            // mView is used without a null check, so setView must have been called
                            // before the response arrives.
                            mView.renderFeed(feed.feedItems);
                            setNextPagingOffset(feed);
                        } else {
                            finishPaging();
                        }
                    }
                });
    }

    /**
     * Overwrites the paging fields with this response's values, so the next getFeed sends exactly
     * what it supplied. postOffset becomes the start globalId and nextEventId becomes the
     * since-event id.
     */
    private void setNextPagingOffset(Feed feed) {
        mPage = feed.page;
        mHotPostOffset = feed.hotPostOffset;
        mNextEventEntryUserId = feed.nextEventEntryUserId;
        mIsNoPost = feed.isNoPost;

        mStartGlobalId = feed.postOffset;
        mSinceEventId = feed.nextEventId;
    }

    /**
     * Matches the fields' initial values, so the next getFeed requests the first page again.
     */
    public void initializePagingState() {
        mPage = 1;

        mStartGlobalId = null;
        mSinceEventId = null;
        mNextEventEntryUserId = null;
        mHotPostOffset = null;
        mIsNoPost = false;
    }

    /**
     * These paging helpers do nothing unless the view implements PagingView, including when no
     * view is set.
     */
    private void startPaging() {
        if (mView instanceof PagingView) {
            ((PagingView) mView).onStartPaging();
        }
    }

    private void finishPaging() {
        if (mView instanceof PagingView) {
            ((PagingView) mView).onFinishPaging();
        }
    }

    private void errorPaging() {
        if (mView instanceof PagingView) {
            ((PagingView) mView).onErrorPaging();
        }
    }

    /**
     * Like/Unlike
     *
     * @param articleId  Like/Unlike する記事ID
     * @param isSelected 選択済みか
     */
    public void toggleLike(final long articleId, final boolean isSelected) {
        Observable<LikeCommon> obs;
        // isSelected true means the article is already liked, so the like is removed; false adds
        // one.
        if (isSelected) {
            obs = mApiClient.likeDelete(articleId);
        } else {
            obs = mApiClient.likeAdd(articleId);
        }

        obs.subscribe(new CheckNetworkSubscriber<LikeCommon>() {
            @Override
            public void onNext(LikeCommon likeCommon) {
                // FeedView declares updateLike, so no type check is needed. The new state is the
                // inverse of isSelected and the count comes from the server.
                mView.updateLike(articleId, likeCommon.data.likeCnt, !isSelected);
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
        Observable<PlusCommon> obs;
        // Same selection rule as toggleLike: true removes the plus and false adds it.
        if (isSelected) {
            obs = mApiClient.plusDelete(articleId);
        } else {
            obs = mApiClient.plusAdd(articleId);
        }

        obs.subscribe(new CheckNetworkSubscriber<PlusCommon>() {
            @Override
            public void onNext(PlusCommon plusCommon) {
                // Updates with the server's plusCnt and passes !isSelected as the new state.
                mView.updatePlus(articleId, plusCommon.data.plusCnt, !isSelected);
            }
        });
    }

    /**
     * Default subscriber for the toggles. It ignores completion and items, and turns an
     * OfflineException into onNotConnected when a view is set. Other errors are dropped.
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
