/*
 * Sends usage events to the tracking endpoint and does not wait for them. Each public method
 * reduces to send() with an action, an optional option and an optional category id. send() builds
 * a new Feign service, attaches the current session ids from the cookies and makes the call inside
 * an Observable subscribed on the IO scheduler. The caller returns at once, and any error is
 * dropped by an empty onError.
 */
package jp.melvoza.girlspic.plus.net;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import feign.Feign;
import feign.Response;
import feign.jaxrs.JAXRSContract;
import feign.okhttp.OkHttpClient;

import java.util.ResourceBundle;

import jp.melvoza.girlspic.plus.model.CategoryType;
import jp.melvoza.girlspic.plus.net.feign.UserAgentInterceptor;
import jp.melvoza.girlspic.plus.util.WebCookieUtil;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 行動ログを track/log (ApplicationConst.Tracking.TRACKING_URL) に送るクライアント。
 * 送信は IO スレッドで行い、結果と失敗は呼び出し元に返さない。
 */
public class TrackingClient extends BaseClient {

    /**
     * KPI の action。option に適用したフィルタ・フレーム・スタンプ (filter_名前 など) を付ける
     */
    private static final String ACTION_KPI_APPLY = "kpi-apply";
    /**
     * KPI の action。プッシュ通知からの起動
     */
    private static final String ACTION_KPI_PUSH = "kpi-push";

    /**
     * The base URL is read once in the constructor, so a missing GIRLPIC_PLUS_URL key throws there
     * rather than at send time.
     */
    private final String BASE_HTTP_URL;
    private final UserAgentInterceptor mUserAgentInterceptor;

    /**
     * @param bundle               GIRLPIC_PLUS_URL を持つ girlspicplus バンドル
     * @param userAgentInterceptor User-Agent を付ける Interceptor
     */
    public TrackingClient(@NonNull ResourceBundle bundle, @NonNull UserAgentInterceptor userAgentInterceptor) {
        BASE_HTTP_URL = bundle.getString("GIRLPIC_PLUS_URL");
        mUserAgentInterceptor = userAgentInterceptor;
    }

    private TrackingService getService() {
        // A fresh service is assembled on every call, with the raw decoder, the form encoder and
        // the User-Agent interceptor, and OkHttp wraps the object returned by getDelegate().
        return Feign.builder()
                .contract(new JAXRSContract())
                .decoder(new RawDecoder())
                .requestInterceptor(mUserAgentInterceptor)
                .encoder(new FormEncoder())
                .client(new OkHttpClient(getDelegate()))
                .target(TrackingService.class, BASE_HTTP_URL);
    }

    /**
     * 画面表示・操作の計測
     *
     * @param action app_view_... または app_action_...
     */
    public void sendPv(@NonNull String action) {
        send(action, null, null);
    }

    /**
     * カテゴリ付きの計測。TOP と ALL はカテゴリ ID を付けない
     */
    public void sendPv(@NonNull String action, @NonNull CategoryType categoryType) {
        // TOP and ALL give a null id, so for them this sends the same as the one-argument sendPv.
        send(action, null, categoryType.getCategoryId());
    }

    /**
     * オプション付きの計測
     */
    public void sendPv(@NonNull String action, @NonNull String option) {
        send(action, option, null);
    }

    /**
     * フィルタ・フレーム・スタンプの適用の計測
     *
     * @param option filter_名前, frame_名前 または stamp_名前
     */
    public void sendApplyAction(@NonNull String option) {
        send(ACTION_KPI_APPLY, option, null);
    }

    /**
     * プッシュ通知からの起動の計測
     */
    public void sendPushAction() {
        send(ACTION_KPI_PUSH, null, null);
    }

    private void send(@NonNull final String action, @Nullable final String option, @Nullable final Integer categoryId) {
        // Observable.create defers the work until subscribe, and subscribeOn moves that work,
        // including the HTTP call, off the calling thread.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // The session ids are read from the cookies at each send, so a sign-in or sign-out
                // shows in the next log.
                Response response = getService().track(action, option, categoryId,
                        WebCookieUtil.getSessionIdFromCookie(), WebCookieUtil.getTrackSessionIdFromCookie());
                // Any exception thrown here or by track goes to onError, which ignores it;
                // onCompleted is reached only after the response has been processed.
                transformRawResponse(response);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A lost log is not worth telling the user about, offline or not.
            }

            @Override
            public void onNext(Void aVoid) {
            }
        });
    }
}
