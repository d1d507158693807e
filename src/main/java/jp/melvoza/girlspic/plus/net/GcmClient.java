/*
 * Registers the device for push notifications with the app server. registerPushDevice reads the
 * session, tracking session and user id from cookies. Once subscribed, it registers with the
 * notification client, gets a GCM token and posts the token with the language to the push/device
 * endpoint, through a Feign service built per call. The work runs on the io scheduler and is
 * observed on the main thread. setCredential sets the same fields, but registerPushDevice
 * overwrites them from the cookies first.
 */
package jp.melvoza.girlspic.plus.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import feign.Feign;
import feign.Response;
import feign.jaxrs.JAXRSContract;

import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.net.dto.response.ResponseStatus;
import jp.melvoza.girlspic.plus.net.feign.UserAgentInterceptor;
import jp.melvoza.girlspic.plus.net.mapper.ResponseJsonMapper;
import jp.melvoza.girlspic.plus.util.WebCookieUtil;
import jp.co.cyberagent.notification.gcm.AmebaNotificationClient;
import jp.co.cyberagent.notification.gcm.rpc.RPCManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GcmClient extends BaseClient{

	private final String BASE_HTTP_URL;
	private final String SENDER_ID;
	@Nullable private String mSessionId;
	@Nullable private String mTrackSessionId;
	@Nullable private Long mUserId;

	private Context mContext;
	private UserAgentInterceptor mUserAgentInterceptor;
	private ResponseJsonMapper mJsonMapper;

	@Inject
	public GcmClient(
		@NonNull Context context,
		@NonNull UserAgentInterceptor userAgentInterceptor,
		@NonNull ResponseJsonMapper responseJsonMapper) {

		mContext = context;
		// Both values come from resource bundles on the classpath; a missing bundle or key throws
		// MissingResourceException here.
		BASE_HTTP_URL = ResourceBundle.getBundle("girlspicplus").getString("GIRLPIC_PLUS_URL");
		SENDER_ID = ResourceBundle.getBundle("notification").getString("SENDER_ID");
		mUserAgentInterceptor = userAgentInterceptor;
		mJsonMapper = responseJsonMapper;
	}

	/**
	 * APIの実行前に最新のCookieを読み込んでこのクラスで管理する。
	 */
	private void syncCredential() {
		mSessionId = WebCookieUtil.getSessionIdFromCookie();
		mTrackSessionId = WebCookieUtil.getTrackSessionIdFromCookie();

		final String userId = WebCookieUtil.getUserIdFromCookie();
		// An empty user id cookie leaves the id null; a non-numeric one makes Long.valueOf throw
		// NumberFormatException.
		mUserId = TextUtils.isEmpty(userId) ?
			null :
			Long.valueOf(userId);
	}

	public void setCredential(@NonNull String userId, @NonNull String sessionId, @NonNull String trackSessionId) {
		// Same conversion as syncCredential; values set here last only until the next
		// registerPushDevice call reads the cookies again.
		mUserId = TextUtils.isEmpty(userId) ?
			null :
			Long.valueOf(userId);

		mSessionId = sessionId;
		mTrackSessionId = trackSessionId;
	}

	/**
	 * Builds a new Feign proxy on each call: GcmService's JAX-RS annotations describe the request,
	 * FormEncoder writes the form body and RawDecoder hands back the raw Response.
	 */
	private GcmService getService() {
		return Feign.builder()
			.contract(new JAXRSContract())
			.decoder(new RawDecoder())
			.requestInterceptor(mUserAgentInterceptor)
			.encoder(new FormEncoder())
			.client(new feign.okhttp.OkHttpClient(getDelegate()))
			.target(GcmService.class, BASE_HTTP_URL);
	}

	public Observable<Void> registerPushDevice() {

		// Runs at call time, not at subscription, so the cookies are read even if the Observable
		// is never subscribed.
		syncCredential();

		return Observable.create(
			new Observable.OnSubscribe<Void>() {
				@Override public void call(Subscriber<? super Void> subscriber) {

					// If any one credential is missing, nothing is sent and the subscriber just
					// completes.
					if (TextUtils.isEmpty(mSessionId)
						|| mUserId == null
						|| TextUtils.isEmpty(mTrackSessionId)) {
						subscriber.onCompleted();
						return;
					}

					try {
						// The GCM token has to be fetched before the server request that carries
						// it.
						registerMelvozaNotification();
						final String deviceToken = getDeviceToken();

						final Response response = getService().pushDevice(
							mUserId, mSessionId, mTrackSessionId, deviceToken, Locale.getDefault().getLanguage(), "android");

						// Throws for any status other than 200; the parsed ResponseStatus is not
						// used.
						final String jsonString = transformRawResponse(response);
						mJsonMapper.transformResponse(jsonString, ResponseStatus.class);
						subscriber.onCompleted();

					} catch (Exception e) {
						// ignore
					}
				}
			}
		).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * GoogleCloudMessaging.register blocks on the network, which is why this runs inside the
	 * Observable scheduled on io.
	 */
	private String getDeviceToken() throws IOException {
		final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(mContext);
		final String token = gcm.register(SENDER_ID);
		return token;
	}

	private void registerMelvozaNotification() {
		// The user id is passed as text; registerPushDevice only calls this after checking that
		// the id is set.
		final RPCManager manager = new RPCManager(mContext, String.valueOf(mUserId));
		final AmebaNotificationClient client = new AmebaNotificationClient(manager, mContext);
		client.registDevice();
	}
}
