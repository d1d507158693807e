/*
 * Shows photo articles in a pager inside the shared detail list, in one of two modes chosen from
 * the launch intent. With a category extra, it pages through that category starting at the given
 * offset and asks the presenter for the next page whenever the last loaded photo is selected.
 * Without one, it loads a single article. Each photo selection fetches its article, and
 * onRenderArticle then makes that article current, reloads its comments and related modules and
 * refreshes the menu. Menu, comment, like and plus actions all act on mCurrentArticle and are
 * skipped while it is null.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.List;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.adapter.ArticleDetailAdapter;
import jp.melvoza.girlspic.plus.adapter.PhotoArticleDetailAdapter;
import jp.melvoza.girlspic.plus.di.modules.ActivityModule;
import jp.melvoza.girlspic.plus.listener.ShowMoreCategoryClickListener;
import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.model.ArticleType;
import jp.melvoza.girlspic.plus.model.CategoryType;
import jp.melvoza.girlspic.plus.model.PhotoArticle;
import jp.melvoza.girlspic.plus.model.Referer;
import jp.melvoza.girlspic.plus.presenter.PhotoArticleDetailPresenter;
import jp.melvoza.girlspic.plus.repository.CategoryColumnRepository;
import jp.melvoza.girlspic.plus.view.ArticleModuleListView;
import jp.melvoza.girlspic.plus.view.DeleteView;
import jp.melvoza.girlspic.plus.view.FlickView;
import jp.melvoza.girlspic.plus.view.PagingView;

/**
 * 画像記事詳細 Activity。
 * カテゴリの一覧から来たときはそのカテゴリの画像をフリックで切り替え、URL から来たときは1件だけ表示する。
 * 表示中の記事の詳細、好き/加える、コメント、関連記事のモジュールを並べる。
 */
