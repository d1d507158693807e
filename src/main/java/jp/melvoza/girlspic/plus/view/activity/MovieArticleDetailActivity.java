package jp.melvoza.girlspic.plus.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import java.util.List;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.model.Comment;
import jp.melvoza.girlspic.plus.model.MovieArticle;
import jp.melvoza.girlspic.plus.presenter.MovieArticleDetailPresenter;
import jp.melvoza.girlspic.plus.repository.CategoryColumnRepository;
import jp.melvoza.girlspic.plus.view.MovieArticleView;

/**
 * 動画記事詳細 Activity。
 */
public class MovieArticleDetailActivity extends LoginBroadcastActivity implements MovieArticleView {

    private static final String BUNDLE_GLOBAL_ID = "bundle_global_id";

    @Inject
    MovieArticleDetailPresenter mPresenter;
    @Inject
    CategoryColumnRepository mCategoryColumnRepository;

    public static void startActivity(@NonNull Context context, long globalId) {
        Intent intent = new Intent(context, MovieArticleDetailActivity.class);
        intent.putExtra(BUNDLE_GLOBAL_ID, globalId);
        context.startActivity(intent);
    }

    @Override
    public void onLoadHlsUrl(@NonNull String hlsUrl) {
    }

    @Override
    public void renderDetailHeader(MovieArticle movieArticle) {
    }

    @Override
    public void renderMovieList(@NonNull List<MovieArticle> data) {
    }

    @Override
    public void updatePlus(int count, boolean isPlus) {
    }

    @Override
    public void updateLike(int count, boolean isLike) {
    }

    @Override
    public void renderCommentList(int totalSize, @NonNull List<Comment> data) {
    }

    @Override
    public void renderReadMoreCommentList(int totalSize, @NonNull List<Comment> data) {
    }

    @Override
    public void deleteComment(String commentId) {
    }

    @Override
    public void clearInputComment() {
    }

    @Override
    public void moveToLatestComment() {
    }

    @Override
    public void onUnAuthorized() {
        onLogin();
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
