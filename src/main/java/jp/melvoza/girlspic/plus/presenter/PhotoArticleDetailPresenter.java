/*
 * Loads photo articles from ApiClient for a flick view and keeps every received article in a cache
 * keyed by globalId. Like, plus, comment, module, share, report and copy actions are served from
 * that cache and the API. init must run before getFlickList, whose paging cursor (mNextGlobalId,
 * mOffset) each response advances. setView must run before any request, and getFlickList and
 * getPhotoArticle cast mView to PagingView without checking. Errors pass through two subscriber
 * bases: one reports only offline failures, the other also reports unauthorized ones.
 */
package jp.melvoza.girlspic.plus.presenter;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.di.PerActivity;
import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.model.CategoryType;
import jp.melvoza.girlspic.plus.model.PhotoArticle;
import jp.melvoza.girlspic.plus.model.PhotoArticleFlick;
import jp.melvoza.girlspic.plus.model.Referer;
import jp.melvoza.girlspic.plus.net.ApiClient;
import jp.melvoza.girlspic.plus.net.TrackingClient;
import jp.melvoza.girlspic.plus.net.dto.response.ArticleDetail;
import jp.melvoza.girlspic.plus.net.dto.response.CommentAdd;
import jp.melvoza.girlspic.plus.net.dto.response.CommentList;
import jp.melvoza.girlspic.plus.net.dto.response.LikeCommon;
import jp.melvoza.girlspic.plus.net.dto.response.ModuleList;
import jp.melvoza.girlspic.plus.net.dto.response.PlusCommon;
import jp.melvoza.girlspic.plus.net.dto.response.ResponseStatus;
import jp.melvoza.girlspic.plus.net.exception.BadResponseException;
import jp.melvoza.girlspic.plus.net.exception.OfflineException;
import jp.melvoza.girlspic.plus.net.exception.UnAuthorizedException;
import jp.melvoza.girlspic.plus.view.ArticleModuleListView;
import jp.melvoza.girlspic.plus.view.CommentView;
import jp.melvoza.girlspic.plus.view.DeleteView;
import jp.melvoza.girlspic.plus.view.FlickView;
import jp.melvoza.girlspic.plus.view.NeedAuthorizeView;
import jp.melvoza.girlspic.plus.view.NetworkStateView;
import jp.melvoza.girlspic.plus.view.PagingView;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 画像記事表示のプレゼンター。
 */
@PerActivity
public class PhotoArticleDetailPresenter implements Presenter<FlickView<PhotoArticle>> {

    private static final String TAG = PhotoArticleDetailPresenter.class.getSimpleName();
    private FlickView<PhotoArticle> mView;
    private @NonNull ApiClient mApiClient;
    /**
     * Comment page last requested. getCommentList and addComment reset it to 1, and
     * getReadMoreCommentList increments it before each request.
     */
    private int mCommentPage = 1;
    private CategoryType mCategoryType;
    private Referer mReferer;
    private @NonNull TrackingClient mTrackingClient;
    private @NonNull Context mContext;
    @Nullable
    Long mNextGlobalId;
    /**
     * Second half of the paging cursor, sent and replaced together with mNextGlobalId.
     */
    private int mOffset;
    // メールで記事シェアする場合にURLが必要になる
    private @NonNull Map<Long, Article> mCacheArticleMap = new HashMap<>();

    @Inject
    public PhotoArticleDetailPresenter(@NonNull Context context, @NonNull ApiClient apiClient, @NonNull TrackingClient trackingClient) {
        mContext = context;
        mApiClient = apiClient;
        mTrackingClient = trackingClient;
    }

    /**
     * These values are sent unchanged on the first getFlickList call and are then replaced by the
     * server's values.
     */
    public void init(@NonNull CategoryType categoryType, @NonNull Referer referer, Long globalId, int offset) {
        mCategoryType = categoryType;
        mReferer = referer;
        mNextGlobalId = globalId;
        mOffset = offset;
    }

    @Override
    public void setView(@NonNull FlickView<PhotoArticle> view) {
        mView = view;
    }