public class PhotoArticleDetailActivity extends ArticleDetailActivity implements FlickView<PhotoArticle>, PagingView,
        ArticleModuleListView, DeleteView {

    /**
     * Only the category starter puts the category, referer and offset extras, and their absence is
     * what selects single-article mode.
     */
    private static final String BUNDLE_GLOBAL_ID = "bundle_global_id";
    private static final String BUNDLE_CATEGORY_TYPE = "bundle_category_type";
    private static final String BUNDLE_REFERER = "bundle_referer";
    private static final String BUNDLE_OFFSET = "bundle_offset";

    @Inject
    PhotoArticleDetailPresenter mPresenter;
    @Inject
    PhotoArticleDetailAdapter mAdapter;
    @Inject
    CategoryColumnRepository mCategoryColumnRepository;


    /**
     * カテゴリの画像をフリックで見ているなら true
     */
    private boolean mIsFlick;
    /**
     * 次のページを読み込み中、または最後のページまで読み込んだら true
     */
    private boolean mIsLoading;
    /**
     * This is the last article delivered to onRenderArticle, so it follows the selected photo
     * rather than the id in the intent.
     */
    @Nullable
    private Article mCurrentArticle;

    /**
     * 画像記事を1件だけ表示する
     */
    public static void startActivity(@NonNull Context context, long globalId) {
        Intent intent = new Intent(context, PhotoArticleDetailActivity.class);
        intent.putExtra(BUNDLE_GLOBAL_ID, globalId);
        context.startActivity(intent);
    }

    /**
     * カテゴリの画像をその記事からフリックで表示する
     *
     * @param offset 人気の一覧での記事の位置
     */
    public static void startActivity(@NonNull Context context, @NonNull CategoryType categoryType, @NonNull Referer referer,
                                     long globalId, int offset) {
        // The offset is only passed to the presenter's init and is not used by this screen itself.
        Intent intent = new Intent(context, PhotoArticleDetailActivity.class);
        intent.putExtra(BUNDLE_GLOBAL_ID, globalId);
        intent.putExtra(BUNDLE_CATEGORY_TYPE, categoryType);
        intent.putExtra(BUNDLE_REFERER, referer);
        intent.putExtra(BUNDLE_OFFSET, offset);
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
        inject();

        // The view is set and the credentials synced before any fetch is started.
        mPresenter.setView(this);
        mPresenter.syncCredentials();

        // 表示中の画像が変わったら、その記事の詳細を出し、最後の画像で次のページを読み込む
        mAdapter.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every selection loads that photo's article, so the header, comments and modules
                // follow the flick.
                mPresenter.getCachedArticle(mAdapter.getItemArticleId(position));
                // The next page is requested only in flick mode, only while mIsLoading is false,
                // and only on the last loaded photo. For example, with 20 photos loaded, selecting
                // position 19 calls getFlickList.
                if (mIsFlick && !mIsLoading && position == mAdapter.getPagerCount() - 1) {
                    mPresenter.getFlickList();
                }
            }
        });
        mAdapter.setOnShowMoreClickListener(new ShowMoreCategoryClickListener() {
            @Override
            public void onShowMoreClickListener(int categoryId) {
                // "Show more" is routed through onCategoryClick so that the same availability
                // check applies.
                onCategoryClick(categoryId);
            }
        });
        setUpArticleDetail(mAdapter);

        long globalId = getIntent().getLongExtra(BUNDLE_GLOBAL_ID, 0);
        CategoryType categoryType = (CategoryType) getIntent().getSerializableExtra(BUNDLE_CATEGORY_TYPE);
        // The category extra is present only when the category starter was used, so its presence
        // chooses flick mode, and the offset defaults to 0.
        mIsFlick = categoryType != null;
        if (mIsFlick) {
            mPresenter.init(categoryType, (Referer) getIntent().getSerializableExtra(BUNDLE_REFERER), globalId,
                    getIntent().getIntExtra(BUNDLE_OFFSET, 0));
            mPresenter.getFlickList();
        } else {
            mPresenter.getPhotoArticle(globalId);
        }
        mPresenter.sendPv("app_view_photo_detail");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // 自分の投稿だけ削除できる
        menu.findItem(R.id.action_delete).setVisible(mCurrentArticle != null && mCurrentArticle.isMyPost);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Before an article is rendered, every item goes to the base class, so the up button still
        // closes the screen while share, copy, report and delete do nothing.
        if (mCurrentArticle == null) {
            return super.onOptionsItemSelected(item);
        }
        // Actions target the rendered article, which after flicking may differ from the id the
        // screen was opened with.
        long globalId = mCurrentArticle.globalId;
        switch (item.getItemId()) {
            case R.id.action_share_twitter:
                mPresenter.shareContents(globalId, R.string.share_twitter_format);
                break;
            case R.id.action_share_facebook:
                mPresenter.shareContents(globalId, R.string.share_facebook_format);
                break;
            case R.id.action_copy_url:
                mPresenter.copyUrl(globalId);
                break;
            case R.id.action_report:
                mPresenter.sendReport(globalId);
                break;
            case R.id.action_delete:
                mPresenter.deleteArticle(globalId);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onNextItems(List<PhotoArticle> items) {
        // The count is checked before addItems grows it, and an empty first page renders no
        // article.
        boolean isFirstPage = mAdapter.getPagerCount() == 0;
        mAdapter.addItems(items);
        // 最初のページは先頭の画像の記事を表示する
        if (isFirstPage && !items.isEmpty()) {
            // Only the first page triggers this, because later photos are reached by selection,
            // which fetches their articles in onPageSelected.
            mPresenter.getCachedArticle(items.get(0).globalId);
        }
    }

    @Override
    public void onRenderArticle(@NonNull Article data) {
        mCurrentArticle = data;
        mAdapter.setDetailHeader(data);
        // Comments and modules are reloaded for each rendered article, so flicking to another
        // photo replaces them.
        mPresenter.getCommentList(data.globalId);
        mPresenter.getModuleList(data.globalId);
        // This runs onPrepareOptionsMenu again, so the delete item's visibility follows the new
        // article's isMyPost.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onStartPaging() {
        // This blocks further page requests from onPageSelected until the finish or error callback
        // clears it.
        mIsLoading = true;
    }

    @Override
    public void onFinishPaging() {
        mIsLoading = false;
    }

    @Override
    public void onErrorPaging() {
        // Clearing the flag on error lets the next selection of the last photo try again.
        mIsLoading = false;
    }

    @Override
    public void renderModuleList(@NonNull List<Article> articleList) {
        mAdapter.setArticleModuleList(new ArticleDetailAdapter.ArticleModule<>(articleList));
    }

    @Override
    public void onDeleted() {
        finish();
    }

    @Override
    protected void addComment(@NonNull String comment) {
        if (mCurrentArticle != null) {
            mPresenter.addComment(mCurrentArticle.globalId, comment);
        }
    }

    @Override
    public void onLikeClick(long globalId, View v) {
        if (mCurrentArticle != null) {
            // The tapped id is combined with the current article's like state.
            mPresenter.toggleLike(globalId, mCurrentArticle.isLike);
        }
    }

    @Override
    public void onPlusClick(long globalId, View v) {
        if (mCurrentArticle != null) {
            mPresenter.togglePlus(globalId, mCurrentArticle.isPlus);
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
        // Movie articles open the movie screen, and all others open a single photo screen without
        // flicking.
        if (article.articleType == ArticleType.MOVIE) {
            MovieArticleDetailActivity.startActivity(this, article.globalId);
        } else {
            startActivity(this, article.globalId);
        }
    }

    @Override
    public void CommentDeleteClickListener(String commentId) {
        if (mCurrentArticle != null) {
            mPresenter.deleteComment(mCurrentArticle.globalId, commentId);
        }
    }

    @Override
    public void onCommentReadMoreClick() {
        if (mCurrentArticle != null) {
            mPresenter.getReadMoreCommentList(mCurrentArticle.globalId);
        }
    }

    @Override
    public void onLoginSuccess() {
        // The credentials are resynced after login or logout, so later actions use the new state.
        mPresenter.syncCredentials();
    }

    @Override
    public void onLogoutSuccess() {
        mPresenter.syncCredentials();
    }
}
