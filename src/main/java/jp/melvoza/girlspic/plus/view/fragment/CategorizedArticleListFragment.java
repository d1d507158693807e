/*
 * The base for fragments that list one category's articles, popular or new depending on the
 * referer argument, with paging and pull-to-refresh. Subclasses supply the injection and the
 * adapter. CategorizedArticleListPresenter loads pages and calls back through the ArticleListView
 * and PagingView methods, which add items, show or hide the footer and end the refresh. mIsLoading
 * is set on every request and cleared by onStartPaging and onFinishPaging, so reaching the footer
 * triggers one page load at a time. Taps on articles, likes, pluses and users go to detail
 * screens, to the presenter or to the user's page.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import jp.melvoza.girlspic.plus.adapter.ArticleAdapter;
import jp.melvoza.girlspic.plus.adapter.holder.ConnectionErrorViewHolder;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.listener.ArticleClickListener;
import jp.melvoza.girlspic.plus.listener.LikeClickListener;
import jp.melvoza.girlspic.plus.listener.OnRefreshAnimationListener;
import jp.melvoza.girlspic.plus.listener.PlusClickListener;
import jp.melvoza.girlspic.plus.listener.ScrollListener;
import jp.melvoza.girlspic.plus.listener.UserClickListener;
import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.model.ArticleType;
import jp.melvoza.girlspic.plus.model.CategoryType;
import jp.melvoza.girlspic.plus.model.Referer;
import jp.melvoza.girlspic.plus.model.User;
import jp.melvoza.girlspic.plus.presenter.CategorizedArticleListPresenter;
import jp.melvoza.girlspic.plus.view.ArticleListView;
import jp.melvoza.girlspic.plus.view.ArticleView;
import jp.melvoza.girlspic.plus.view.PagingView;
import jp.melvoza.girlspic.plus.view.activity.MovieArticleDetailActivity;
import jp.melvoza.girlspic.plus.view.activity.PhotoArticleDetailActivity;
import jp.melvoza.girlspic.plus.view.activity.WebViewActivity;

/**
 * カテゴリの記事一覧(人気/新着)を表示する Fragment の基底クラス。
 * レイアウトマネージャとアダプタはサブクラスが決める。一番下まで見えたら次のページを読み込み、
 * スクロールと引っ張って更新の状態は親の {@link CategoryHotAndNewFragment} に伝える。
 */
