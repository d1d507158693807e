package jp.melvoza.girlspic.plus.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import java.util.List;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.adapter.PhotoArticleDetailAdapter;
import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.model.PhotoArticle;
import jp.melvoza.girlspic.plus.presenter.PhotoArticleDetailPresenter;
import jp.melvoza.girlspic.plus.repository.CategoryColumnRepository;
import jp.melvoza.girlspic.plus.view.FlickView;

/**
 * 画像記事詳細 Activity。
 */
public class PhotoArticleDetailActivity extends LoginBroadcastActivity implements FlickView<PhotoArticle> {

    private static final String BUNDLE_GLOBAL_ID = "bundle_global_id";

    @Inject
    PhotoArticleDetailPresenter mPresenter;
    @Inject
    PhotoArticleDetailAdapter mAdapter;
    @Inject
    CategoryColumnRepository mCategoryColumnRepository;

    public static void startActivity(@NonNull Context context, long globalId) {
        Intent intent = new Intent(context, PhotoArticleDetailActivity.class);
        intent.putExtra(BUNDLE_GLOBAL_ID, globalId);
        context.startActivity(intent);
    }

    @Override
    public void onNextItems(List<PhotoArticle> items) {
    }

    @Override
    public void onRenderArticle(@NonNull Article data) {
    }

    @Override
    public void updatePlus(int count, boolean isPlused) {
    }

    @Override
    public void updateLike(int count, boolean isLiked) {
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLoginFailure(Throwable throwable) {
    }

    @Override
    public void onLogoutSuccess() {
    }

    @Override
    public void onLogoutFailure(Throwable throwable) {
    }
}
