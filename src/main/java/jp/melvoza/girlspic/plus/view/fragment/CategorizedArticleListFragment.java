package jp.melvoza.girlspic.plus.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.adapter.ArticleAdapter;
import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.presenter.CategorizedArticleListPresenter;
import jp.melvoza.girlspic.plus.view.ArticleListView;
import jp.melvoza.girlspic.plus.view.ArticleView;
import jp.melvoza.girlspic.plus.view.PagingView;

/**
 * カテゴリの記事一覧(人気/新着)を表示する Fragment の基底クラス。
 * レイアウトマネージャとアダプタはサブクラスが決める。
 */
public abstract class CategorizedArticleListFragment extends BaseDaggerFragment implements ArticleListView, ArticleView, PagingView {

    @Inject
    CategorizedArticleListPresenter mPresenter;

    protected View mView;
    protected RecyclerView mRecyclerView;
    protected ArticleAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAdapter = createAdapter();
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

    @Override
    public void onRenderArticle(List<Article> items) {
        mAdapter.addItems(items);
    }

    @Override
    public void onNotConnected() {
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
        mAdapter.showProgress();
    }

    @Override
    public void onFinishPaging() {
        mAdapter.hideFooter();
    }

    @Override
    public void onErrorPaging() {
        mAdapter.showConnectionError();
    }
}
