/*
 * Shows the feed in a RecyclerView inside a swipe-to-refresh layout, with the data paged in
 * through FeedPresenter. Loading starts in loadFeed, which raises mIsLoading and asks the
 * presenter for the next page. The presenter answers through the FeedView and PagingView
 * callbacks: renderFeed passes the items to the adapter, and onStartPaging, onFinishPaging or
 * onErrorPaging set the footer and stop the refresh spinner. Scrolling to the footer, pulling to
 * refresh and tapping retry all lead back into loadFeed. Clicks on feed items either open other
 * activities or go to the presenter, which reports new like and plus states through updateLike and
 * updatePlus.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.List;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.adapter.FeedAdapter;
import jp.melvoza.girlspic.plus.adapter.holder.ConnectionErrorViewHolder;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.di.modules.FragmentModule;
import jp.melvoza.girlspic.plus.listener.ArticleClickListener;
import jp.melvoza.girlspic.plus.listener.BannerClickListener;
import jp.melvoza.girlspic.plus.listener.LikeClickListener;
import jp.melvoza.girlspic.plus.listener.PlusClickListener;
import jp.melvoza.girlspic.plus.listener.TrendClickListener;
import jp.melvoza.girlspic.plus.listener.UserClickListener;
import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.model.ArticleType;
import jp.melvoza.girlspic.plus.model.FeedItem;
import jp.melvoza.girlspic.plus.model.User;
import jp.melvoza.girlspic.plus.presenter.FeedPresenter;
import jp.melvoza.girlspic.plus.view.FeedView;
import jp.melvoza.girlspic.plus.view.PagingView;
import jp.melvoza.girlspic.plus.view.activity.MovieArticleDetailActivity;
import jp.melvoza.girlspic.plus.view.activity.PhotoArticleDetailActivity;
import jp.melvoza.girlspic.plus.view.activity.TodaysTrendActivity;
import jp.melvoza.girlspic.plus.view.activity.WebViewActivity;

/**
 * ログインユーザーのフィード(タイムライン)を表示する Fragment。
 * フォローしたユーザーの投稿、人気記事、バナーを並べ、一番下まで見えたら次のページを読み込む。
 */
