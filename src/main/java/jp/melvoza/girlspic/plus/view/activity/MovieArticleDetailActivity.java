/*
 * Plays an article's HLS movie on a SurfaceView above the shared detail list. onCreate gives the
 * presenter this view and starts fetching the article, the comments and the related movies. When
 * the presenter reports the stream URL, onLoadHlsUrl starts playback, and the built renderers come
 * back through onRender together with the stored pause position. onPause captures that position,
 * onResume replays the last URL, and onSaveInstanceState keeps the position when the activity is
 * recreated. Menu actions and list taps are passed to the presenter.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;

import java.util.List;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.adapter.ArticleDetailAdapter;
import jp.melvoza.girlspic.plus.adapter.MovieArticleDetailAdapter;
import jp.melvoza.girlspic.plus.di.modules.ActivityModule;
import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.model.CategoryType;
import jp.melvoza.girlspic.plus.model.MovieArticle;
import jp.melvoza.girlspic.plus.model.Referer;
import jp.melvoza.girlspic.plus.movie.ExoPlayerFactory;
import jp.melvoza.girlspic.plus.presenter.MovieArticleDetailPresenter;
import jp.melvoza.girlspic.plus.repository.CategoryColumnRepository;
import jp.melvoza.girlspic.plus.view.BadRequestView;
import jp.melvoza.girlspic.plus.view.MovieArticleView;

/**
 * 動画記事詳細 Activity。
 * 上で HLS の動画を再生し、下に記事の詳細、好き/加える、新着の動画、コメントを並べる。
 * 画面を離れると再生位置を覚えて止め、戻るとその位置から再開できる。
 */
