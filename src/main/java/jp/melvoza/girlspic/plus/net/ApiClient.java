/*
 * Wraps an HTTP interface for the GirlsPic Plus service in RxJava Observables that fetch articles,
 * feeds, comments, categories and photo lists. It also sends likes, plusses, deletions and
 * tracking events. Credentials (user id, session id, tracking session id) live in three fields
 * that syncCredential loads from cookies or setCredential sets directly, and the requests read
 * them at the moment they run. Each public method builds a cold Observable whose body creates a
 * service proxy, makes the call, turns the raw response into a DTO through transformRawResponse
 * and the JSON mapper, and emits it or a mapped model. applySchedulers then runs that work on the
 * IO scheduler and delivers results on the Android main thread.
 */
package jp.melvoza.girlspic.plus.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import feign.Feign;
import feign.Response;
import feign.jaxrs.JAXRSContract;
import feign.okhttp.OkHttpClient;

import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.feed.FeedFactory;
import jp.melvoza.girlspic.plus.model.Article;
import jp.melvoza.girlspic.plus.model.ArticleType;
import jp.melvoza.girlspic.plus.model.CategoryColumn;
import jp.melvoza.girlspic.plus.model.CategoryType;
import jp.melvoza.girlspic.plus.model.Feed;
import jp.melvoza.girlspic.plus.model.Notification;
import jp.melvoza.girlspic.plus.model.PhotoArticle;
import jp.melvoza.girlspic.plus.model.PhotoArticleFlick;
import jp.melvoza.girlspic.plus.model.Referer;
import jp.melvoza.girlspic.plus.model.User;
import jp.melvoza.girlspic.plus.net.dto.response.MelvozaLogin;
import jp.melvoza.girlspic.plus.net.dto.response.ArticleDetail;
import jp.melvoza.girlspic.plus.net.dto.response.ArticleList;
import jp.melvoza.girlspic.plus.net.dto.response.CategoryList;
import jp.melvoza.girlspic.plus.net.dto.response.CommentAdd;
import jp.melvoza.girlspic.plus.net.dto.response.CommentList;
import jp.melvoza.girlspic.plus.net.dto.response.FeedList;
import jp.melvoza.girlspic.plus.net.dto.response.LegacyArticle;
import jp.melvoza.girlspic.plus.net.dto.response.LikeCommon;
import jp.melvoza.girlspic.plus.net.dto.response.ModuleList;
import jp.melvoza.girlspic.plus.net.dto.response.PhotoFlickList;
import jp.melvoza.girlspic.plus.net.dto.response.PlusCommon;
import jp.melvoza.girlspic.plus.net.dto.response.ResponseStatus;
import jp.melvoza.girlspic.plus.net.dto.response.UserInfo;
import jp.melvoza.girlspic.plus.net.exception.BadResponseException;
import jp.melvoza.girlspic.plus.net.exception.UnAuthorizedException;
import jp.melvoza.girlspic.plus.net.feign.UserAgentInterceptor;
import jp.melvoza.girlspic.plus.net.mapper.ResponseJsonMapper;
import jp.melvoza.girlspic.plus.util.WebCookieUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Entry point for connecting to the API
 */
public class ApiClient extends BaseClient {
    /**
     * Loaded once when the class initialises; ResourceBundle.getBundle throws
     * MissingResourceException if no bundle named girlspicplus exists, which would fail class
     * loading.
     */
    public static final ResourceBundle sBundle = ResourceBundle.getBundle("girlspicplus");
    /**
     * Page size sent to the photo flick endpoint and also the step added to the offset for the
     * next page, so both must stay the same value.
     */
    private static final int PAGING_LIMIT = 30;
    /**
     * Used as an exact key into the Feign response header map in syncWebViewCookie; a differently
     * cased key would not match.
     */
    private static final String HEADER_COOKIE_KEY = "Set-Cookie";
    /**
     * Base URL every service proxy from getService targets, read from the same bundle under
     * GIRLPIC_PLUS_URL.
     */
    private static String BASE_HTTP_URL = sBundle.getString("GIRLPIC_PLUS_URL");

    // Keeps only articles whose status is 0
    private static final Func1<Article, Boolean> CHECK_DELETED = new Func1<Article, Boolean>() {
        @Override
        public Boolean call(Article article) {
            // Shared by hotArticleList and newArticleList and applied after each article is
            // emitted, so an article with any nonzero status, for example 1, is dropped from the
            // stream.
            return article.status == 0;
        }
    };