    /**
     * 認証情報を同期
     */
    public void syncCredentials() {
        mApiClient.syncCredential();
    }

    /**
     * Signals paging start, then requests the batch at the current cursor. On success the cursor
     * advances, the batch is cached, and the view receives it.
     */
    public void getFlickList() {
        ((PagingView) mView).onStartPaging();
        mApiClient.photoFlickList(mCategoryType, mReferer, mNextGlobalId, mOffset)
                  .subscribe(new CheckNetworkSubscriber<PhotoArticleFlick>() {
                      @Override
                      public void onError(Throwable e) {
                          // super.onError reports an offline failure first; onErrorPaging then
                          // runs for every error, offline or not.
                          super.onError(e);
                          ((PagingView) mView).onErrorPaging();
                      }

                      @Override
                      public void onNext(PhotoArticleFlick model) {
                          mNextGlobalId  = model.nextGlobalId;
                          mOffset        = model.offset;
                          // The cache is filled before the view receives the items, so
                          // getCachedArticle already finds them while onNextItems runs.
                          updateArticleCache(model);
                          mView.onNextItems(model.photoArticleList);
                          if (mNextGlobalId != null) {
                              ((PagingView) mView).onFinishPaging();
                          }
                      }
                  });

    }

    /**
     * ターゲットの画像記事を取得する。
     *
     * @param globalId 画像記事ID
     */
    public void getPhotoArticle(long globalId) {
        ((PagingView) mView).onFinishPaging();
        // Fetches one article by ID outside the paging cursor, which this method leaves unchanged.
        mApiClient.getArticleDetailById(globalId)
                  .subscribe(new CheckNetworkSubscriber<ArticleDetail>() {
                      @Override
                      public void onError(Throwable e) {
                          // The deleted-article branch below needs both a BadResponseException and
                          // a view that implements DeleteView. Other errors skip it, and every
                          // error still ends in onErrorPaging.
                          super.onError(e);

                          // 削除済みの記事の場合はtoastを表示して削除を通知する。
                          if (e instanceof BadResponseException && mView instanceof DeleteView) {
                              Toast.makeText(mContext, R.string.label_already_deleted, Toast.LENGTH_LONG).show();
                              ((DeleteView) mView).onDeleted();
                          }

                          ((PagingView) mView).onErrorPaging();
                      }

                      @Override
                      public void onNext(ArticleDetail model) {
                          // The single article is wrapped in a one-item PhotoArticleFlick so that
                          // the same cache and onNextItems path as paging can be reused. The cast
                          // requires model.data to be a PhotoArticle.
                          PhotoArticleFlick dummy = new PhotoArticleFlick();
                          dummy.photoArticleList.add((PhotoArticle) model.data);
                          updateArticleCache(dummy);
                          mView.onNextItems(dummy.photoArticleList);
                      }
                  });
    }

    /**
     * キャッシュに画像記事を保存する。
     *
     * @param model APIレスポンス
     */
    private void updateArticleCache(PhotoArticleFlick model) {
        // Entries are keyed by globalId, so an article that arrives again replaces the older
        // cached object.
        for (Article article : model.photoArticleList) {
            mCacheArticleMap.put(article.globalId, article);
        }
    }

    /**
     * キャッシュの記事を描画開始させる。
     *
     * @param globalId 画像記事ID
     */
    public void getCachedArticle(long globalId) {
        // Does nothing for an ID that never arrived through getFlickList or getPhotoArticle.
        Article article = findArticleById(globalId);

        if (article != null) {
            mView.onRenderArticle(article);
        }
    }