public class MovieArticleDetailActivity extends ArticleDetailActivity implements MovieArticleView, BadRequestView,
        ExoPlayerFactory.HlsRendererBuilder.RendererCallback {

    private static final String BUNDLE_GLOBAL_ID = "bundle_global_id";
    private static final String BUNDLE_PAUSE_POSITION = "bundle_pause_position";

    @Inject
    MovieArticleDetailPresenter mPresenter;
    @Inject
    CategoryColumnRepository mCategoryColumnRepository;

    /**
     * The adapter is created with the activity rather than injected, so it already exists when
     * setUpArticleDetail runs in onCreate.
     */
    private MovieArticleDetailAdapter mAdapter = new MovieArticleDetailAdapter();

    /**
     * This is null until renderDetailHeader runs, and like and plus taps are ignored until then.
     */
    @Nullable
    private MovieArticle mMovieArticle;
    /**
     * This is set by onLoadHlsUrl, and while it is null onResume starts no playback.
     */
    @Nullable
    private String mHlsUrl;
    /**
     * 画面を離れたときの再生位置(ms)。作り直された画面でもここから再開する
     */
    private long mPausePosition;

    public static void startActivity(@NonNull Context context, long globalId) {
        Intent intent = new Intent(context, MovieArticleDetailActivity.class);
        intent.putExtra(BUNDLE_GLOBAL_ID, globalId);
        context.startActivity(intent);
    }

    private void inject() {
        getApplicationComponent()
                .addSubGraph(new ActivityModule(this))
                .inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes after super.onCreate, which has already set the layout, and before the
        // presenter is used below.
        inject();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.movie_surface_view);
        // The surface lives in the layout shared with the photo screen, and only this screen makes
        // it visible.
        surfaceView.setVisibility(View.VISIBLE);
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.toggleMediaController();
            }
        });

        setUpArticleDetail(mAdapter);

        // The position is restored before any playback, so the first onRender continues where the
        // previous instance stopped rather than at 0.
        if (savedInstanceState != null) {
            mPausePosition = savedInstanceState.getLong(BUNDLE_PAUSE_POSITION);
        }
        // The view must be set before init and the fetches, because their results come back
        // through this activity.
        mPresenter.setView(this);
        // If the id extra is missing, the id falls back to 0.
        mPresenter.init(getIntent().getLongExtra(BUNDLE_GLOBAL_ID, 0), surfaceView);
        mPresenter.syncCredentials();
        mPresenter.getMovieArticle();
        mPresenter.getCommentList();
        mPresenter.getMovieModule();
        mPresenter.sendPv("app_view_movie_detail");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 離れる前の位置から続きを用意する
        if (mHlsUrl != null) {
            // Replaying the stored URL rebuilds the renderers, and onRender then passes
            // mPausePosition. The URL stays null until the presenter reports it.
            onLoadHlsUrl(mHlsUrl);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is read before the presenter is told that the view has paused. For example,
        // leaving at 42,000 ms stores 42000 for the next onRender.
        mPausePosition = mPresenter.getPausePosition();
        mPresenter.onViewPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The position is saved so that a recreated activity reads it back in onCreate.
        outState.putLong(BUNDLE_PAUSE_POSITION, mPausePosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onViewDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // 動画は削除できない
        menu.findItem(R.id.action_delete).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share_twitter:
                mPresenter.shareContents(R.string.share_twitter_format);
                break;
            case R.id.action_share_facebook:
                mPresenter.shareContents(R.string.share_facebook_format);
                break;
            case R.id.action_copy_url:
                mPresenter.copyUrl();
                break;
            case R.id.action_report:
                mPresenter.sendReport();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onLoadHlsUrl(@NonNull String hlsUrl) {
        mHlsUrl = hlsUrl;
        // This activity is passed as the renderer callback, and the built renderers arrive in
        // onRender.
        mPresenter.playHlsVideo(this, hlsUrl, this, null, null);
    }

    @Override
    public void onRender(@NonNull MediaCodecVideoTrackRenderer videoRenderer, @NonNull MediaCodecAudioTrackRenderer audioRenderer) {
        mPresenter.setRenderers(videoRenderer, audioRenderer, mPausePosition);
    }

    @Override
    public void onError(Exception e) {
        Toast.makeText(this, R.string.toast_movie_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void renderDetailHeader(MovieArticle movieArticle) {
        mMovieArticle = movieArticle;
        mAdapter.setDetailHeader(movieArticle);
    }

    @Override
    public void renderMovieList(@NonNull List<MovieArticle> data) {
        mAdapter.setArticleModuleList(new ArticleDetailAdapter.ArticleModule<>(data));
    }

    @Override
    public void onBadRequest() {
        // 削除済みの記事
        Toast.makeText(this, R.string.label_already_deleted, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void addComment(@NonNull String comment) {
        mPresenter.addComment(comment);
    }

    @Override
    public void onLikeClick(long globalId, View v) {
        if (mMovieArticle != null) {
            // The header's current like flag is passed on, and the tapped id is not used because
            // this screen shows a single article.
            mPresenter.toggleLike(mMovieArticle.isLike);
        }
    }

    @Override
    public void onPlusClick(long globalId, View v) {
        if (mMovieArticle != null) {
            mPresenter.togglePlus(mMovieArticle.isPlus);
        }
    }

    @Override
    public void onCategoryClick(int categoryId) {
        // 表示していないカテゴリへは移らない
        if (mCategoryColumnRepository.isAvailableCategoryId(categoryId)) {
            MainActivity.startActivity(this, CategoryType.valueOf(categoryId), Referer.HOT);
        }
    }

    @Override
    public void onArticleClick(@NonNull Article article) {
        // Every related article opens another movie detail screen on top of this one, whatever its
        // type.
        startActivity(this, article.globalId);
    }

    @Override
    public void CommentDeleteClickListener(String commentId) {
        mPresenter.deleteComment(commentId);
    }

    @Override
    public void onCommentReadMoreClick() {
        mPresenter.getReadMoreCommentList();
    }

    @Override
    public void onLoginSuccess() {
        // Both login and logout resync the credentials, so later like, plus and comment calls use
        // the new state.
        mPresenter.syncCredentials();
    }

    @Override
    public void onLogoutSuccess() {
        mPresenter.syncCredentials();
    }
}