    /**
     * Passed to each CheckNetworkSubscriber the public methods create.
     */
    private Context mApplicationContext;
    /**
     * Turns the string from transformRawResponse into the DTO class each request names.
     */
    private ResponseJsonMapper mJsonMapper;
    /**
     * Attached to every service proxy as its request interceptor.
     */
    private UserAgentInterceptor mUserAgentInterceptor;

    /**
     * Null when no user is known; set only from a non-empty id string, which Long.valueOf must be
     * able to parse.
     */
    @Nullable
    private Long mUserId;
    /**
     * Together with mUserId, decides isAuthorized; null or empty means not signed in.
     */
    @Nullable
    private String mSessionId;
    /**
     * Sent with most requests but never checked by isAuthorized, so it may be null while the
     * client still counts as authorized.
     */
    @Nullable
    private String mTrackSessionId;

    /**
     * Calls syncCredential at the end, so a new instance starts with whatever credentials the
     * cookies already hold.
     */
    @Inject
    public ApiClient(@NonNull Context context,
                     @NonNull ResponseJsonMapper mapper,
                     @NonNull UserAgentInterceptor userAgentInterceptor) {
        mApplicationContext = context;
        mJsonMapper = mapper;
        mUserAgentInterceptor = userAgentInterceptor;
        syncCredential();
    }

    /**
     * Builds a new Feign proxy on each call, so every request uses the current interceptor and
     * whatever OkHttp client getDelegate returns at that moment; JAX-RS annotations on
     * GirlsPicService define the endpoints.
     */
    private GirlsPicService getService() {
        return Feign.builder()
                .contract(new JAXRSContract())
                .decoder(new RawDecoder())
                .requestInterceptor(mUserAgentInterceptor)
                .encoder(new FormEncoder())
                .client(new OkHttpClient(getDelegate()))
                .target(GirlsPicService.class, BASE_HTTP_URL);
    }

    /**
     * Reloads all three credentials from cookies and overwrites any values set through
     * setCredential; a non-numeric, non-empty user id makes Long.valueOf throw
     * NumberFormatException.
     */
    public void syncCredential() {
        String userId = WebCookieUtil.getUserIdFromCookie();
        mUserId = TextUtils.isEmpty(userId) ? null : Long.valueOf(userId);

        mSessionId = WebCookieUtil.getSessionIdFromCookie();
        mTrackSessionId = WebCookieUtil.getTrackSessionIdFromCookie();
    }

    /**
     * Requires both a non-empty session id and a user id; the tracking session id plays no part,
     * so a session id with a null user id still counts as unauthorized.
     */
    public boolean isAuthorized() {
        return !TextUtils.isEmpty(mSessionId) && mUserId != null;
    }

    /**
     * An empty userId clears mUserId to null, which makes isAuthorized false even when sessionId
     * is set.
     */
    public void setCredential(@NonNull String userId, @NonNull String sessionId, @NonNull String trackSessionId) {
        mUserId = TextUtils.isEmpty(userId) ? null : Long.valueOf(userId);
        mSessionId = sessionId;
        mTrackSessionId = trackSessionId;
    }

    /**
     * Does not check isAuthorized, so tracking is sent with whatever session ids are held,
     * including null ones.
     */
    public Observable<ResponseStatus> sendTracking(@NonNull final String action) {
        return Observable.<ResponseStatus>create(new CheckNetworkSubscriber<ResponseStatus>(mApplicationContext) {
            @Override
            public void call(Subscriber<? super ResponseStatus> subscriber) {
                // Runs the CheckNetworkSubscriber base logic before the request on every
                // subscription, since the Observable is cold and repeats this body for each
                // subscriber.
                super.call(subscriber);
                Response response = getService().tracking(
                        action,
                        mSessionId,
                        mTrackSessionId
                );
                // The parsed ResponseStatus is emitted unchanged; no status code is checked here.
                subscriber.onNext(mJsonMapper.transformResponse(transformRawResponse(response), ResponseStatus.class));
                subscriber.onCompleted();
            }
        }).compose(this.applySchedulers(ResponseStatus.class));
    }

