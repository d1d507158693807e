/*
 * Holds the SDK's fixed settings as static constants. The two server URLs are read from a resource
 * bundle when the class is first initialized. A missing bundle or key therefore throws
 * MissingResourceException during that initialization, and every later use of the class fails too.
 * FILE_MAP turns a file key into its file name.
 */
package jp.co.cyberagent.camp.constant;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * CAMP SDK の定数.
 */
public final class TrackingConst {

	/** 設定のリソースバンドル (camp.properties). */
	private static final ResourceBundle CAMP_BUNDLE = ResourceBundle.getBundle("camp");

	/** CV 計測サーバの URL. この後に企業 ID と CV のクエリが続く. */
	public static final String CV_SERVER_URL = CAMP_BUNDLE.getString("CV_SERVER_URL");

	/** CV 送信前にアクセスできるかを確かめる URL. */
	public static final String SOCKET_CHECK_URL = CAMP_BUNDLE.getString("SOCKET_CHECK_URL");

	/** HTTP アクセス時の User-Agent. */
	public static final String SDK_USER_AGENT = "CAMP-SDK/2.2.1 (Android)";

	/** 日付のロケール. */
	public static final Locale CAMP_DATE_LOCALE = Locale.JAPAN;

	/** 日付のタイムゾーン. */
	public static final TimeZone CAMP_DATE_TIMEZONE = TimeZone.getTimeZone("Asia/Tokyo");

	/**
	 * ApplicationFileManager のキーからファイル名へ. *.config はアプリの assets、その他はアプリ内のファイル.
	 */
	public static final Map<String, String> FILE_MAP;

	static {
		// The entries go into a local map first, which is then wrapped read-only, so a caller that
		// tries to put or remove gets UnsupportedOperationException.
		Map<String, String> map = new HashMap<String, String>();
		map.put("KEY_APL_KEY_FILE", "camp_apl_key.config");
		map.put("KEY_CV_PAGE_URL", "camp_url.config");
		map.put("KEY_UPDATE_CV_PAGE_URL", "camp_update_url.config");
		map.put("KEY_CV_PERIOD", "camp_cv_period.config");
		map.put("KEY_CV_PARAMETER", "camp_cv_parameter");
		map.put("KEY_LTV_PARAMETER", "camp_ltv_parameter");
		map.put("KEY_BROWSER_LAUNCH_FLAG", "camp_browser_launch_flag");
		FILE_MAP = Collections.unmodifiableMap(map);
	}

	/**
	 * private constructor:static enable.
	 */
	private TrackingConst() {};
}