    /**
     * 好きなフラグを変更する。
     *
     * @param globalId   画像記事ID
     * @param isSelected true：好き済み, false：未好き
     */
    public void toggleLike(final long globalId, final boolean isSelected) {
        Observable<LikeCommon> likeRequest;

        // isSelected is the state before the tap: true sends a delete and false sends an add. The
        // view and the cache then get the flipped flag with the server's count. For example,
        // isSelected=false sends likeAdd, and if the server answers likeCnt 4, both receive (4,
        // true).
        if (isSelected) {
            likeRequest = mApiClient.likeDelete(globalId);
        } else {
            likeRequest = mApiClient.likeAdd(globalId);
        }

        // On failure only the offline check runs, so the view and the cache keep their previous
        // like state.
        likeRequest.subscribe(new CheckNetworkSubscriber<LikeCommon>() {
            @Override
            public void onNext(LikeCommon likeCommon) {
                mView.updateLike(likeCommon.data.likeCnt, !isSelected);
                updateCacheLike(globalId, likeCommon.data.likeCnt, !isSelected);
            }
        });
    }

    /**
     * 加えるフラグを変更する。
     *
     * @param globalId   画像記事ID
     * @param isSelected true：加えるずみ, false：未加える
     */
    public void togglePlus(final long globalId, final boolean isSelected) {
        // Same flow as toggleLike, using plusDelete, plusAdd and plusCnt; the local named
        // likeRequest holds the plus request.
        Observable<PlusCommon> likeRequest;

        if (isSelected) {
            likeRequest = mApiClient.plusDelete(globalId);
        } else {
            likeRequest = mApiClient.plusAdd(globalId);
        }

        likeRequest.subscribe(new CheckNetworkSubscriber<PlusCommon>() {
            @Override
            public void onNext(PlusCommon plusCommon) {
                mView.updatePlus(plusCommon.data.plusCnt, !isSelected);
                updateCachePlus(globalId, plusCommon.data.plusCnt, !isSelected);
            }
        });
    }

    /**
     * コメント一覧を取得する。
     *
     * @param globalId 画像ID
     */
    public void getCommentList(final long globalId) {
        // Each article's comments start at page 1, whatever page read more reached on the last one.
        mCommentPage = 1;
        mApiClient.getCommentList(globalId, mCommentPage)
                  .subscribe(new CheckNetworkSubscriber<CommentList>() {
                      @Override
                      public void onNext(CommentList commentList) {
                          // The check runs inside onNext, so a view without CommentView fails only
                          // when a response arrives, with an IllegalStateException thrown from the
                          // subscriber.
                          if (!(mView instanceof CommentView)) {
                              throw new IllegalStateException("no implement CommentView.");
                          }

                          CommentView view = (CommentView) mView;
                          view.renderCommentList(commentList.data.totalCommentCnt, commentList.data.comments);
                      }
                  });
    }

    /**
     * コメントを追加する。
     *
     * @param globalId 画像記事ID
     * @param message  コメント本文
     */
    public void addComment(final long globalId, final String message) {
        // Posts the comment with null as the third argument, then chains a fresh page-1 list
        // request. The view therefore receives the whole first page, not just the new comment.
        mApiClient.addComment(globalId, message, null)
                  .flatMap(new Func1<CommentAdd, Observable<CommentList>>() {
                      @Override
                      public Observable<CommentList> call(CommentAdd commentAdd) {
                          // The reset happens only after the add succeeds, so a failed post leaves
                          // the read-more page where it was.
                          mCommentPage = 1;
                          return mApiClient.getCommentList(globalId, mCommentPage);
                      }
                  })
                  .subscribe(new CheckAuthAndNetworkSubscriber<CommentList>() {

                      @Override
                      public void onNext(CommentList commentList) {
                          if (!(mView instanceof CommentView)) {
                              throw new IllegalStateException("no implement CommentView.");
                          }
                          CommentView view = (CommentView) mView;
                          view.renderCommentList(commentList.data.totalCommentCnt, commentList.data.comments);
                          // Clearing the input and scrolling happen only after a successful
                          // render, so a failed post keeps the typed text.
                          view.clearInputComment();
                          view.moveToLatestComment();
                      }
                  });
    }