public abstract class CategorizedArticleListFragment extends BaseDaggerFragment implements ArticleListView, ArticleView, PagingView,
        ArticleClickListener, LikeClickListener, PlusClickListener, UserClickListener,
        ConnectionErrorViewHolder.RetryClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set by the subclass's inject(), which onCreate calls before the presenter is used.
     */
    @Inject
    CategorizedArticleListPresenter mPresenter;

    protected View mView;
    protected RecyclerView mRecyclerView;
    /**
     * Kept when the view is re-created; it is null only until the first onCreateView.
     */
    protected ArticleAdapter mAdapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CategoryType mCategoryType;
    private Referer mReferer;

    /**
     * 読み込み中、または通信エラーで再読み込み待ちの間は true で、スクロールで次を読まない
     */
    private boolean mIsLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject();

        // Both arguments must be set by whoever creates the fragment, because getArguments() is
        // dereferenced without a null check.
        mCategoryType = (CategoryType) getArguments().getSerializable("bundle_category_id");
        mReferer = (Referer) getArguments().getSerializable("bundle_referer");
        // The presenter gets the category and then this fragment as its view, before any load
        // starts in onCreateView.
        mPresenter.init(mCategoryType);
        mPresenter.setView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_article_list, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.article_list_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.article_list_recycler_view);
        // The listener is added to each new RecyclerView, since a re-created view starts without
        // one.
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        // タブを切り替えて View が作り直されても、読み込んだ記事とページ位置はそのまま使う
        if (mAdapter == null) {
            mAdapter = createAdapter();
            mAdapter.setOnArticleClickListener(this);
            mAdapter.setOnLikeClickListener(this);
            mAdapter.setOnPlusClickListener(this);
            mAdapter.setOnUserClickListener(this);
            mAdapter.setOnRetryClickListener(this);
            // The first page loads only when a new adapter is created, that is once per fragment
            // instance, with isPaging false so the first-view page view is sent.
            loadArticleList(false);
        }
        return mView;
    }

    /**
     * 一覧のアダプタを生成する
     */
    @NonNull
    public abstract ArticleAdapter createAdapter();

    /**
     * DI
     */
    protected abstract void inject();

    /**
     * 記事一覧を読み込む
     *
     * @param isPaging 次のページの読み込みなら true
     */
    private void loadArticleList(boolean isPaging) {
        mIsLoading = true;
        // Any referer other than HOT counts as new; for example, a null referer loads the new
        // list.
        if (mReferer == Referer.HOT) {
            mPresenter.getHotArticleList();
            if (isPaging) {
                mPresenter.sendHotPageViewWhenPaging();
            } else {
                mPresenter.sendHotPageView();
            }
        } else {
            mPresenter.getNewArticleList();
            if (isPaging) {
                mPresenter.sendNewPageViewWhenPaging();
            } else {
                mPresenter.sendNewPageView();
            }
        }
    }

    /**
     * Reports idle or dragging to a parent that implements ScrollListener; every other state, such
     * as settling, counts as dragging.
     */
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            Fragment parent = getParentFragment();
            if (parent instanceof ScrollListener) {
                ((ScrollListener) parent).onScrollState(
                        newState == RecyclerView.SCROLL_STATE_IDLE ? ScrollListener.State.IDLE : ScrollListener.State.DRAGGING);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // 読み込み中のフッターが見えたら次のページを読み込む
            int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            // Three conditions must hold: no request outstanding, a footer in place, and the last
            // adapter position visible. For example, with getItemCount() at 21, position 20 must
            // be on screen.
            if (!mIsLoading && mAdapter.isAvailableFooter() && lastPosition == mAdapter.getItemCount() - 1) {
                loadArticleList(true);
            }
        }
    };

    @Override
    public void onRefresh() {
        Fragment parent = getParentFragment();
        if (parent instanceof OnRefreshAnimationListener) {
            ((OnRefreshAnimationListener) parent).onStartRefreshAnimation();
        }
        // The paging state is reset and the list cleared before reloading, so page one replaces
        // the old items instead of being appended to them.
        mPresenter.initializePagingState();
        mAdapter.clear();
        mAdapter.showProgress();
        loadArticleList(false);
    }

    /**
     * 引っ張って更新を終える
     */
    private void finishRefresh() {
        // The parent is told the refresh has ended only if pull-to-refresh was actually showing,
        // so paging callbacks after a plain scroll don't signal it.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            Fragment parent = getParentFragment();
            if (parent instanceof OnRefreshAnimationListener) {
                ((OnRefreshAnimationListener) parent).onEndRefreshAnimation();
            }
        }
    }

    @Override
    public void onRenderArticle(List<Article> items) {
        // Items are appended; a refresh empties the adapter beforehand.
        mAdapter.addItems(items);
    }

    @Override
    public void onNotConnected() {
        Toast.makeText(getActivity(), R.string.toast_not_connected, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updatePlus(long articleId, int plusCnt, boolean isPlused) {
        mAdapter.updatePlusStatus(articleId, plusCnt, isPlused);
    }

    @Override
    public void updateLike(long articleId, int likeCnt, boolean isLiked) {
        mAdapter.updateLikeStatus(articleId, likeCnt, isLiked);
    }

    @Override
    public void onStartPaging() {
        // Loading is allowed again while the footer stays in its progress state, so reaching the
        // footer requests the next page.
        mIsLoading = false;
        mAdapter.showProgress();
        finishRefresh();
    }

    @Override
    public void onFinishPaging() {
        mIsLoading = false;
        mAdapter.hideFooter();
        finishRefresh();
    }

    @Override
    public void onErrorPaging() {
        // mIsLoading stays true here, so scrolling won't request the failed page again; only
        // onRetryClick or a pull-to-refresh loads again.
        mAdapter.showConnectionError();
        finishRefresh();
    }

    @Override
    public void onRetryClick() {
        mAdapter.showProgress();
        // The retry counts as a paging load, so the paging page-view event is sent, not the
        // first-view one.
        loadArticleList(true);
    }

    @Override
    public void onArticleClick(@NonNull Article article) {
        if (article.articleType == ArticleType.MOVIE) {
            MovieArticleDetailActivity.startActivity(getActivity(), article.globalId);
        } else {
            // 人気は一覧の位置から、新着は記事IDからこのカテゴリの画像をフリックで見せる
            PhotoArticleDetailActivity.startActivity(getActivity(), mCategoryType, mReferer, article.globalId,
                    mAdapter.getItemPosition(article));
        }
    }

    @Override
    public void onLikeClick(long globalId, View v) {
        // The button's selected state is passed as the current like state, and the displayed count
        // changes when the presenter calls back updateLike.
        mPresenter.toggleLike(globalId, v.isSelected());
    }

    @Override
    public void onPlusClick(long globalId, View v) {
        // Follows the same pattern as likes, with updatePlus as the callback.
        mPresenter.togglePlus(globalId, v.isSelected());
    }

    @Override
    public void onUserClick(@NonNull User user) {
        // The user's id fills the URL_MYPAGE_FORMAT pattern, and the page opens in
        // WebViewActivity.
        WebViewActivity.startActivity(getActivity(), String.format(ApplicationConst.WebView.URL_MYPAGE_FORMAT, user.id));
    }
}
