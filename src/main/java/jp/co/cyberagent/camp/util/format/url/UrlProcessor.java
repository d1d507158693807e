package jp.co.cyberagent.camp.util.format.url;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.cyberagent.camp.util.format.url.exception.InvalidUrlException;

/**
 * URLに対しての文字列処理ユーティリティ.
 * 主にURLのGETパラメータの操作
 */
public class UrlProcessor {

	/**
	 * private constructor:static enable.
	 */
	private UrlProcessor() {};

	/**
	 * 引数のURLにgetパラメータを追加する.
	 * @param url 処理対象URL
	 * @param key 追加GETパラメータ名
	 * @param value 追加GETパラメータ値
	 * @return 処理後のURL
	 * @throws InvalidUrlException 無効なURL
	 */
	public static String addQuery(final String url, final String key, final String value) throws InvalidUrlException {
		// スキームチェック
		if ((url.startsWith("http:"))
			|| (url.startsWith("https:"))) {
			// 何もしない
		} else {
			// The scheme check is case-sensitive, so "HTTP:" is rejected before parsing.
			throw new InvalidUrlException();
		}
		URL urlObj;
		try {
			urlObj = new URL(url);
		} catch (MalformedURLException e) {
			throw new InvalidUrlException();
		}

		// The pattern is a regex, so the "?" must be escaped to count literal question marks.
		if (countStr(url, "\\?") > 1) {
			// GETパラメータを含めたパスを２つ以上持つ場合は異常とみなす
			throw new InvalidUrlException();
		}
		if (countStr(url, "#") > 1) {
			throw new InvalidUrlException();
		}
		// "?=" or "&=" means a parameter with an empty name, which is rejected.
		if (countStr(url, "\\?=") > 0) {
			throw new InvalidUrlException();
		}
		if (countStr(url, "&=") > 0) {
			throw new InvalidUrlException();
		}

		// 余分なGETパラメータの抽出と削除
		String existsQuery = urlObj.getQuery();
		// Removes every "?" so the existing query can be cut out and then rebuilt after a single
		// "?".
		String newUrl = url.replace("?", "");
		if ((existsQuery != null) && (existsQuery.length() > 0) ) {
			// replace removes every occurrence of the query text, including any copy in the path.
			newUrl = newUrl.replace(existsQuery, "");

			if (existsQuery.startsWith("&")) {
				existsQuery = existsQuery.substring(1);
			}
			if (existsQuery.endsWith("&")) {
				existsQuery = existsQuery.substring(0, existsQuery.length() - 1);
			}
		}

		// URLの#以降のアンカーの抽出と削除
		String ref = urlObj.getRef();
		newUrl = newUrl.replace("#", "");

		if ((ref != null) && (ref.length() > 0) ) {
			// The fragment text is removed only from the end of the URL.
			if (newUrl.endsWith(ref)) {
				newUrl = newUrl.substring(0, newUrl.length() - ref.length());
			}
		}

		newUrl = newUrl + "?";

		// GETクエリパラメータの設定
		if ((existsQuery != null) && (existsQuery.length() > 0) ) {
			newUrl = newUrl + existsQuery + "&";
		}
		// key and value are appended without encoding, so callers must pass values that are
		// already URL-safe.
		newUrl = newUrl + key + "=" + value;

		// アンカー情報
		if ((ref != null) && (ref.length() > 0) ) {
			// The fragment is put back last so it stays after the query.
			newUrl = newUrl + "#" + ref;
		}
		return newUrl;
	}

	/**
	 * 文字列にパターンが何回含まれるか.
	 * @param target 検索対象文字列
	 * @param pattern 検索文字列
	 * @return 出現数
	 */
	private static int countStr(final String target, final String pattern) {
		int count = 0;
		 Matcher mc = Pattern.compile(pattern).matcher(target);
		while (mc.find()) {
		    count++;
		}
		return count;
	}
}