    public Observable<User> getUserInfo() {
        return Observable.<UserInfo>create(new CheckNetworkSubscriber<UserInfo>(mApplicationContext) {
            @Override
            public void call(Subscriber<? super UserInfo> subscriber) {
                super.call(subscriber);
                // Fails at once with UnAuthorizedException, without a network call, when
                // isAuthorized is false.
                if (!isAuthorized()) {
                    subscriber.onError(new UnAuthorizedException());
                } else {
                    // Uses the same endpoint as getNotification; the two methods differ only in
                    // which fields of the UserInfo data they keep.
                    Response response = getService().getUserInfo(mSessionId, mUserId);
                    subscriber.onNext(mJsonMapper.transformResponse(transformRawResponse(response), UserInfo.class));
                    subscriber.onCompleted();
                }
            }
        }).map(new Func1<UserInfo, User>() {
            @Override
            public User call(UserInfo userInfo) {
                User user = new User();
                // The id is taken from mUserId at the time the map runs, not from the response
                // body.
                user.id = mUserId;
                user.name = userInfo.data.name;
                user.profileImageUrl = userInfo.data.profileImageUrl;
                user.coverImageUrl = userInfo.data.coverImageUrl;
                return user;
            }
        }).compose(this.applySchedulers(User.class));
    }

    public Observable<Notification> getNotification() {
        return Observable.<UserInfo>create(new CheckNetworkSubscriber<UserInfo>(mApplicationContext) {
            @Override
            public void call(Subscriber<? super UserInfo> subscriber) {
                super.call(subscriber);
                // Same guard as getUserInfo: no request is made without a session id and a user
                // id.
                if (!isAuthorized()) {
                    subscriber.onError(new UnAuthorizedException());
                } else {
                    Response response = getService().getUserInfo(mSessionId, mUserId);
                    subscriber.onNext(mJsonMapper.transformResponse(transformRawResponse(response), UserInfo.class));
                    subscriber.onCompleted();
                }
            }
        }).map(new Func1<UserInfo, Notification>() {
            @Override
            public Notification call(UserInfo userInfo) {
                Notification notification = new Notification();
                // Only the two counters are copied; the rest of the user data in the response is
                // discarded.
                notification.feedCount = userInfo.data.feedCount;
                notification.notificationCount = userInfo.data.notificationCount;
                return notification;
            }
        }).compose(this.applySchedulers(Notification.class));
    }

    public Observable<Boolean> getMelvozaLoginStatus() {
        return Observable.<MelvozaLogin>create(new CheckNetworkSubscriber<MelvozaLogin>(mApplicationContext) {
            @Override
            public void call(Subscriber<? super MelvozaLogin> subscriber) {
                super.call(subscriber);
                // Unauthorized callers get UnAuthorizedException instead of a request.
                if (!isAuthorized()) {
                    subscriber.onError(new UnAuthorizedException());
                } else {
                    Response response = getService().getMelvozaLoginStatus(mSessionId, mUserId);
                    subscriber.onNext(mJsonMapper.transformResponse(transformRawResponse(response), MelvozaLogin.class));
                    subscriber.onCompleted();
                }
            }
        }).map(new Func1<MelvozaLogin, Boolean>() {
            @Override
            public Boolean call(MelvozaLogin dto) {
                // The whole emitted result is this data field of the login DTO.
                return dto.data;
            }
        }).compose(this.applySchedulers(Boolean.class));
    }

    public Observable<ArticleDetail> getArticleDetailById(final long articleId) {
        return Observable.<ArticleDetail>create(new CheckNetworkSubscriber<ArticleDetail>(mApplicationContext) {
            @Override
            public void call(Subscriber<? super ArticleDetail> subscriber) {
                super.call(subscriber);
                // Does not require authorization; the liked and plused global ids read from
                // cookies go with the request alongside the session ids.
                Response response = getService().getArticleDetailById(
                        articleId,
                        mSessionId,
                        mTrackSessionId,
                        WebCookieUtil.getLikedGlobalIds(),
                        WebCookieUtil.getPlusedGlobalIds());
                subscriber.onNext(
                        mJsonMapper.transformResponse(
                                transformRawResponse(response),
                                ArticleDetail.class));
                subscriber.onCompleted();
            }
        }).map(new Func1<ArticleDetail, ArticleDetail>() {
            @Override
            public ArticleDetail call(ArticleDetail response) {
                // A body status code of 400 is turned into BadResponseException; thrown inside
                // map, it reaches the subscriber as onError rather than as an item.
                if (response.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    throw new BadResponseException();
                }
                return response;
            }
        }).compose(this.applySchedulers(ArticleDetail.class));
    }

