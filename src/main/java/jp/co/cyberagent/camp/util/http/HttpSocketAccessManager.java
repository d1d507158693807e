/*
 * Sends plain GET requests over HTTP or HTTPS with the SDK user agent and a three-second connect
 * timeout, and reports the outcome either by exception in accessURL or as a boolean in
 * isAccessibleUrl. Both methods pick the connection type from the URL scheme, log under the
 * CAMP_SDK tag and disconnect in a finally block, so the connection is released whether the call
 * returns or throws. Neither method keeps state between calls.
 */
package jp.co.cyberagent.camp.util.http;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import jp.co.cyberagent.camp.constant.TrackingConst;
import jp.co.cyberagent.camp.util.http.exception.InvalidResponseCodeException;
import jp.co.cyberagent.camp.util.http.exception.UnKnownHttpComunicateException;

/**
 * HTTP（HTTPS）アクセスユーティリティ.
 */
public final class HttpSocketAccessManager {



	/** クラスID. */
	private static final String CLASS_ID = "HttpManager";

	/**
	 * Constructor.
	 */
	private HttpSocketAccessManager() {

	}

	/**
	 * HTTP（HTTPS）アクセスを行う.
	 * 指定したURLに対してアクセスを行う。
	 * @param targetURL アクセス対象のURL文字列
	 * @throws InvalidResponseCodeException ステータスコードが正常でない場合
	 * @throws UnKnownHttpComunicateException その他通信エラー
	 */
	public static void accessURL(final String targetURL)
	throws InvalidResponseCodeException, UnKnownHttpComunicateException {
		// HTTPアクセス
		HttpURLConnection con = null;
		try {
			URL url = new URL(targetURL);
			// HTTP or HTTPSを判定
			if (url.getProtocol().toLowerCase().equals("https")) {
				Log.i("CAMP_SDK", new StringBuilder()
				.append("[CAMP:").append("INFO").append("]")
				.append(CLASS_ID).append(":")
				.append("accessURL").append("; ")
				.append("Use SSL Socket").toString());

				// The cast holds for an https URL; only the log line differs from the plain HTTP
				// branch, since both are used through the HttpURLConnection methods below.
				con = (HttpsURLConnection) url.openConnection();
			} else {
				// HTTPモード
				con = (HttpURLConnection) url.openConnection();
			}
			con.setRequestProperty("USER-AGENT", TrackingConst.SDK_USER_AGENT);
			con.setRequestMethod("GET");
			// The value is in milliseconds and limits only the connect phase.
			con.setConnectTimeout(3000);

			// getContent sends the request and reads the response; with HttpURLConnection a 4xx or
			// 5xx status usually raises an IOException here, so it reaches the IOException handler
			// rather than the status check below.
			con.getContent();

			int responseCode = con.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				Log.w("CAMP_SDK", new StringBuilder()
				.append("[CAMP:").append("WARN").append("]")
				.append(CLASS_ID).append(":")
				.append("accessURL").append("; ")
				.append("NG").toString());
				// InvalidResponseCodeException is not an IOException, so it passes the catch below
				// and leaves the method carrying the status code.
				throw new InvalidResponseCodeException(responseCode);
			}
		} catch (IOException e) {
			Log.e("CAMP_SDK", new StringBuilder()
				.append("[CAMP:").append("ERROR").append("]")
				.append(CLASS_ID).append(":")
				.append("accessURL").append("; ")
				.append("IO_ERROR").toString(), e);
			// A malformed URL also lands here, since MalformedURLException is an IOException.
			throw new UnKnownHttpComunicateException(e);
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return ;

	}

	/**
	 * 引数のURLがHTTP(S)訪問可能かを判定する.
	 * @param targetURL 判定対象URL文字列
	 * @return HTTP(S)アクセスが可能な場合はtrue、不可な場合はfalse
	 */
	public static boolean isAccessibleUrl(final String targetURL) {
		// HTTPアクセス
		HttpURLConnection con = null;
		try {
			URL url = new URL(targetURL);

			// HTTP or HTTPSを判定
			if (url.getProtocol().toLowerCase().equals("https")) {
				Log.i("CAMP_SDK", new StringBuilder()
				.append("[CAMP:").append("INFO").append("]")
				.append(CLASS_ID).append(":")
				.append("isAccessibleUrl").append("; ")
				.append("Use SSL Socket").toString());

				con = (HttpsURLConnection) url.openConnection();
			} else {
				// HTTPモード
				con = (HttpURLConnection) url.openConnection();
			}
			con.setRequestProperty("USER-AGENT", TrackingConst.SDK_USER_AGENT);
			con.setRequestMethod("GET");
			con.setConnectTimeout(3000);
			// connect only opens the link; getResponseCode then sends the request and reads the
			// status line without reading the body.
			con.connect();


			int responseCode = con.getResponseCode();
			// 301 and 302 count as reachable alongside 200; every other status gives false.
			if ((responseCode == HttpURLConnection.HTTP_OK)
				|| (responseCode == HttpURLConnection.HTTP_MOVED_PERM)|| (responseCode == HttpURLConnection.HTTP_MOVED_TEMP)) {
				return true;
			} else {
				Log.w("CAMP_SDK", new StringBuilder()
				.append("[CAMP:").append("WARN").append("]")
				.append(CLASS_ID).append(":")
				.append("isAccessibleUrl").append("; ")
				.append("NG").toString());
				return false;
			}
		// 例外が発生した場合は利用できないものとして扱う
		} catch (IOException e) {
			Log.e("CAMP_SDK", new StringBuilder()
				.append("[CAMP:").append("ERROR").append("]")
				.append(CLASS_ID).append(":")
				.append("isAccessibleUrl").append("; ")
				.append("IO_ERROR").toString(), e);
			return false;
		} catch (Exception e) {
			// Any other failure, such as a scheme that does not yield an HttpURLConnection and so
			// fails the cast, is logged and falls through to the final return false.
			Log.e("CAMP_SDK", new StringBuilder()
				.append("[CAMP:").append("ERROR").append("]")
				.append(CLASS_ID).append(":")
				.append("isAccessibleUrl").append("; ")
				.append("ERROR").toString(), e);
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		// 上記に該当しなければfalse
		return false;
	}
}