public class FeedTimelineFragment extends BaseDaggerFragment implements FeedView, PagingView,
        ArticleClickListener, LikeClickListener, PlusClickListener, UserClickListener, BannerClickListener,
        TrendClickListener, ConnectionErrorViewHolder.RetryClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tag string for identifying this fragment, taken from the class name.
     */
    public static final String TAG = FeedTimelineFragment.class.getSimpleName();

    /**
     * Injected in onCreate, where this fragment is also registered as its view. It must be in
     * place before onCreateView calls loadFeed.
     */
    @Inject
    FeedPresenter mPresenter;
    /**
     * Used for toasts, so a toast does not depend on the hosting activity.
     */
    @Inject
    Context mApplicationContext;

    /**
     * Replaced each time the view is created. Every paging callback stops its spinner.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created only once, on the first onCreateView, and kept when the view is rebuilt, so the
     * loaded items and paging position survive. It is null before the first onCreateView.
     */
    @Nullable
    private FeedAdapter mAdapter;

    /**
     * 読み込み中、または通信エラーで再読み込み待ちの間は true で、スクロールで次を読まない
     */
    private boolean mIsLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to finish before setView, because mPresenter is null until inject(this)
        // returns.
        getApplicationComponent()
                .addSubGraph(new FragmentModule(getActivity()))
                .inject(this);
        mPresenter.setView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_list, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.article_list_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The first page is loaded only when the adapter is new. On a later view re-creation the
        // existing adapter is attached again and nothing is fetched.
        if (mAdapter == null) {
            mAdapter = new FeedAdapter();
            mAdapter.setOnArticleClickListener(this);
            mAdapter.setOnLikeClickListener(this);
            mAdapter.setOnPlusClickListener(this);
            mAdapter.setOnUserClickListener(this);
            mAdapter.setOnBannerClickListener(this);
            mAdapter.setOnTrendClickListener(this);
            mAdapter.setOnRetryClickListener(this);
            loadFeed();
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.article_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 読み込み中のフッターが見えたら次のページを読み込む
                int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // The load fires only when the very last item, the footer, is visible. For
                // example, with 20 feed items plus a footer, getItemCount is 21 and the load
                // starts when position 20 is visible. The mIsLoading check keeps repeated scroll
                // events from starting a second request for the same page.
                if (!mIsLoading && mAdapter.isAvailableFooter() && lastPosition == mAdapter.getItemCount() - 1) {
                    loadFeed();
                }
            }
        });
        return view;
    }

    private void loadFeed() {
        // The flag is set before the request, so scroll events that arrive while it runs are
        // ignored.
        mIsLoading = true;
        mPresenter.getFeed();
    }

    @Override
    public void onRefresh() {
        // The paging state is reset before the list is cleared and reloaded, so the next getFeed
        // starts again from the first page.
        mPresenter.initializePagingState();
        mAdapter.clear();
        mAdapter.showProgress();
        loadFeed();
    }

    @Override
    public void renderFeed(@NonNull List<FeedItem> items) {
        // Sets the adapter's items to the list that the presenter sends.
        mAdapter.setItems(items);
    }

    @Override
    public void updatePlus(long articleId, int plusCount, boolean isPlused) {
        mAdapter.updatePlusStatus(articleId, plusCount, isPlused);
    }

    @Override
    public void updateLike(long articleId, int likeCount, boolean isLiked) {
        mAdapter.updateLikeStatus(articleId, likeCount, isLiked);
    }

    @Override
    public void onNotConnected() {
        Toast.makeText(mApplicationContext, R.string.toast_not_connected, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called when more pages remain. The footer turns back into a progress row and scroll loading
     * is allowed again.
     */
    @Override
    public void onStartPaging() {
        mIsLoading = false;
        mAdapter.showProgress();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Called when there are no more pages. Once the footer is hidden, isAvailableFooter stops the
     * scroll listener from loading.
     */
    @Override
    public void onFinishPaging() {
        mIsLoading = false;
        mAdapter.hideFooter();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * mIsLoading is left true here, so scrolling does not retry. Only onRetryClick or onRefresh
     * starts another load.
     */
    @Override
    public void onErrorPaging() {
        mAdapter.showConnectionError();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRetryClick() {
        mAdapter.showProgress();
        loadFeed();
    }

    @Override
    public void onArticleClick(@NonNull Article article) {
        // Movie articles open the movie detail screen. Every other type opens the photo detail
        // screen, using the article's globalId.
        if (article.articleType == ArticleType.MOVIE) {
            MovieArticleDetailActivity.startActivity(getActivity(), article.globalId);
        } else {
            PhotoArticleDetailActivity.startActivity(getActivity(), article.globalId);
        }
    }

    @Override
    public void onLikeClick(long globalId, View v) {
        // The view's selected state is passed as the current like state. The presenter decides the
        // new state and reports it back through updateLike.
        mPresenter.toggleLike(globalId, v.isSelected());
    }

    @Override
    public void onPlusClick(long globalId, View v) {
        // Same pattern as likes: the current selected state goes to the presenter, and the result
        // comes back through updatePlus.
        mPresenter.togglePlus(globalId, v.isSelected());
    }

    @Override
    public void onUserClick(@NonNull User user) {
        // The user's id is put into the my-page URL format and the page opens in the in-app web
        // view.
        WebViewActivity.startActivity(getActivity(), String.format(ApplicationConst.WebView.URL_MYPAGE_FORMAT, user.id));
    }

    @Override
    public void onBannerClick(@NonNull String bannerUrl, @Nullable String bannerClickable) {
        WebViewActivity.startActivity(getActivity(), bannerUrl);
    }

    @Override
    public void onTrendClick() {
        // Opens the trend screen with a plain explicit intent that carries no extras.
        startActivity(new Intent(getActivity(), TodaysTrendActivity.class));
    }
}