    public Observable<Void> deletePhotoArticle(final long articleId) {
        return Observable.<Void>create(new CheckNetworkSubscriber<Void>(mApplicationContext) {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                super.call(subscriber);
                // Deleting requires authorization; otherwise UnAuthorizedException is emitted and
                // no request is sent.
                if (!isAuthorized()) {
                    subscriber.onError(new UnAuthorizedException());
                } else {

                    Response response = getService().deletePhotoArticle(
                            articleId,
                            mSessionId,
                            mTrackSessionId,
                            mUserId);
                    // The response is parsed as ResponseStatus and the result discarded; being
                    // typed Void, the Observable emits no item and success is signalled only by
                    // onCompleted.
                    mJsonMapper.transformResponse(transformRawResponse(response),
                            ResponseStatus.class);
                    subscriber.onCompleted();
                }
            }
        }).compose(this.applySchedulers(Void.class));
    }

    public Observable<ModuleList> getMovieArticleModuleList(final long articleId) {
        return Observable.<ModuleList>create(new CheckNetworkSubscriber<ModuleList>(mApplicationContext) {
            @Override
            public void call(Subscriber<? super ModuleList> subscriber) {
                super.call(subscriber);
                // No authorization check; the request carries the current session ids, which may
                // be null.
                Response response = getService().getMovieArticleModuleList(
                        articleId,
                        mSessionId,
                        mTrackSessionId);
                subscriber.onNext(
                        mJsonMapper.transformResponse(
                                transformRawResponse(response),
                                ModuleList.class));
                subscriber.onCompleted();
            }
        }).compose(this.applySchedulers(ModuleList.class));
    }

    public Observable<CommentList> getCommentList(final long articleId, final int page) {
        return Observable.<CommentList>create(new CheckNetworkSubscriber<CommentList>(mApplicationContext) {
            @Override
            public void call(Subscriber<? super CommentList> subscriber) {
                super.call(subscriber);
                // Pages start at 1; zero or a negative page emits IllegalArgumentException without
                // a request.
                if (page <= 0) {
                    subscriber.onError(new IllegalArgumentException("page must be greater than 1"));
                } else {
                    Response response = getService().getCommentList(
                            articleId,
                            page,
                            mSessionId,
                            mTrackSessionId);
                    CommentList commentList = mJsonMapper.transformResponse(transformRawResponse(response), CommentList.class);
                    // A 204 status in the body is replaced by an empty Data with an empty comment
                    // list, so commentCnt becomes 0 and subscribers never see a null data field.
                    if (commentList.statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
                        commentList.data = new CommentList.Data();
                        commentList.data.comments = Collections.emptyList();
                        commentList.data.commentCnt = commentList.data.comments.size();
                    }
                    subscriber.onNext(commentList);
                    subscriber.onCompleted();
                }
            }
        }).compose(this.applySchedulers(CommentList.class));
    }

    public Observable<CommentAdd> addComment(final long articleId,
                                             @NonNull final String message,
                                             @Nullable final Long replyUserId) {
        return Observable.<CommentAdd>create(new CheckNetworkSubscriber<CommentAdd>(mApplicationContext) {
            @Override
            public void call(Subscriber<? super CommentAdd> subscriber) {
                super.call(subscriber);
                // replyUserId may be null when the comment is not a reply; no isAuthorized check
                // is made before sending.
                Response response = getService().addComment(
                        articleId,
                        mUserId,
                        message,
                        replyUserId,
                        mSessionId,
                        mTrackSessionId);
                subscriber.onNext(mJsonMapper.transformResponse(transformRawResponse(response), CommentAdd.class));
                subscriber.onCompleted();
            }
        })
                .map(new CheckAuthAction<CommentAdd>())
                .compose(this.applySchedulers(CommentAdd.class));
    }

    public Observable<ResponseStatus> deleteComment(final long articleId, final String commentId) {
        return Observable.<ResponseStatus>create(new CheckNetworkSubscriber<ResponseStatus>(mApplicationContext) {
            @Override
            public void call(Subscriber<? super ResponseStatus> subscriber) {
                super.call(subscriber);
                // Sends the current user and session ids with the comment id; like addComment, the
                // parsed result goes through CheckAuthAction.
                Response response = getService().deleteComment(
                        articleId,
                        mUserId,
                        commentId,
                        mSessionId,
                        mTrackSessionId);
                subscriber.onNext(mJsonMapper.transformResponse(transformRawResponse(response), ResponseStatus.class));
                subscriber.onCompleted();
            }
        })
                .map(new CheckAuthAction<ResponseStatus>())
                .compose(this.applySchedulers(ResponseStatus.class));
    }

    public Observable<PlusCommon> plusAdd(final long articleId) {
        return Observable.<PlusCommon>create(new CheckNetworkSubscriber<PlusCommon>(mApplicationContext) {
            @Override
            public void call(Subscriber<? super PlusCommon> subscriber) {
                super.call(subscriber);
                // Sends the plused global ids currently held in cookies so the server can work
                // from the existing set.
                Response response = getService().plusAdd(
                        articleId,
                        mUserId,
                        mSessionId,
                        mTrackSessionId,
                        WebCookieUtil.getPlusedGlobalIds());
                // Set-Cookie headers are stored before the body is parsed, so cookies the server
                // sent are kept even if parsing then throws.
                syncWebViewCookie(response);
                subscriber.onNext(mJsonMapper.transformResponse(transformRawResponse(response), PlusCommon.class));
                subscriber.onCompleted();
            }
        }).compose(this.applySchedulers(PlusCommon.class));
    }

    public Observable<PlusCommon> plusDelete(final long articleId) {
        return Observable.<PlusCommon>create(new CheckNetworkSubscriber<PlusCommon>(mApplicationContext) {
            @Override
            public void call(Subscriber<? super PlusCommon> subscriber) {
                super.call(subscriber);
                Response response = getService().plusDelete(
                        articleId,
                        mUserId,
                        mSessionId,
                        mTrackSessionId,
                        WebCookieUtil.getPlusedGlobalIds());
                // Same order as plusAdd: the cookies from the response are stored first, then the
                // body is parsed and emitted.
                syncWebViewCookie(response);

                subscriber.onNext(mJsonMapper.transformResponse(transformRawResponse(response), PlusCommon.class));
                subscriber.onCompleted();
            }
        }).compose(this.applySchedulers(PlusCommon.class));
    }

    public Observable<LikeCommon> likeAdd(final long articleId) {
        return Observable.<LikeCommon>create(new CheckNetworkSubscriber<LikeCommon>(mApplicationContext) {
            @Override
            public void call(Subscriber<? super LikeCommon> subscriber) {
                super.call(subscriber);
                // Sends the liked global ids from cookies, the like counterpart of plusAdd.
                Response response = getService().likeAdd(
                        articleId,
                        mUserId,
                        mSessionId,
                        mTrackSessionId,
                        WebCookieUtil.getLikedGlobalIds());
                // Stores any Set-Cookie values from the like response through WebCookieUtil before
                // parsing.
                syncWebViewCookie(response);

                subscriber.onNext(mJsonMapper.transformResponse(transformRawResponse(response), LikeCommon.class));
                subscriber.onCompleted();
            }
        }).compose(this.applySchedulers(LikeCommon.class));
    }

    public Observable<LikeCommon> likeDelete(final long articleId) {
        return Observable.<LikeCommon>create(new CheckNetworkSubscriber<LikeCommon>(mApplicationContext) {
            @Override
            public void call(Subscriber<? super LikeCommon> subscriber) {
                super.call(subscriber);
                Response response = getService().likeDelete(
                        articleId,
                        mUserId,
                        mSessionId,
                        mTrackSessionId,
                        WebCookieUtil.getLikedGlobalIds());
                // Cookie sync runs before parsing here too, as in the other like and plus calls.
                syncWebViewCookie(response);

                subscriber.onNext(mJsonMapper.transformResponse(transformRawResponse(response), LikeCommon.class));
                subscriber.onCompleted();
            }
        }).compose(this.applySchedulers(LikeCommon.class));
    }

    public Observable<Feed> getFeedResponse(final int page,
                                            final boolean isNoPost,
                                            @Nullable final Long nextEventEntryUserId,
                                            @Nullable final String sinceEventId,
                                            @Nullable final Integer hotPostOffset,
                                            @Nullable final Long startGlobalId) {
        return Observable.<FeedList>create(new CheckNetworkSubscriber<FeedList>(mApplicationContext) {
            @Override
            public void call(Subscriber<? super FeedList> subscriber) {
                super.call(subscriber);
                // The nullable cursors (next event user, hot post offset, since event id, start
                // global id) are passed through as given.
                Response response = getService().feedList(
                        nextEventEntryUserId,
                        hotPostOffset,
                        isNoPost,
                        sinceEventId,
                        startGlobalId,
                        mSessionId,
                        mTrackSessionId,
                        mUserId,
                        !isAuthorized() ? page : null,
                        WebCookieUtil.getLikedGlobalIds(),
                        WebCookieUtil.getPlusedGlobalIds()
                );
                subscriber.onNext(mJsonMapper.transformResponse(transformRawResponse(response), FeedList.class));
                subscriber.onCompleted();
            }
        }).map(new Func1<FeedList, Feed>() {
            @Override
            public Feed call(FeedList feedList) {
                // FeedFactory builds the Feed model from the parsed list; this map is the only
                // place that conversion happens here.
                return FeedFactory.newInstance(feedList);
            }
        }).compose(this.applySchedulers(Feed.class));
    }

    private void syncWebViewCookie(Response response) {
        // Feign headers map each name to a collection of values; the cast assumes they are
        // strings.
        @SuppressWarnings("unchecked")
        Collection<String> cookies = (Collection<String>) response.headers().get(HEADER_COOKIE_KEY);
        // A response without Set-Cookie gives null, and nothing is stored; each value present is
        // passed to setCookie one at a time, in header order.
        if (cookies != null) {
            for (String cookie : cookies) {
                WebCookieUtil.setCookie(cookie);
            }
        }
    }

    public Observable<CategoryColumn> categoryList() {
        return Observable.<CategoryColumn>create(new CheckNetworkSubscriber<CategoryColumn>(mApplicationContext) {
            @Override
            public void call(Subscriber<? super CategoryColumn> subscriber) {
                super.call(subscriber);
                // Category lists are fetched with the session ids only, without the user id.
                Response response = getService().categoryList(mSessionId, mTrackSessionId);
                CategoryList categoryList = mJsonMapper.transformResponse(transformRawResponse(response), CategoryList.class);

                // Each column becomes its own onNext, so subscribers receive a stream of columns,
                // not one list; empty data yields only onCompleted.
                for (CategoryColumn column : categoryList.data) {
                    subscriber.onNext(column);
                }
                subscriber.onCompleted();
            }
        }).compose(applySchedulers(CategoryColumn.class));
    }

    public Observable<Article> hotArticleList(@Nullable final Integer categoryId, final int page) {
        return Observable.<Article>create(new CheckNetworkSubscriber<Article>(mApplicationContext) {
            @Override
            public void call(Subscriber<? super Article> subscriber) {
                super.call(subscriber);

                // categoryId may be null; page is passed as given, with no lower bound checked
                // here, unlike getCommentList.
                Response response = getService().categoryHotList(
                        categoryId,
                        page,
                        mSessionId,
                        mTrackSessionId,
                        mUserId,
                        WebCookieUtil.getLikedGlobalIds(),
                        WebCookieUtil.getPlusedGlobalIds());
                ArticleList responseArticleList = mJsonMapper.transformResponse(transformRawResponse(response), ArticleList.class);
                // A 204 status in the body completes the stream without emitting any article.
                if (responseArticleList.statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
                    subscriber.onCompleted();
                } else {
                    List<Article> articleList = responseArticleList.data;
                    // Emits every article, including deleted ones; CHECK_DELETED drops those
                    // afterwards, so data with statuses 0, 1, 0 yields two articles.
                    for (Article article : articleList) {
                        subscriber.onNext(article);
                    }
                    subscriber.onCompleted();
                }
            }
        })
                .filter(CHECK_DELETED)
                .onBackpressureBuffer()
                .compose(this.applySchedulers(Article.class));
    }

    public Observable<Article> newArticleList(@Nullable final Integer categoryId, @Nullable final Long nextArticleId) {
        return Observable.<Article>create(new CheckNetworkSubscriber<Article>(mApplicationContext) {
            @Override
            public void call(Subscriber<? super Article> subscriber) {
                super.call(subscriber);

                // Pages by nextArticleId instead of a page number; null asks for the first page.
                Response response = getService().categoryNewList(
                        categoryId,
                        nextArticleId,
                        mSessionId,
                        mTrackSessionId,
                        mUserId,
                        WebCookieUtil.getLikedGlobalIds(),
                        WebCookieUtil.getPlusedGlobalIds());

                ArticleList responseArticleList = mJsonMapper.transformResponse(transformRawResponse(response), ArticleList.class);
                // Same 204 handling as hotArticleList: an empty, completed stream.
                if (responseArticleList.statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
                    subscriber.onCompleted();
                } else {
                    List<Article> articleList = responseArticleList.data;
                    for (Article article : articleList) {
                        subscriber.onNext(article);
                    }
                    subscriber.onCompleted();
                }
            }
        })
                .filter(CHECK_DELETED)
                .onBackpressureBuffer()
                .compose(applySchedulers(Article.class));
    }

    public Observable<PhotoArticleFlick> photoFlickList(@NonNull final CategoryType categoryType,
                                                        @NonNull final Referer referer,
                                                        @Nullable final Long nextGlobalId,
                                                        @Nullable final Integer offset) {
        return Observable.<PhotoArticleFlick>create(new CheckNetworkSubscriber<PhotoArticleFlick>(mApplicationContext) {
            @Override
            public void call(Subscriber<? super PhotoArticleFlick> subscriber) {
                super.call(subscriber);

                // The Referer enum name is lowercased, so a constant named CATEGORY is sent as
                // category.
                Response response = getService().photoFlickList(
                        referer.name().toLowerCase(),
                        "category",
                        PAGING_LIMIT,
                        categoryType.getCategoryId(),
                        nextGlobalId,
                        offset,
                        mTrackSessionId,
                        mUserId,
                        true);

                PhotoFlickList flickList = mJsonMapper.transformResponse(transformRawResponse(response), PhotoFlickList.class);
                PhotoArticleFlick model = new PhotoArticleFlick();
                // The next global id is copied straight from the response so the caller can pass
                // it back for the following page.
                model.nextGlobalId = flickList.data.nextGlobalId;
                // Offset for the next page
                model.offset = offset != null ? offset + PAGING_LIMIT : PAGING_LIMIT;
                List<LegacyArticle> legacyArticleList = flickList.data.list;

                // A null list skips the loop, so the model is emitted with no photo articles
                // added.
                for (int i = 0; legacyArticleList != null && i < legacyArticleList.size(); i++) {
                    // Each legacy article is converted through transform in response order.
                    model.photoArticleList.add(transform(flickList.data.list.get(i)));
                }
                // The whole page is emitted as one model item, unlike the article lists, which
                // emit item by item.
                subscriber.onNext(model);
                subscriber.onCompleted();
            }
        })
                .compose(applySchedulers(PhotoArticleFlick.class));
    }

    /**
     * Every converted article is marked IMAGE regardless of what the legacy record holds; counts
     * and like or plus flags are copied as is.
     */
    private static PhotoArticle transform(LegacyArticle legacyArticle) {
        PhotoArticle photoArticle = new PhotoArticle();
        photoArticle.globalId = legacyArticle.globalId;
        photoArticle.articleType = ArticleType.IMAGE;
        photoArticle.description = legacyArticle.description;
        photoArticle.imageUrl = legacyArticle.imageUrl;
        photoArticle.isLike = legacyArticle.isLike;
        photoArticle.isPlus = legacyArticle.isPlus;
        photoArticle.likeCnt = legacyArticle.likeCnt;
        photoArticle.plusCnt = legacyArticle.plusCnt;

        // Time, user, category and tags are filled only when detailed info is present; otherwise
        // they keep PhotoArticle's default values.
        if (legacyArticle.imageDetailedInfo != null) {
            photoArticle.formatTime = legacyArticle.imageDetailedInfo.formatTime;
            photoArticle.user = legacyArticle.imageDetailedInfo.user;
            photoArticle.category = legacyArticle.imageDetailedInfo.category;
            photoArticle.tags = legacyArticle.imageDetailedInfo.tags;
        }
        return photoArticle;
    }

    /**
     * The Class argument only fixes T for the compiler and is never read; subscribeOn moves the
     * create body and network call to the IO scheduler, observeOn delivers results and errors on
     * the main thread.
     */
    static <T> Observable.Transformer<T, T> applySchedulers(Class<T> noUse) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
