/*
 * Backs the movie article detail screen: it loads the article, its comments and related movie
 * modules through ApiClient, toggles likes and pluses, and builds share, report and copy actions
 * from the loaded article. init must run first because every request uses the stored article id.
 * getMovieArticle must succeed before the share, report and copy actions do anything, since they
 * need the cached article. Comment paging is held in mCommentPage, which read-more advances and
 * adding a comment resets. Errors go to two subscriber bases: one reports offline state, and the
 * other also reports unauthorized calls for adding and deleting comments.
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
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.inject.Inject;
import javax.inject.Named;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.model.MovieArticle;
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
import jp.melvoza.girlspic.plus.view.BadRequestView;
import jp.melvoza.girlspic.plus.view.MovieArticleView;
import jp.melvoza.girlspic.plus.view.NetworkStateView;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class MovieArticleDetailPresenter extends MoviePlayerPresenter<MovieArticleView> {

    private static final String TAG = MovieArticleDetailPresenter.class.getSimpleName();
    /**
     * Set by setView; success callbacks call it directly, so it must be set before any request is
     * made.
     */
    private MovieArticleView mView;
    /**
     * Last comment page requested; starts at 1, so the first read-more asks for page 2, and
     * addComment resets it to 1.
     */
    private int mCommentPage = 1;

    @NonNull
    private Context mContext;
    @NonNull
    private ApiClient mApiClient;
    @NonNull
    private TrackingClient mTrackingClient;

    /**
     * Cached by getMovieArticle; while it is null, shareContents, sendReport and copyUrl return
     * without doing anything.
     */
    @Nullable
    private MovieArticle mResponseArticle;
    /**
     * Stored by init; requests sent before init use the default 0.
     */
    private long mArticleId;

    @Inject
    public MovieArticleDetailPresenter(
            @Named("activityContext") @NonNull Context context, @NonNull ApiClient apiClient, @NonNull TrackingClient trackingClient) {
        this.mContext = context;
        this.mApiClient = apiClient;
        this.mTrackingClient = trackingClient;
    }

    public void init(final long articleId, @NonNull SurfaceView sv) {
        mArticleId = articleId;
        // The id is stored before the base init so it is in place for any request made afterwards.
        super.init(mContext, sv);
    }

    @Override
    public void setView(MovieArticleView view) {
        this.mView = view;
    }

    public void getMovieArticle() {
        // doOnError runs before the subscriber's onError. A BadResponseException is sent to
        // onBadRequest when the view implements BadRequestView. The error still continues to
        // CheckNetworkSubscriber, which ignores it unless it is an OfflineException.
        mApiClient.getArticleDetailById(mArticleId)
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
                .subscribe(new CheckNetworkSubscriber<ArticleDetail>() {
                    @Override
                    public void onNext(ArticleDetail articleDetail) {
                        // The response payload is cast to MovieArticle and cached for the share
                        // actions; the HLS URL goes to the view before the header is rendered.
                        MovieArticle article = (MovieArticle) articleDetail.data;
                        mResponseArticle = article;
                        mView.onLoadHlsUrl(article.videoHlsUrl);
                        mView.renderDetailHeader(article);
                    }
                });
    }

    public void getCommentList() {
        mApiClient.getCommentList(mArticleId, mCommentPage).subscribe(new CheckNetworkSubscriber<CommentList>() {
            @Override
            public void onNext(CommentList commentList) {
                mView.renderCommentList(commentList.data.totalCommentCnt, commentList.data.comments);
            }
        });
    }

    public void getReadMoreCommentList() {
        // Pre-increment: from page 1 this requests page 2, and mCommentPage is already 2 before
        // the response arrives.
        mApiClient.getCommentList(mArticleId, ++mCommentPage).subscribe(new CheckNetworkSubscriber<CommentList>() {
            @Override
            public void onNext(CommentList commentList) {
                mView.renderReadMoreCommentList(commentList.data.totalCommentCnt, commentList.data.comments);
            }
        });
    }

    public void deleteComment(final String commentId) {
        // Uses the auth-aware subscriber so an UnAuthorizedException reaches onUnAuthorized; the
        // comment is removed from the view only after the server call succeeds.
        mApiClient.deleteComment(mArticleId, commentId).subscribe(new CheckAuthAndNetworkSubscriber<ResponseStatus>() {
            @Override
            public void onNext(ResponseStatus responseStatus) {
                mView.deleteComment(commentId);
            }
        });
    }

    public void getMovieModule() {
        mApiClient.getMovieArticleModuleList(mArticleId).subscribe(new CheckNetworkSubscriber<ModuleList>() {
            @Override
            public void onNext(ModuleList moduleList) {
                mView.renderMovieList(moduleList.data.newOneMinMovies);
            }
        });
    }

    public void addComment(String text) {
        // flatMap chains the reload onto the add: only after the add succeeds is the page reset to
        // 1 and the first page fetched, and an error from either call reaches the subscriber's
        // onError.
        mApiClient.addComment(mArticleId, text, null).flatMap(new Func1<CommentAdd, Observable<CommentList>>() {
            @Override
            public Observable<CommentList> call(CommentAdd commentAdd) {
                mCommentPage = 1;
                return mApiClient.getCommentList(mArticleId, mCommentPage);
            }
        }).subscribe(new CheckAuthAndNetworkSubscriber<CommentList>() {
            @Override
            public void onNext(CommentList commentList) {
                mView.renderCommentList(commentList.data.totalCommentCnt, commentList.data.comments);
                mView.clearInputComment();
                // 最下部へ遷移
                mView.moveToLatestComment();
            }
        });
    }

    public void toggleLike(final boolean isSelected) {

        Observable<LikeCommon> response;
        // isSelected is the current state: true sends likeDelete and false sends likeAdd. The view
        // gets the server's count with the state flipped, e.g. isSelected true leads to
        // updateLike(likeCnt, false).
        if (isSelected) {
            response = mApiClient.likeDelete(mArticleId);
        } else {
            response = mApiClient.likeAdd(mArticleId);
        }
        response.subscribe(new CheckNetworkSubscriber<LikeCommon>() {
            @Override
            public void onNext(LikeCommon likeCommon) {
                mView.updateLike(likeCommon.data.likeCnt, !isSelected);
            }
        });
    }

    public void togglePlus(final boolean isSelected) {

        Observable<PlusCommon> response;
        // Same pattern as toggleLike, using the plus endpoints and plusCnt.
        if (isSelected) {
            response = mApiClient.plusDelete(mArticleId);
        } else {
            response = mApiClient.plusAdd(mArticleId);
        }
        response.subscribe(new CheckNetworkSubscriber<PlusCommon>() {
            @Override
            public void onNext(PlusCommon plusCommon) {
                mView.updatePlus(plusCommon.data.plusCnt, !isSelected);
            }
        });

    }

    public void syncCredentials() {
        mApiClient.syncCredential();
    }


    public void shareContents(@StringRes int stringRes) {
        if (mResponseArticle != null) {
            String str = getShareContents(mContext, mResponseArticle);
            // The share URL is inserted as the format argument of the given string resource, and
            // the result is opened with ACTION_VIEW.
            Uri uri = Uri.parse(mContext.getString(stringRes, str));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    public void sendReport() {
        if (mResponseArticle != null) {
            final Intent i = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type targets apps that handle email in the chooser.
            i.setType("message/rfc822");
            String str = getShareContents(mContext, mResponseArticle);
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{mContext.getString(R.string.mail_to)});
            i.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.mail_subject));
            i.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.mail_contents, str));
            try {
                final Intent intent = Intent.createChooser(i, mContext.getString(R.string.label_action_report));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Reached when no app can handle the chooser intent; a long toast tells the user
                // no mailer could be opened.
                Toast.makeText(mContext, R.string.mail_info_disable_open_mailer, Toast.LENGTH_LONG).show();
            }
        }
    }

    @NonNull
    private String getShareContents(Context context, MovieArticle movieArticle) {
        String url = "";
        try {
            // Formats share_url_format with the web base URL, the lower-cased category name and
            // article type name, the UTF-8 URL-encoded urlTitle, and mArticleId rather than an id
            // read from the article.
            url = context.getString(R.string.share_url_format,
                    ApplicationConst.WebView.URL_BASE, movieArticle.category.name.toLowerCase(), movieArticle.articleType.name().toLowerCase(),
                    URLEncoder.encode(movieArticle.urlTitle, "UTF-8"), mArticleId);
        } catch (UnsupportedEncodingException e) {
            // Nop
        }
        // Holds the empty string only if encoding fails; UTF-8 is always supported by Java, so
        // that path is not expected.
        return url;
    }

    public void copyUrl() {
        if (mResponseArticle != null) {
            String url = getShareContents(mContext, mResponseArticle);
            ClipboardManager mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

            // The clip is labelled with the app name and holds the plain share URL.
            ClipData clip = ClipData.newPlainText(mContext.getString(R.string.app_name), url);
            mClipboardManager.setPrimaryClip(clip);
            Toast.makeText(mContext, mContext.getString(R.string.toast_url_copy), Toast.LENGTH_LONG).show();
        }
    }

    public void sendPv(@NonNull String screen) {
        mTrackingClient.sendPv(screen);
    }

    /**
     * onNext and onCompleted do nothing; only an OfflineException is reported, and only when the
     * view implements NetworkStateView.
     */
    private class CheckNetworkSubscriber<T> extends Subscriber<T> {

        @Override
        public void onNext(T obj) {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof OfflineException) {
                if (mView instanceof NetworkStateView) {
                    ((NetworkStateView) mView).onNotConnected();
                }
            }
        }
    }

    /**
     * Checks UnAuthorizedException before OfflineException: unauthorized goes to onUnAuthorized on
     * any non-null view, offline goes only to a NetworkStateView, and other errors reach no view
     * method.
     */
    private class CheckAuthAndNetworkSubscriber<T> extends Subscriber<T> {

        @Override
        public void onNext(T obj) {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof UnAuthorizedException) {
                if (mView != null) {
                    mView.onUnAuthorized();
                }
            } else if (e instanceof OfflineException) {
                if (mView instanceof NetworkStateView) {
                    ((NetworkStateView) mView).onNotConnected();
                }
            }
        }
    }
}