    /**
     * コメントをさらに取得する。
     *
     * @param globalId 画像記事ID
     */
    public void getReadMoreCommentList(long globalId) {
        // Pre-increment: after getCommentList loads page 1, the first read-more asks for page 2
        // and the next for page 3. A failed request leaves mCommentPage advanced.
        mApiClient.getCommentList(globalId, ++mCommentPage)
                  .subscribe(new CheckNetworkSubscriber<CommentList>() {
                      @Override
                      public void onNext(CommentList commentList) {
                          if (!(mView instanceof CommentView)) {
                              throw new IllegalStateException("no implement CommentView.");
                          }

                          CommentView view = (CommentView) mView;
                          view.renderReadMoreCommentList(commentList.data.totalCommentCnt, commentList.data.comments);
                      }
                  });
    }

    /**
     * The comment is removed from the view, using the commentId passed in, only after the server
     * confirms; nothing is fetched again.
     */
    public void deleteComment(final long globalId, final String commentId) {
        mApiClient.deleteComment(globalId, commentId)
                  .subscribe(new CheckAuthAndNetworkSubscriber<ResponseStatus>() {
                      @Override
                      public void onNext(ResponseStatus responseStatus) {
                          if (!(mView instanceof CommentView)) {
                              throw new IllegalStateException("no implement CommentView.");
                          }

                          CommentView view = (CommentView) mView;
                          view.deleteComment(commentId);
                      }
                  });
    }

    public void deleteArticle(long globalId) {
        // The response type is Void, so there is no onNext payload. The view is told in
        // onCompleted, which RxJava calls only when the request ends without an error.
        mApiClient.deletePhotoArticle(globalId)
                  .subscribe(new CheckAuthAndNetworkSubscriber<Void>() {
                      @Override
                      public void onCompleted() {
                          super.onCompleted();
                          if (mView instanceof DeleteView) {
                              ((DeleteView) mView).onDeleted();
                          }
                      }
                  });
    }

    public void getModuleList(long globalId) {
        // Requests getMovieArticleModuleList for this ID and passes only categoryHotModule to the
        // view.
        mApiClient.getMovieArticleModuleList(globalId)
                  .subscribe(new CheckNetworkSubscriber<ModuleList>() {
                      @Override
                      public void onNext(ModuleList moduleList) {
                          if (!(mView instanceof ArticleModuleListView)) {
                              throw new IllegalStateException("no implement CommentView.");
                          }

                          ArticleModuleListView view = (ArticleModuleListView) mView;
                          view.renderModuleList(moduleList.data.categoryHotModule);
                      }
                  });
    }

    /**
     * 記事ID検索
     *
     * @param globalId 記事ID
     * @return 記事インスタンス
     */
    @Nullable
    private Article findArticleById(long globalId) {
        // Null when the article never arrived; getCachedArticle, shareContents, sendReport and
        // copyUrl then do nothing.
        return mCacheArticleMap.containsKey(globalId)
            ? mCacheArticleMap.get(globalId)
            : null;
    }

    /**
     * キャッシュの「好き」情報をアップデートする。
     *
     * @param count      好きの件数
     * @param isSelected true：好き済み, false：未好き
     */
    private void updateCacheLike(long globalId, int count, boolean isSelected) {
        // The cached object is changed in place, and an ID that is not cached is skipped rather
        // than added.
        if (mCacheArticleMap.containsKey(globalId)) {
            Article article = mCacheArticleMap.get(globalId);
            article.likeCnt = count;
            article.isLike = isSelected;
        }
    }

    /**
     * キャッシュの「加える」情報をアップデートする。
     *
     * @param count      加えるの件数
     * @param isSelected true：加えるずみ, false：未加える
     */
    private void updateCachePlus(long globalId, int count, boolean isSelected) {
        if (mCacheArticleMap.containsKey(globalId)) {
            Article article = mCacheArticleMap.get(globalId);
            article.plusCnt = count;
            article.isPlus = isSelected;
        }
    }

