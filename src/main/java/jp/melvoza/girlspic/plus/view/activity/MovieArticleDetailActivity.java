package jp.melvoza.girlspic.plus.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.adapter.ArticleDetailAdapter;
import jp.melvoza.girlspic.plus.adapter.MovieArticleDetailAdapter;
import jp.melvoza.girlspic.plus.adapter.holder.CommentModuleViewHolder;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.di.modules.ActivityModule;
import jp.melvoza.girlspic.plus.listener.ArticleClickListener;
import jp.melvoza.girlspic.plus.listener.CategoryClickListener;
import jp.melvoza.girlspic.plus.listener.LikeClickListener;
import jp.melvoza.girlspic.plus.listener.PlusClickListener;
import jp.melvoza.girlspic.plus.listener.TagClickListener;
import jp.melvoza.girlspic.plus.listener.UserClickListener;
import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.model.CategoryType;
import jp.melvoza.girlspic.plus.model.Comment;
import jp.melvoza.girlspic.plus.model.MovieArticle;
import jp.melvoza.girlspic.plus.model.Referer;
import jp.melvoza.girlspic.plus.model.User;
import jp.melvoza.girlspic.plus.movie.ExoPlayerFactory;
import jp.melvoza.girlspic.plus.presenter.MovieArticleDetailPresenter;
import jp.melvoza.girlspic.plus.repository.CategoryColumnRepository;
import jp.melvoza.girlspic.plus.view.BadRequestView;
import jp.melvoza.girlspic.plus.view.MovieArticleView;
import jp.melvoza.girlspic.plus.view.NetworkStateView;

/**
 * 動画記事詳細 Activity。
 * 上で HLS の動画を再生し、下に記事の詳細、好き/加える、新着の動画、コメントを並べる。
 * 画面を離れると再生位置を覚えて止め、戻るとその位置から再開できる。
 */
public class MovieArticleDetailActivity extends LoginBroadcastActivity implements MovieArticleView, BadRequestView,
        NetworkStateView, ExoPlayerFactory.HlsRendererBuilder.RendererCallback,
        LikeClickListener, PlusClickListener, UserClickListener, TagClickListener, CategoryClickListener, ArticleClickListener,
        jp.melvoza.girlspic.plus.view.widget.CommentView.CommentDeleteListener, CommentModuleViewHolder.CommentReadMoreListener {

    private static final String BUNDLE_GLOBAL_ID = "bundle_global_id";

    @Inject
    MovieArticleDetailPresenter mPresenter;
    @Inject
    CategoryColumnRepository mCategoryColumnRepository;

    private MovieArticleDetailAdapter mAdapter = new MovieArticleDetailAdapter();
    private RecyclerView mRecyclerView;
    private EditText mCommentEditText;

    @Nullable
    private MovieArticle mMovieArticle;
    @Nullable
    private String mHlsUrl;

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
        setContentView(R.layout.activity_article_detail);
        inject();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.movie_surface_view);
        surfaceView.setVisibility(View.VISIBLE);
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.toggleMediaController();
            }
        });

        mAdapter.setOnLikeClickListener(this);
        mAdapter.setOnPlusClickListener(this);
        mAdapter.setOnUserClickListener(this);
        mAdapter.setOnTagClickListener(this);
        mAdapter.setOnCategoryClickListener(this);
        mAdapter.setOnArticleModuleClickListener(this);
        mAdapter.setOnCommentDeleteClickListener(this);
        mAdapter.setOnCommentReadMoreClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.article_detail_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mCommentEditText = (EditText) findViewById(R.id.comment_edit_text);
        findViewById(R.id.comment_send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.addComment(mCommentEditText.getText().toString());
            }
        });

        mPresenter.setView(this);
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
            onLoadHlsUrl(mHlsUrl);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onViewPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onViewDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_article_detail, menu);
        // 動画は削除できない
        menu.findItem(R.id.action_delete).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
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
        mPresenter.playHlsVideo(this, hlsUrl, this, null, null);
    }

    @Override
    public void onRender(@NonNull MediaCodecVideoTrackRenderer videoRenderer, @NonNull MediaCodecAudioTrackRenderer audioRenderer) {
        mPresenter.setRenderers(videoRenderer, audioRenderer);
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
    public void updatePlus(int count, boolean isPlus) {
        mAdapter.updatePlus(count, isPlus);
    }

    @Override
    public void updateLike(int count, boolean isLike) {
        mAdapter.updateLike(count, isLike);
    }

    @Override
    public void renderCommentList(int totalSize, @NonNull List<Comment> data) {
        mAdapter.setComment(new ArticleDetailAdapter.CommentModule(totalSize, data));
    }

    @Override
    public void renderReadMoreCommentList(int totalSize, @NonNull List<Comment> data) {
        // 古いコメントは上に足す
        mAdapter.addFirstComment(new ArticleDetailAdapter.CommentModule(totalSize, data));
    }

    @Override
    public void deleteComment(String commentId) {
        mAdapter.deleteComment(commentId);
    }

    @Override
    public void clearInputComment() {
        mCommentEditText.setText("");
    }

    @Override
    public void moveToLatestComment() {
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    @Override
    public void onBadRequest() {
        // 削除済みの記事
        Toast.makeText(this, R.string.label_already_deleted, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onNotConnected() {
        Toast.makeText(this, R.string.toast_not_connected, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUnAuthorized() {
        onLogin();
    }

    @Override
    public void onLikeClick(long globalId, View v) {
        if (mMovieArticle != null) {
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
    public void onUserClick(@NonNull User user) {
        WebViewActivity.startActivity(this, String.format(ApplicationConst.WebView.URL_MYPAGE_FORMAT, user.id));
    }

    @Override
    public void onTagClick(@NonNull String tagName) throws UnsupportedEncodingException {
        WebViewActivity.startActivity(this, ApplicationConst.WebView.URL_BASE + "search?q=" + URLEncoder.encode(tagName, "UTF-8"));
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
        mPresenter.syncCredentials();
    }

    @Override
    public void onLoginFailure(Throwable throwable) {
    }

    @Override
    public void onLogoutSuccess() {
        mPresenter.syncCredentials();
    }

    @Override
    public void onLogoutFailure(Throwable throwable) {
    }
}
