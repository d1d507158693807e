/*
 * Wraps the app's server API. Each public method builds request parameters, sends them through one
 * of the private httpGet, httpPost or httpPostMultiPart helpers, and hands the decoded result to a
 * RequestListener. setTokens copies the session id and track session id from the device's web
 * cookies into instance fields, and the POST helpers call it again just before sending. Every
 * response passes through responseDispatcher, which maps status 200 to completion, 401 to
 * UnAuthorizedException and any other code to BadResponseCodeException. Listener calls are posted
 * to the main looper, so listeners run on the UI thread.
 */
package jp.melvoza.girlspic.plus.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;

import jp.melvoza.girlspic.plus.api.dto.CategoryDto;
import jp.melvoza.girlspic.plus.api.dto.DecoPackDto;
import jp.melvoza.girlspic.plus.api.dto.DecoPackWrapDto;
import jp.melvoza.girlspic.plus.api.dto.PostImageResultDto;
import jp.melvoza.girlspic.plus.api.dto.ResponseDto;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.exception.BadResponseCodeException;
import jp.melvoza.girlspic.plus.exception.ServerCallException;
import jp.melvoza.girlspic.plus.http.AsyncHttpClient;
import jp.melvoza.girlspic.plus.http.RequestCallback;
import jp.melvoza.girlspic.plus.listener.RequestListener;
import jp.melvoza.girlspic.plus.manager.UserManager;
import jp.melvoza.girlspic.plus.net.exception.BadResponseException;
import jp.melvoza.girlspic.plus.net.exception.UnAuthorizedException;
import jp.melvoza.girlspic.plus.util.ContentImageUtil;
import jp.melvoza.girlspic.plus.util.LogUtil;
import jp.melvoza.girlspic.plus.util.NetworkUtil;
import jp.melvoza.girlspic.plus.util.WebCookieUtil;
import jp.melvoza.girlspic.plus.util.WebViewUtil;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.TypeReference;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class GirlspicplusClient {

	/**
	 * Read from a bundle named girlspicplus when the class loads. A missing bundle or key
	 * therefore fails class initialization.
	 */
	private static final ResourceBundle mResouce = ResourceBundle.getBundle("girlspicplus");

	/**
	 * Timeout given to every AsyncHttpClient this class creates. Integer.valueOf throws
	 * NumberFormatException during class loading if the value is not a plain integer.
	 */
	public static final int API_TIMEOUT = Integer.valueOf(mResouce.getString("API_TIMEOUT"));

	/**
	 * Selects which deco pack list getPackList requests. DEFAULT_PACK also leaves out the page and
	 * date parameters.
	 */
	public enum DecoPackType {
		DEFAULT_PACK, NEW_OR_EVENT_PACK, ALL_PACK,
	}

	/**
	 * Selects the endpoint that postDecoPackServerSync posts to.
	 */
	public enum DecoSyncType {
		DOWNLOAD, DELETE,
	}

	/**
	 * Maps each request parameter to the exact key sent to the server; getParamName returns that
	 * key.
	 */
	private static enum REQUEST_PARAM {
		SESSION_ID("sessionId"),
		USER_ID("userId"),
		BOOK_NAME("bookName"),
		BOOK_ID("bookId"),
		DESCRIPTION("description"),
		FILE("file"), DEVICE_ID("deviceId"),
		TYPE("type"),
		LOCALE("locale"), TRACK_SESSION_ID("trackSessionId"),
		UPLOADKEY("uploadKey"),
		CATEGORY_ID("categoryId"),
		TAGS("tags"),
		FROM_USER_ID("fromUserId"),
		IMAGE_ID("imageId"),
		FOLLOWED_USER_ID("followedUserId"),
		PAGE("page"),
		DATE("date"),
		PACK_ID("packId"),
		PROVIDER_ID("providerId"),
		NEXT_IMAGE_ID("nextImageId"),
		SINCE_EVENT_ID("sinceEventId"),
		EVENT_ENTRY_USER_ID("eventEntryUserId"),
		LOGIN_USER_ID("loginUserId"),
		MESSAGE("message"),
		REPLAY_USER_ID("replyUserId"),
		IS_DETAILED_INFO("isDetailedInfo"),
		COMMENT_ID("commentId"),
		IS_MELVOZA("isMelvoza"),
		IS_TWITTER("isTwitter"),
		IS_FACEBOOK("isFacebook"),
		;

		private String mToName = null;

		private REQUEST_PARAM(String name) {
			this.mToName = name;
		}

		public String getParamName() {
			return this.mToName;
		}
	}

	/**
	 * Needed for network checks, UserManager, cookie sync and the WebView built in the
	 * constructor.
	 */
	private Context mContext = null;
	/**
	 * Both tokens are refreshed by setTokens. Each is either null or a non-empty string, because
	 * an empty cookie value is turned into null.
	 */
	private String mSessionId = null;
	private String mTrackSessionId = null;

	/**
	 * The null check runs after the assignment but before setTokens, so a null context throws
	 * before any cookie access. The user agent is built only while the static field is empty: a
	 * WebView gets the custom agent, and its resulting string is cached for createPlusHeaderMap.
	 */
	public GirlspicplusClient(Context context) {
		mContext = context;
		if (context == null) {
			throw new NullPointerException("Context is null");
		}

		setTokens();
		if (TextUtils.isEmpty(ApplicationConst.WebView.customUserAgent)) {
			WebView webView = new WebView(context);
			WebViewUtil.setCAUserAgent(webView);
			ApplicationConst.WebView.customUserAgent = webView.getSettings().getUserAgentString();
		}
	}

	private void setTokens() {
		// 端末ローカルのCookiesからsessionIdを取得
		if (mContext != null) {
			// The cookie sync manager is created on every refresh, before the cookies are read.
			CookieSyncManager.createInstance(mContext);
			mSessionId = WebCookieUtil.getSessionIdFromCookie();
			mTrackSessionId = WebCookieUtil.getTrackSessionIdFromCookie();
			if (TextUtils.isEmpty(mSessionId)) {
				LogUtil.mrt("ERROR No sessionId");
				mSessionId = null;
			}

			if (TextUtils.isEmpty(mTrackSessionId)) {
				LogUtil.mrt("ERROR No sessionId");
				mTrackSessionId = null;
			}
		}
	}

	// 存在しないか、有効期限が切れている場合、falseを返す
	public synchronized boolean isAvailableToken() {
		// True only when UserManager reports a usable login user and both cookie tokens are
		// non-empty. The token values are logged only as *** or blank.
		UserManager userManager = new UserManager(mContext);
		LogUtil.mrt("#####CHECK_TOKEN userId = [" + userManager.getLoginUserId() + "]");
		LogUtil.mrt("#####CHECK_TOKEN sessionId = [" + (TextUtils.isEmpty(mSessionId) ? "" : "***") + "]");
		LogUtil.mrt("#####CHECK_TOKEN track_sessionId = [" + (TextUtils.isEmpty(mTrackSessionId) ? "" : "***") + "]");
		return (userManager.isAvailableLoginUser()
				&& !TextUtils.isEmpty(mSessionId)
				&& !TextUtils.isEmpty(mTrackSessionId));
	}

	/**
	 * Returns the value from the last setTokens call; it does not reread the cookie itself.
	 */
	public synchronized String getSessionId() {
		return mSessionId;
	}

	public synchronized String getTrackSessionId() {
		return mTrackSessionId;
	}

	// 写真を投稿する
	public void postImage(final RequestListener<PostImageResultDto> listener, Uri uri, String description,
			String categoryId, String tags, String uploadKey, boolean isMelvoza, boolean isTwitter, boolean isFacebook) {
		// Tokens are refreshed here so the isAvailableToken check below sees current cookies.
		// httpPostMultiPart refreshes and checks again before sending.
		setTokens();

		// Offline and unauthorized cases are reported to the listener on the UI thread, and no
		// request is built.
		if (!NetworkUtil.isConnected(mContext)) {
			onFailureUIThread(listener, new ServerCallException("Network is offline"));
		} else if (!isAvailableToken()) {
			onFailureUIThread(listener, new UnAuthorizedException());
		} else {

			// toStringBody URL-encodes each text field, and booleans are sent as the strings true
			// or false. A null description, category, tags or upload key makes URLEncoder.encode
			// throw, and the catch below reports that failure to the listener.
			final Map<String, ContentBody> paramMap = new HashMap<>();
			try {
				paramMap.put(REQUEST_PARAM.DESCRIPTION.getParamName(), toStringBody(description));
				paramMap.put(REQUEST_PARAM.CATEGORY_ID.getParamName(), toStringBody(categoryId));
				paramMap.put(REQUEST_PARAM.TAGS.getParamName(), toStringBody(tags));
				paramMap.put(REQUEST_PARAM.UPLOADKEY.getParamName(), toStringBody(uploadKey));
				paramMap.put(REQUEST_PARAM.IS_MELVOZA.getParamName(), toStringBody((isMelvoza) ? "true" : "false"));
				paramMap.put(REQUEST_PARAM.IS_TWITTER.getParamName(), toStringBody((isTwitter) ? "true" : "false"));
				paramMap.put(REQUEST_PARAM.IS_FACEBOOK.getParamName(), toStringBody((isFacebook) ? "true" : "false"));
				paramMap.put(REQUEST_PARAM.FILE.getParamName(), new FileBody(new File(
						ContentImageUtil.getFilePath(mContext, uri))));

			} catch (Exception e) {
				// Returning here stops a partly built map from being sent.
				onFailureUIThread(listener, e);
				return;
			}

			// The final true makes the helper add userId and sessionId and require a valid token.
			// On success, the generic response data is encoded to JSON and decoded into
			// PostImageResultDto.
			httpPostMultiPart(new RequestCallback<ResponseDto>() {
				public void onComplete(ResponseDto arg) {
					String responseJsonStr = JSON.encode(arg.data);
					PostImageResultDto result = (PostImageResultDto) JSON.decode(responseJsonStr,
							PostImageResultDto.class);
					onSuccessUIThread(listener, result);
				}

				@Override
				public void onThrowable(Throwable arg) {
					onFailureUIThread(listener, arg);
				}
			}, ApplicationConst.Api.ENDPOINT + "/photo/upload", paramMap, true);
		}
	}

	// カバー画像を設定
	public void postCoverImage(final RequestListener<ResponseDto> listener, File file, String uploadKey) {

		// Tokens are not checked here. Because requiredToken is true, httpPostMultiPart refreshes
		// them and rejects the upload with UnAuthorizedException when they are missing.
		if (!NetworkUtil.isConnected(mContext)) {
			onFailureUIThread(listener, new ServerCallException("Network is offline"));
		} else {
			final Map<String, ContentBody> paramMap = new HashMap<>();
			try {
				paramMap.put(REQUEST_PARAM.UPLOADKEY.getParamName(), toStringBody(uploadKey));
				// The file is wrapped as given; there is no null or existence check at this point.
				paramMap.put(REQUEST_PARAM.FILE.getParamName(), new FileBody(file));
			} catch (Exception e) {
				onFailureUIThread(listener, e);
				return;
			}

			httpPostMultiPart(new RequestCallback<ResponseDto>() {
				public void onComplete(ResponseDto arg) {
					onSuccessUIThread(listener, arg);
				}

				@Override
				public void onThrowable(Throwable arg) {
					onFailureUIThread(listener, arg);
				}
			}, ApplicationConst.Api.ENDPOINT + "/setting/uploadCoverImage", paramMap, true);
		}
	}

	// プロフィール画像を設定
	public void postProfileImage(final RequestListener<ResponseDto> listener, File file, String uploadKey) {

		if (!NetworkUtil.isConnected(mContext)) {
			onFailureUIThread(listener, new ServerCallException("Network is offline"));
		} else {
			final Map<String, ContentBody> paramMap = new HashMap<>();
			try {
				paramMap.put(REQUEST_PARAM.UPLOADKEY.getParamName(), toStringBody(uploadKey));
				paramMap.put(REQUEST_PARAM.FILE.getParamName(), new FileBody(file));
			} catch (Exception e) {
				onFailureUIThread(listener, e);
				return;
			}

			// The flow matches postCoverImage except for the endpoint, and the raw ResponseDto
			// goes to the listener.
			httpPostMultiPart(new RequestCallback<ResponseDto>() {
				public void onComplete(ResponseDto arg) {
					onSuccessUIThread(listener, arg);
				}

				@Override
				public void onThrowable(Throwable arg) {
					onFailureUIThread(listener, arg);
				}
			}, ApplicationConst.Api.ENDPOINT + "/setting/uploadUserThumnail", paramMap, true);
		}
	}

	// カテゴリーを取得する
	public void getPhotoCategoryList(final RequestListener<List<CategoryDto>> listener) {
		// Sent without any session parameter. The response data goes through a JSON encode and
		// decode with a TypeReference, so the result is a list of CategoryDto rather than of raw
		// maps.
		httpGet(new RequestCallback<ResponseDto>() {
			@Override
			public void onComplete(ResponseDto arg) {
				String responseJsonStr = JSON.encode(arg.data);
				List<CategoryDto> resultList = (List<CategoryDto>) JSON.decode(responseJsonStr,
						new TypeReference<List<CategoryDto>>() {
						});
				onSuccessUIThread(listener, resultList);
			}

			@Override
			public void onThrowable(Throwable arg) {
				onFailureUIThread(listener, arg);
			}
		}, ApplicationConst.Api.ENDPOINT + "/photo/categoryList");
	}

	// デコパック取得
	public void getEventBanner(final RequestListener<DecoPackDto> listener) {

		Map<String, String> paramMap = new HashMap<String, String>();
		// The session id is added to the query string by the map-taking httpGet overload.
		paramMap.put(REQUEST_PARAM.SESSION_ID.getParamName(), getSessionId());

		httpGet(new RequestCallback<ResponseDto>() {
			@Override
			public void onComplete(ResponseDto arg) {
				String responseJsonStr = JSON.encode(arg.data);
				DecoPackDto result = JSON.decode(responseJsonStr, new TypeReference<DecoPackDto>() {
				});

				// The decode runs before this check. A null data field is therefore decoded first,
				// then reported as BadResponseException instead of a success.
				if (arg.data == null) {
					onFailureUIThread(listener, new BadResponseException());

				} else {
					onSuccessUIThread(listener, result);
				}
			}

			@Override
			public void onThrowable(Throwable arg) {
				onFailureUIThread(listener, arg);
			}
		}, ApplicationConst.Api.ENDPOINT + "/deco/banner", paramMap);
	}

	/**
	 * Sends a GET to one of three deco list endpoints, chosen by type, and wraps the result in
	 * DecoPackWrapDto. userId is sent only for a logged-in user. page and date are sent only for
	 * types other than DEFAULT_PACK, and date only when non-empty. For example, ALL_PACK with
	 * pageNo 2 and an empty date requests /deco/allPackList with sessionId, page=2 and, if
	 * present, userId.
	 */
	public void getPackList(final RequestListener<DecoPackWrapDto> listener, DecoPackType type, int pageNo,
			String date) {

		Map<String, String> paramMap = new HashMap<String, String>();

		paramMap.put(REQUEST_PARAM.SESSION_ID.getParamName(), getSessionId());
		String loginUserId = new UserManager(mContext).getLoginUserId();
		if (!TextUtils.isEmpty(loginUserId)) {
			paramMap.put(REQUEST_PARAM.USER_ID.getParamName(), loginUserId);
		}

		if (type != DecoPackType.DEFAULT_PACK) {
			paramMap.put(REQUEST_PARAM.PAGE.getParamName(), String.valueOf(pageNo));
			if (!StringUtils.isEmpty(date)) {
				paramMap.put(REQUEST_PARAM.DATE.getParamName(), date);
			}
		}

		String serviceName = "";
		// Any type that is neither ALL_PACK nor NEW_OR_EVENT_PACK falls to the default list
		// endpoint.
		if (type == DecoPackType.ALL_PACK) {
			serviceName = "/deco/allPackList";
		} else if (type == DecoPackType.NEW_OR_EVENT_PACK) {
			serviceName = "/deco/eventPackList";
		} else {
			serviceName = "/deco/defaultPackList";
		}
		httpGet(new RequestCallback<ResponseDto>() {
			@Override
			public void onComplete(ResponseDto arg) {
				// The data is read as a raw map so that date, finish and decoPacks can be taken
				// separately. date and finish are copied only when present, otherwise the wrapper
				// keeps its defaults. The cast requires finish to be a JSON boolean.
				Map resultMap = (Map) JSON.decode(JSON.encode(arg.data));
				DecoPackWrapDto decoPackLapDto = new DecoPackWrapDto();
				if (resultMap.get("date") != null) {
					decoPackLapDto.date = resultMap.get("date").toString();
				}
				if (resultMap.get("finish") != null) {
					decoPackLapDto.isFinish = (Boolean) resultMap.get("finish");
				}
				// decoPacks is encoded again and decoded as an ArrayList of DecoPackDto to get
				// typed elements.
				String jsonString = JSON.encode(resultMap.get("decoPacks"));
				decoPackLapDto.decoPackDtoLst = (List<DecoPackDto>) JSON.decode(jsonString,
						new TypeReference<ArrayList<DecoPackDto>>() {
						});
				onSuccessUIThread(listener, decoPackLapDto);
			}

			@Override
			public void onThrowable(Throwable arg) {
				onFailureUIThread(listener, arg);
			}
		}, ApplicationConst.Api.ENDPOINT + serviceName, paramMap);
	}

	// デコを端末からサーバーに同期します（ダウンロード|削除）
	public void postDecoPackServerSync(final RequestListener<Void> listener, DecoSyncType type, String packId) {

		Map<String, String> paramMap = new HashMap<String, String>();
		// Building the parameters inside a try means any exception from UserManager goes to the
		// listener instead of the caller.
		try {
			String loginUserId = new UserManager(mContext).getLoginUserId();
			if (!TextUtils.isEmpty(loginUserId)) {
				paramMap.put(REQUEST_PARAM.USER_ID.getParamName(), loginUserId);
			}
			paramMap.put(REQUEST_PARAM.PACK_ID.getParamName(), packId);
		} catch (Exception e) {
			onFailureUIThread(listener, e);
			return;
		}

		String serviceName = null;
		// Each DecoSyncType selects one endpoint.
		if (type == DecoSyncType.DOWNLOAD) {
			serviceName = "/deco/download";
		} else if (type == DecoSyncType.DELETE) {
			serviceName = "/deco/delete";
		}
		// Sent with requiredToken true. httpPost therefore adds trackSessionId, userId and
		// sessionId, and the userId it adds replaces the one put above. The server returns no
		// payload the listener needs, so the listener receives null.
		httpPost(new RequestCallback<ResponseDto>() {
			@Override
			public void onComplete(ResponseDto arg) {

				onSuccessUIThread(listener, null);
			}

			@Override
			public void onThrowable(Throwable arg) {

				onFailureUIThread(listener, arg);
			}
		}, ApplicationConst.Api.ENDPOINT + serviceName, paramMap, true);
	}

	// GCMRegistrarの内部リソースを解放します
	public void unRegistDevice() {
		// Errors from GCMRegistrar.onDestroy are logged and not rethrown, so callers never see
		// them.
		try {
			GCMRegistrar.onDestroy(mContext);
		} catch (Exception e) {
			LogUtil.me(e);
		}
	}

	// GrowthPush用のタグを取得する
	public void getGrowthPushTags(final RequestListener<Map<String, String>> listener) {
		// Tokens are refreshed first because the session id is placed directly into the query
		// string of the URL below.
		setTokens();
		httpGet(new RequestCallback<ResponseDto>() {
			@Override
			public void onComplete(ResponseDto arg) {
				String responseJsonStr = JSON.encode(arg.data);
				// Each top-level key of the data object is copied, with its value read as a
				// string. If the data is not a JSON object, the JSONException is only printed and
				// the listener is not called.
				try {
					JSONObject jsonObject = new JSONObject(responseJsonStr);
					Iterator<String> keys = jsonObject.keys();
					Map<String, String> tags = new HashMap<String, String>();
					while (keys.hasNext()) {
						String key = keys.next();
						tags.put(key, jsonObject.getString(key));
					}
					onSuccessUIThread(listener, tags);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onThrowable(Throwable arg) {
				onFailureUIThread(listener, arg);
			}
		}, ApplicationConst.Api.ENDPOINT + "/push/gptag?sessionId=" + getSessionId());
	}

	/**
	 * Values are URL-encoded as UTF-8 before being put into the multipart body, so "a b" is sent
	 * as "a+b". A null input makes URLEncoder throw NullPointerException.
	 */
	private StringBody toStringBody(String async) throws UnsupportedEncodingException {
		String value = URLEncoder.encode(async, "UTF-8");
		return new StringBody(
				value,
				"application/x-www-form-urlencoded",
				Charset.forName("UTF-8"));
	}

	// マルチパートでアップします
	private void httpPostMultiPart(final RequestCallback<ResponseDto> callback, final String getUrl,
			final Map<String, ContentBody> paramMap,
			final boolean requiredToken) {
		// Steps run in this order: connectivity check, token refresh, trackSessionId, then for
		// requiredToken a token check plus userId and sessionId, then the send. The parameters are
		// added to the caller's map, so that map is modified.
		if (!NetworkUtil.isConnected(mContext)) {
			callback.onThrowable(new ServerCallException("Network is offline"));
		} else {
			setTokens();

			try {
				paramMap.put(REQUEST_PARAM.TRACK_SESSION_ID.getParamName(),
						toStringBody(getTrackSessionId()));
			} catch (Exception e) {
				callback.onThrowable(e);
			}
			// When a token is required, a missing login or cookie token stops the request with
			// UnAuthorizedException before anything is sent.
			if (requiredToken) {
				if (!isAvailableToken()) {
					callback.onThrowable(new UnAuthorizedException());
					return;
				}

				try {
					paramMap.put(REQUEST_PARAM.USER_ID.getParamName(),
							toStringBody(new UserManager(mContext).getLoginUserId()));
					paramMap.put(REQUEST_PARAM.SESSION_ID.getParamName(), toStringBody(getSessionId()));
				} catch (Exception e) {
					callback.onThrowable(e);
					return;
				}
			}
			AsyncHttpClient<ResponseDto> httpClient = new AsyncHttpClient<>();
			httpClient.setTimeout(API_TIMEOUT);
			// The inner callback passes itself to responseDispatcher as the error target. Non-200
			// statuses therefore reach the caller through its onThrowable forwarding.
			httpClient.httpPostMultiPart(new RequestCallback<ResponseDto>() {
				@Override
				public void onComplete(ResponseDto arg) {
					responseDispatcher(this, callback, arg);
				}

				@Override
				public void onThrowable(Throwable arg) {
					callback.onThrowable(arg);
				}
			}, getUrl, createPlusHeaderMap(), paramMap);
		}
	}

	/**
	 * Follows the same sequence as httpPostMultiPart, but values are plain strings that are not
	 * URL-encoded here. The caller's map is modified in place.
	 */
	private void httpPost(final RequestCallback<ResponseDto> callback, final String getUrl,
			final Map<String, String> paramMap,
			final boolean requiredToken) {
		if (!NetworkUtil.isConnected(mContext)) {
			callback.onThrowable(new ServerCallException("Network is offline"));
		} else {
			setTokens();

			// trackSessionId is added even when requiredToken is false.
			paramMap.put(REQUEST_PARAM.TRACK_SESSION_ID.getParamName(), getTrackSessionId());
			if (requiredToken) {
				if (!isAvailableToken()) {
					callback.onThrowable(new UnAuthorizedException());
					return;
				}

				paramMap.put(REQUEST_PARAM.USER_ID.getParamName(), new UserManager(mContext).getLoginUserId());
				paramMap.put(REQUEST_PARAM.SESSION_ID.getParamName(), getSessionId());
			}

			// Each parameter is logged at debug level, with the session values masked as ***.
			for (Entry<String, String> entry : paramMap.entrySet()) {
				String value = entry.getValue();
				// セッション系の値はログに出さない
				if (REQUEST_PARAM.SESSION_ID.getParamName().equals(entry.getKey())
						|| REQUEST_PARAM.TRACK_SESSION_ID.getParamName().equals(entry.getKey())) {
					value = "***";
				}
				LogUtil.md("#####CHECK_POST_PARAM " + entry.getKey() + " = [" + value + "]");
			}
			AsyncHttpClient<ResponseDto> httpClient = new AsyncHttpClient<ResponseDto>();
			httpClient.setTimeout(API_TIMEOUT);
			httpClient.httpPost(new RequestCallback<ResponseDto>() {
				@Override
				public void onComplete(ResponseDto arg) {
					responseDispatcher(this, callback, arg);
				}

				@Override
				public void onThrowable(Throwable arg) {
					callback.onThrowable(arg);
				}
			}, getUrl, createPlusHeaderMap(), paramMap);
		}
	}

	/**
	 * Sends the URL exactly as given, with no token refresh and no session parameters added.
	 * Callers that need a session must put it into the URL themselves.
	 */
	private void httpGet(final RequestCallback<ResponseDto> callback, final String getUrl) {
		if (!NetworkUtil.isConnected(mContext)) {
			callback.onThrowable(new ServerCallException("Network is offline"));
		} else {
			AsyncHttpClient<ResponseDto> httpClient = new AsyncHttpClient<ResponseDto>();
			httpClient.setTimeout(API_TIMEOUT);
			httpClient.httpGet(new RequestCallback<ResponseDto>() {
				@Override
				public void onThrowable(Throwable arg) {
					callback.onThrowable(arg);
				}

				@Override
				public void onComplete(ResponseDto arg) {
					responseDispatcher(this, callback, arg);
				}
			}, getUrl, createPlusHeaderMap());
			// クエリにはsessionIdが含まれるためパスのみ出力
			LogUtil.md("getUrl=[" + getUrl.split("\\?")[0] + "]");
		}
	}

	/**
	 * Appends each map entry to the URL as key=value, the first after ? and the rest after &,
	 * without URL-encoding. For example, {sessionId=abc, page=2} on /deco/allPackList gives
	 * page=2&sessionId=abc or the reverse, because HashMap order is not fixed. An empty map leaves
	 * the URL unchanged.
	 */
	private void httpGet(RequestCallback<ResponseDto> callback, String getUrl,
			Map<String, String> param) {
		boolean firstElement = true;
		for (Entry<String, String> element : param.entrySet()) {
			if (firstElement) {
				firstElement = false;
				getUrl += "?";
			} else {
				getUrl += "&";
			}
			getUrl += element.getKey();
			getUrl += "=";
			getUrl += element.getValue();
		}
		httpGet(callback, getUrl);
	}

	/**
	 * A new map is built for each request, so the CSRF token is read from the current cookie. That
	 * header is left out when no token is stored, while User-Agent always uses the value cached by
	 * the constructor.
	 */
	private Map<String, String> createPlusHeaderMap() {
		Map<String, String> headerMap = new HashMap<>();
		headerMap.put("User-Agent", ApplicationConst.WebView.customUserAgent);

		// CSRF対策のトークンを渡す
		String antiCsrfToken = WebCookieUtil.getAntiCsrfTokenFromCookie();
		if (!TextUtils.isEmpty(antiCsrfToken)) {
			headerMap.put("anti-csrf-token", antiCsrfToken);
		}
		return headerMap;
	}

	private void onFailureUIThread(final RequestListener listener, final Throwable e) {
		// A Handler on the main looper posts the call, so the listener runs on the UI thread even
		// when the failure arises on a network callback thread. This method returns before the
		// listener runs.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				listener.onFailure(e);
			}
		});
	}

	private void onSuccessUIThread(final RequestListener listener, final Object arg) {
		// The result is passed as Object to a raw listener, so its runtime type must match the
		// listener's type parameter.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				listener.onSuccess(arg);
			}
		});
	}

	private void responseDispatcher(final RequestCallback<ResponseDto> callback1,
			final RequestCallback<ResponseDto> callback2,
			final ResponseDto arg) {
		// callback1 receives errors and callback2 receives success. For example, status 401 gives
		// UnAuthorizedException, and 500 gives BadResponseCodeException carrying the server's
		// errorMessage and code 500.
		switch (arg.statusCode) {
		case 200:
			callback2.onComplete(arg);
			break;
		case 401:
			callback1.onThrowable(new UnAuthorizedException());
			break;
		default:
			callback1.onThrowable(new BadResponseCodeException(arg.errorMessage, arg.statusCode));
			break;
		}
	}
}