    /**
     * 画像のカテゴリ名とIDをシェアする。
     *
     * @param globalId         　画像記事ID
     * @param shareUrlFormatRes format文字列resource
     */
    public void shareContents(long globalId, @StringRes int shareUrlFormatRes) {
        // Builds the article URL with getShareContents, inserts it into the given format string
        // resource, and opens the result with ACTION_VIEW. NEW_TASK is needed when mContext is not
        // an Activity context.
        Article article = findArticleById(globalId);

        if (article != null) {
            String shareContent = getShareContents(mContext, article);
            Uri uri = Uri.parse(mContext.getString(shareUrlFormatRes, shareContent));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * 画像のカテゴリ名とIDをメールで送信
     */
    public void sendReport(long globalId) {
        Article article = findArticleById(globalId);

        if (article != null) {
            // The message/rfc822 type offers the send to apps that handle email. Recipient,
            // subject and body come from string resources, with the article URL inserted into the
            // body.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            String shareContent = getShareContents(mContext, article);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mContext.getString(R.string.mail_to)});
            intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.mail_subject));
            intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.mail_contents, shareContent));

            try {
                // ActivityNotFoundException is caught here, so a device with no matching app shows
                // a toast instead of crashing.
                intent = Intent.createChooser(intent, mContext.getString(R.string.label_action_report));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, R.string.mail_info_disable_open_mailer, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * シェア用文字列を作成する。
     *
     * @param context 　コンテキスト
     * @param article 　記事インスタンス
     * @return シェア用文字列
     */
    @NonNull
    private String getShareContents(Context context, Article article) {
        // Fills share_url_format with five values in order: base URL, category name, article type
        // enum name, a blank slot and the ID. Both names are lowercased with the default locale.
        return context.getString(R.string.share_url_format,
                ApplicationConst.WebView.URL_BASE,
                article.category.name.toLowerCase(),// カテゴリ名
                article.articleType.name().toLowerCase(),    // 記事種類
                "",// 配信種類(ブランク)
                article.globalId);           // 記事ID
    }

    /**
     * 画像のカテゴリ名とIDをクリップボードにコピーする。
     *
     * @param globalId 画像記事ID
     */
    public void copyUrl(long globalId) {
        Article article = findArticleById(globalId);

        if (article != null) {
            String shareContent = getShareContents(mContext, article);
            // Copies the same URL that shareContents builds, labelled with the app name, then
            // confirms with a toast.
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(mContext.getString(R.string.app_name), shareContent);
            clipboard.setPrimaryClip(clipData);
            Toast.makeText(mContext, mContext.getString(R.string.toast_url_copy), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * PV送信
     */
    public void sendPv(@NonNull String promocode) {
        mTrackingClient.sendPv(promocode);
    }

    /**
     * 認証エラー、ネットワークエラーをコールバックする共通Subscriber。
     */
    private class CheckAuthAndNetworkSubscriber<T> extends Subscriber<T> {
        /**
         * Both subscriber bases default to no-ops, so callers override only onNext or onCompleted.
         * As inner classes, they read mView when the callback runs.
         */
        @Override
        public void onCompleted() {
            // NOP
        }

        @Override
        public void onError(Throwable e) {
            // Unauthorized is checked first, so each error triggers at most one view callback. Any
            // other exception type is dropped without notice.
            if (e instanceof UnAuthorizedException && mView != null && mView instanceof NeedAuthorizeView) {
                ((NeedAuthorizeView) mView).onUnAuthorized();
            } else if (e instanceof OfflineException && mView instanceof NetworkStateView) {
                ((NetworkStateView) mView).onNotConnected();
            }
        }

        @Override
        public void onNext(T t) {
            // NOP
        }
    }

    /**
     * ネットワークエラー処理を実行する共通Subscriber。
     */
    private class CheckNetworkSubscriber<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
            // NOP
        }

        @Override
        public void onError(Throwable e) {
            // Only OfflineException is reported. Any further handling comes from overrides that
            // call super first, as getFlickList and getPhotoArticle do.
            if (e instanceof OfflineException && mView instanceof NetworkStateView) {
                ((NetworkStateView) mView).onNotConnected();
            }
        }

        @Override
        public void onNext(T t) {
            // NOP
        }
    }
}
