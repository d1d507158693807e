/*
 * Sends conversion tracking requests and opens tracking pages in the browser, keeping its state in
 * application files through ApplicationFileManager. The public entry points reject a null context
 * or a cvid outside 1..999, then hand off to communicateCVForFirstLaunch or communicateLTV, which
 * build a request URL from a Conversion entity and issue a GET. Three stored values tie the calls
 * together: the LTV map (i4sa plus a yyyyMMdd download date) under KEY_LTV_PARAMETER, the
 * sbr/i4u/rf map under KEY_CV_PARAMETER, and the browser launch flag "1" under
 * KEY_BROWSER_LAUNCH_FLAG. The first-launch and browser methods do nothing once that flag is set,
 * and the LTV path sends only within a configurable number of days after the stored download date.
 */
package jp.co.cyberagent.camp.tracking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.co.cyberagent.camp.constant.TrackingConst;
import jp.co.cyberagent.camp.entity.ConversionForFirstLaunch;
import jp.co.cyberagent.camp.entity.ConversionForLtv;
import jp.co.cyberagent.camp.util.AplIdGenerater;
import jp.co.cyberagent.camp.util.AplKeyDecoder;
import jp.co.cyberagent.camp.util.exception.AplKeyDecodeException;
import jp.co.cyberagent.camp.util.exception.CvUrlGenerateException;
import jp.co.cyberagent.camp.util.exception.FileSaveException;
import jp.co.cyberagent.camp.util.format.json.JSONConverter;
import jp.co.cyberagent.camp.util.format.json.exception.JSONDecodeException;
import jp.co.cyberagent.camp.util.format.json.exception.JSONEncodeException;
import jp.co.cyberagent.camp.util.format.url.UrlProcessor;
import jp.co.cyberagent.camp.util.format.url.exception.InvalidUrlException;
import jp.co.cyberagent.camp.util.http.HttpSocketAccessManager;
import jp.co.cyberagent.camp.util.http.exception.InvalidResponseCodeException;
import jp.co.cyberagent.camp.util.http.exception.UnKnownHttpComunicateException;
import jp.co.cyberagent.camp.util.io.ApplicationFileManager;
import jp.co.cyberagent.camp.util.io.exception.ApplicationFileWriteException;

/**
 * CV送信およびブラウザ起動のためのクラスです.
 * 
 * @hide
 */
public final class CampCvTracking {

	/** ログ出力用ID */
	private static final String CLASS_ID = "CampCvTracking";
	
	/** ブラウザ起動済みフラグの値 */
	public static final String APL_LAUNCH_FLAG_ON  = "1";
	
	/**
	 * インスタンス生成禁止
	 */
	private CampCvTracking() {
		
	}

	/**
	 * CV計測
	 * @param context コンテキスト
	 */
	public static final void sendConversion(Context context, int cvid){

		// 引数チェック
		if(context == null) {
			// ERRORログ 
			Log.e("CAMP_SDK", "[CAMP:ERROR]" + CLASS_ID + ":" + "sendConversion" + "; " + "Context is Null");
			// A null context ends the call before any file is read or written.
			return;
		}

		// cvid範囲チェック
		if((0 < cvid) && (cvid <= 999)) {

		} else {
			// Both ends of the range are checked, so a cvid of 0 or 1000 is logged and dropped,
			// and nothing is sent.
			Log.e("CAMP_SDK", "[CAMP:ERROR]" + CLASS_ID + ":" + "sendConversion" + "; " + "CvId\u3000InValid\u3000System Range");
			return;
		}
		
		// CV送信
		communicateLTV(context, "sendConversion", cvid, null);
	}

	/**
	 * LTV計測
	 * @param context コンテキスト
	 * @param options オプションを設定したMap型クラス
	 * 
	 */
	public static final void sendConversionWithOptions(Context context, int cvid, Map<String, String> options){
		// 引数チェック
		if(context == null) {
			Log.e("CAMP_SDK", "[CAMP:ERROR]" + CLASS_ID + ":" + "sendConversionWithOptions" + "; " + "context is Null");
			return;
		}
		
		// cvid範囲チェック
		if((0 < cvid) && (cvid <= 999)) {

		} else {
			Log.e("CAMP_SDK", "[CAMP:ERROR]" + CLASS_ID + ":" + "sendConversionWithOptions" + "; " + "cvid\u3000is InValid\u3000System Range");
			return;
		}
		// Unlike sendConversion, which passes null options on purpose, this variant refuses a null
		// map rather than sending without options.
		if(options == null) {
			Log.w("CAMP_SDK", "[CAMP:ERROR]" + CLASS_ID + ":" + "sendConversionWithOptions" + "; " + "options\u3000is\u3000null");
			return;
		}
		
		// LTV送信
		communicateLTV(context, "sendConversionWithOptions", cvid, options);
	}

	/**
	 * 初回起動時CV計測
	 * @param context コンテキスト
	 */
	public static final void sendConversionForFirstLaunch(Context context, int cvid){
		// ログ定数
		final String METHOD_NAME = "sendConversionForFirstLaunch";
		
		// 引数チェック
		if(context == null) {
			Log.e("CAMP_SDK", "[CAMP:ERROR]" + CLASS_ID + ":" + METHOD_NAME + "; " + "Context is Null");
			return;
		}

		// 重複チェック
		if(isLaunched(context)) return;
				
		// cvid範囲チェック
		if((0 < cvid) && (cvid <= 999)) {

		} else {
			// The launch-flag check runs before this range check, so once the flag is "1" even an
			// invalid cvid returns silently, with no log.
			Log.e("CAMP_SDK", "[CAMP:ERROR]" + CLASS_ID + ":" + METHOD_NAME + "; " + "CvId\u3000InValid\u3000System Range");
			return;
		}
		
		// CV送信
		communicateCVForFirstLaunch(context, METHOD_NAME, cvid, null);
	}

	/**
	 * 初回起動かつオプション有り
	 * @param context コンテキスト
	 * @param options オプションを設定したMap型クラス
	 */
	public static final void sendConversionForFirstLaunchWithOptions(Context context, int cvid, Map<String, String> options){
		// ログ定数
		final String METHOD_NAME = "sendConversionForFirstLaunchWithOptions";
			
		// 重複チェック
		if(isLaunched(context)) return;
		
		// 引数チェック
		if(context == null) {
			Log.e("CAMP_SDK", "[CAMP:ERROR]" + CLASS_ID + ":" + METHOD_NAME + "; " + "Context is Null");
			return;
		}
		
		// cvid範囲チェック
		if((0 < cvid) && (cvid <= 999)) {

		} else {
			Log.e("CAMP_SDK", "[CAMP:ERROR]" + CLASS_ID + ":" + METHOD_NAME + "; " + "CvId\u3000InValid\u3000System Range");
			return;
		}
		// Options are checked last, after the duplicate and range checks, so a null map on a
		// device already launched gives no warning.
		if(options == null) {
			Log.w("CAMP_SDK", "[CAMP:ERROR]" + CLASS_ID + ":" + METHOD_NAME + "; " + "options\u3000is\u3000null");
			return;
		}
		
		// CV送信
		communicateCVForFirstLaunch(context, METHOD_NAME, cvid, options);
	}

	/**
	 * LTV用のクエリを返す.
	 * @param Context context コンテキスト
	 * @return String LTV用クエリ
	 */
	public static String getAplIdQuery(Context context){
		
		// 返り値用変数宣言
		String retStr = null;
		
		// LTV_PARAMETERフラグ
		boolean isGenerate = false;
		
		// LTV_PARAMETERが存在しないもしくはi4saまたはCAMP_APP_DL_DATEが無い場合は生成
		Map<String, String> map = null;
		// The stored map is regenerated when the file is missing, cannot be decoded, or lacks a
		// non-empty i4sa or download date, which repairs a partly written file.
		if(ApplicationFileManager.isExistsApplicationContextFile(context, "KEY_LTV_PARAMETER")) {
			map = getFileParameterMap(context, "KEY_LTV_PARAMETER");
			if(map == null || map.get("i4sa") == null || map.get("i4sa").length() == 0 || map.get("CAMP_APP_DL_DATE") == null || map.get("CAMP_APP_DL_DATE").length() == 0) {
				isGenerate = true;
			}
		} else {
			isGenerate = true;
		}
		
		// 生成判定によるファイルセーブ処理
		if(isGenerate) {
			
			// マップ生成
			map = new HashMap<String, String>();
			// A null id is stored as an empty string; the next call then sees an empty i4sa and
			// generates again.
			String cvId = AplIdGenerater.generate();
			map.put("i4sa", (cvId == null)? "": cvId);
			
			// ダウンロード日をセット
			map.put("CAMP_APP_DL_DATE", generateDlDate()); 
			
			try {
				saveMapToFile(context, map, "KEY_LTV_PARAMETER");
			} catch (FileSaveException e) {
				// If the new map cannot be saved, an empty string is returned instead of an id
				// that would not survive to the next call.
				return "";
			}
		}
		
		// リクエストURIを生成
		retStr = "i4sa=" + (String)map.get("i4sa");
		
		// 返却
		return retStr;
	}
	
	/**
	 * CV計測用ページをブラウザで起動する.
	 * ※ブラウザ起動済みの場合は何もしない
	 * @param context コンテキスト
	 */
	public static final void launchBrowserForCvTracking(Context context){
		// ログ定数
		final String METHOD_NAME = "launchBrowserForCvTracking";
		
		// 引数チェック
		if(context == null) {
			Log.e("CAMP_SDK", "[CAMP:ERROR]" + CLASS_ID + ":" + METHOD_NAME + "; " + "Null Argument ERROR");
			return;
		}
		
		// 重複チェック
		if(isLaunched(context)) return;
		
		// 設定ファイルの確認
		if(!ApplicationFileManager.isExistsAssetsFile(context, "KEY_CV_PAGE_URL")) {
			// The page URL comes only from the assets file; without it nothing is opened and the
			// flag stays unset.
			Log.e("CAMP_SDK", "[CAMP:ERROR]" + CLASS_ID + ":" + METHOD_NAME + "; " + "File not Found:" + "camp_url.config");
			return;
		}
		
		// 起動URLを取得
		String url = excludeInvalidCharacter(ApplicationFileManager.getAssetsValue(context, "KEY_CV_PAGE_URL"));
		// The URL is checked after spaces and tabs are stripped, so a value made only of
		// whitespace counts as missing.
		if(url == null || url.length() == 0) {
			Log.e("CAMP_SDK", "[CAMP:ERROR]" + CLASS_ID + ":" + METHOD_NAME + "; " + "File dose not have URL value:" + "camp_url.config");
			return;
		}
		
		// アクセス可能な場合のみフラグを保存してブラウザ起動
		if(HttpSocketAccessManager.isAccessibleUrl(url)) {
			// The flag is written before the browser starts, so a later call returns at the
			// duplicate check. A failed write is ignored: the browser still opens, but the next
			// call will open it again.
			try {
				ApplicationFileManager.saveApplicationContext(context, "KEY_BROWSER_LAUNCH_FLAG", CampCvTracking.APL_LAUNCH_FLAG_ON);
			} catch (ApplicationFileWriteException e) {}
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
	
	/**
	 * LTV計測用ページをi4sa付きでブラウザ起動する.
	 * ※ブラウザ起動済みでLTVパラメータが存在しない場合はアップデート用ページを起動する
	 * @param context コンテキスト
	 */
	public static final void launchBrowserForLtvTracking(Context context){
		// ログ定数
		final String METHOD_NAME = "launchBrowserForLtvTracking";
		
		// 引数チェック
		if(context == null) {
			Log.e("CAMP_SDK", "[CAMP:ERROR]" + CLASS_ID + ":" + METHOD_NAME + "; " + "Null Argument ERROR");
			return;
		}
		
		// ブラウザ起動済みかつLTVパラメータが存在する場合は何もしない
		if(isLaunched(context) && ApplicationFileManager.isExistsApplicationContextFile(context, "KEY_LTV_PARAMETER")) return;
		
		// アップデート判定
		boolean isUpdate = isLaunched(context) && !ApplicationFileManager.isExistsApplicationContextFile(context, "KEY_LTV_PARAMETER");
		
		// LTV_PARAMETERが存在しないもしくはi4saまたはCAMP_APP_DL_DATEが無い場合は生成
		boolean isGenerate = true;
		// isUpdate is worked out before the LTV file is created below, so it reflects the state on
		// entry: a browser opened earlier with no LTV file means the update page is used.
		Map<String, String> map = null;
		if(ApplicationFileManager.isExistsApplicationContextFile(context, "KEY_LTV_PARAMETER")) {
			map = getFileParameterMap(context, "KEY_LTV_PARAMETER");
			// An existing map is reused only when both entries are present and non-empty;
			// otherwise a fresh i4sa and download date replace it.
			if(map != null && map.get("i4sa") != null && map.get("i4sa").length() != 0 && map.get("CAMP_APP_DL_DATE") != null && map.get("CAMP_APP_DL_DATE").length() != 0) {
				isGenerate = false;
			}
		}
		if(isGenerate) {
			map = new HashMap<String, String>();
			// A null id from the generator is stored as is here, unlike getAplIdQuery, which turns
			// it into an empty string.
			map.put("i4sa", AplIdGenerater.generate());
			map.put("CAMP_APP_DL_DATE", generateDlDate());
			// A failed save still lets the in-memory map supply i4sa for this launch; only
			// persistence is lost.
			try {
				saveMapToFile(context, map, "KEY_LTV_PARAMETER");
			} catch (FileSaveException e) {
				// ファイル書き込みエラー時はなにもしない
			}
		}
		
		// 設定ファイルの確認
		if(!isUpdate && !ApplicationFileManager.isExistsAssetsFile(context, "KEY_CV_PAGE_URL")) {
			// For a first launch the normal page config is required; the update config is checked
			// separately below.
			Log.e("CAMP_SDK", "[CAMP:ERROR]" + CLASS_ID + ":" + METHOD_NAME + "; " + "File not Found:" + "camp_url.config");
			return;
		}
		if(isUpdate && !ApplicationFileManager.isExistsAssetsFile(context, "KEY_UPDATE_CV_PAGE_URL")) {
			// Because the LTV file is saved above, a later call with the flag set returns at the
			// early exit rather than reaching the update branch again.
			Log.e("CAMP_SDK", "[CAMP:ERROR]" + CLASS_ID + ":" + METHOD_NAME + "; " + "File not Found:" + "camp_update_url.config");
			return;
		}
		
		// 起動URLを取得
		String url = excludeInvalidCharacter(ApplicationFileManager.getAssetsValue(context, isUpdate ? "KEY_UPDATE_CV_PAGE_URL" : "KEY_CV_PAGE_URL"));
		if(url == null || url.length() == 0) {
			Log.e("CAMP_SDK", "[CAMP:ERROR]" + CLASS_ID + ":" + METHOD_NAME + "; " + "File dose not have URL value:" + "camp_url.config");
			return;
		}
		
		// i4saをクエリに付与
		String launchUrl = null;
		// A malformed URL aborts the launch before the flag is saved, so a later call can retry.
		try {
			launchUrl = UrlProcessor.addQuery(url, "i4sa", map.get("i4sa"));
		} catch (InvalidUrlException e) {
			Log.e("CAMP_SDK", "[CAMP:ERROR]" + CLASS_ID + ":" + METHOD_NAME + "; " + "URL Syntax Error:" + "camp_url.config");
			return;
		}
		
		// アクセス可能な場合のみフラグを保存してブラウザ起動
		if(HttpSocketAccessManager.isAccessibleUrl(launchUrl)) {
			try {
				ApplicationFileManager.saveApplicationContext(context, "KEY_BROWSER_LAUNCH_FLAG", CampCvTracking.APL_LAUNCH_FLAG_ON);
			} catch (ApplicationFileWriteException e) {}
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(launchUrl)));
		}
	}
	
	/**
	 * CV用のコミュニケーションを行う.
	 * @param context コンテキスト 
	 * @param method 呼び出し元メソッド名
	 * @param cvid CV ID
	 * @param options オプション
	 */
	private static final void communicateCVForFirstLaunch(Context context, String method, int cvid, Map<String, String> options) { 
			
		// LTVパラメータからi4saを取得
		Map<String, String> ltvXmlMap = null;
		// The same repair rule as in the browser methods applies: a missing or incomplete LTV map
		// gets a new i4sa and download date before the conversion is built.
		if(ApplicationFileManager.isExistsApplicationContextFile(context, "KEY_LTV_PARAMETER")) {
			
			// LTVマップデータを取得
			ltvXmlMap = getFileParameterMap(context, "KEY_LTV_PARAMETER");
			
			// i4saが設定されていないもしくは生成に失敗した場合もしくは、CAMP_APP_DL_DATEが無い場合は再生成
			if(ltvXmlMap == null || ltvXmlMap.get("i4sa") == null || ltvXmlMap.get("i4sa").length() == 0 || ltvXmlMap.get("CAMP_APP_DL_DATE") == null || ltvXmlMap.get("CAMP_APP_DL_DATE").length() == 0) {
				
				// 保存マップを器を生成
				ltvXmlMap = new HashMap<String, String>();
				
				// i4saを保存
				ltvXmlMap.put("i4sa", AplIdGenerater.generate());
				
				// ダウンロード日をセット
				ltvXmlMap.put("CAMP_APP_DL_DATE", generateDlDate()); 
				
				// File保存
				try {
					saveMapToFile(context, ltvXmlMap, "KEY_LTV_PARAMETER");
				} catch (FileSaveException e) {
					// ファイル書き込みエラー時はなにもしない
				}
			}
		} else {
			
			//LTVマップを生成
			ltvXmlMap = new HashMap<String, String>();
			
			// i4saを保存
			ltvXmlMap.put("i4sa", AplIdGenerater.generate());
			
			// ダウンロード日をセット
			ltvXmlMap.put("CAMP_APP_DL_DATE", generateDlDate()); 
			
			// 保存
			try {
				saveMapToFile(context, ltvXmlMap, "KEY_LTV_PARAMETER");
			} catch (FileSaveException e) {
				// ファイル書き込みエラー時はなにもしない
			}
		}
		
		// Application Key IDを取得
		String aplId = null;
		// Without a decodable application key nothing is sent, but the LTV file written above
		// stays in place.
		if((aplId = getApplicationKeyId(context)) == null){
			Log.e("CAMP_SDK", "[CAMP:WARN]" + CLASS_ID + ":" + method + "; " + "Application Key File Error");
			return; 
		}
		
		// CVパラメータ(sbr, i4u, rf)を取得
		Map<String, String> cookieMap = null;
		// Missing sbr, i4u or rf entries default to empty strings, so the entity always receives
		// non-null values for these three fields.
		if(ApplicationFileManager.isExistsApplicationContextFile(context, "KEY_CV_PARAMETER")) {

			// CVマップデータを取得
			cookieMap = getFileParameterMap(context, "KEY_CV_PARAMETER");
			
			// 取得に失敗した場合、マップ生成
			if(cookieMap == null) {
				// A stored map that cannot be decoded is treated like an empty one rather than
				// aborting the send.
				cookieMap = new HashMap<String, String>();
			}
			
			// 値が無い項目には空値をセット
			if(cookieMap.get("sbr") == null) {
				cookieMap.put("sbr", "");
			}
			if(cookieMap.get("i4u") == null) {
				cookieMap.put("i4u", "");
			}
			if(cookieMap.get("rf") == null) {
				cookieMap.put("rf", "");
			}
		} else {
			// マップ生成
			cookieMap = new HashMap<String, String>();
			
			// 各種デフォルト値をセット.
			cookieMap.put("sbr", "");
			cookieMap.put("i4u", "");
			cookieMap.put("rf", "");
		}
		
		// ConversionForFirstLaunchクラスを生成
		ConversionForFirstLaunch cv = new ConversionForFirstLaunch(
				cvid, aplId, cookieMap.get("sbr"), ltvXmlMap.get("i4sa"), cookieMap.get("i4u"),
				cookieMap.get("rf"), "2.2.1", method, options 
		);
		
		// CV計測用URLを生成
		String cvUrl = null;
		// Both a generation exception and a URL that does not start with "http" end the call
		// quietly, before any flag is written.
		try {
			// CVURL生成メソッドの実行
			cvUrl = cv.generateCvUrl();
	
			// CVURLG生成時にエラーが発生した場合とNullが返却された場合は、何もしない
			if(cvUrl == null) return;

			// 先頭４文字がhttpか判定
			if(!(cvUrl.substring(0, 4).equals("http"))) return;
		} catch (CvUrlGenerateException e) {
			return;
		}
		
		// CV計測用GETリクエスト送信
		// ※ソケットチェックでアクセス可能な場合のみ送信する
		if(HttpSocketAccessManager.isAccessibleUrl(TrackingConst.SOCKET_CHECK_URL)) {
		
			// フラグ保存
			try {
				// The flag is set only after the socket check succeeds and before the request, so
				// it is set even if the request then fails.
				ApplicationFileManager.saveApplicationContext(context, "KEY_BROWSER_LAUNCH_FLAG", CampCvTracking.APL_LAUNCH_FLAG_ON);
			} catch (ApplicationFileWriteException e) {}
			
			// CV計測
			try {
				// Response-code and transport failures are swallowed; the caller gets no signal
				// that the conversion was lost.
				HttpSocketAccessManager.accessURL(cvUrl);
			} catch (InvalidResponseCodeException irce) {
				// do nothing
			} catch (UnKnownHttpComunicateException uhe) {
				// do nothing
			}
		}
	}
	
	/**
	 * LTV計測用のコミュニケーションを行う.
	 * ブラウザ起動後の起動時CV計測も含む
	 * @param context コンテキスト 
	 * @param method 呼び出し元メソッド名
	 * @param cvid CV ID
	 * @param options オプション
	 */
	private static final void communicateLTV(Context context, String method, int cvid, Map<String, String> options) { 
		
		// ダウンロード情報格納用宣言
		Map<String, String> dlMap = null;
	
		// LTVパラメータからi4saを取得
		// 分岐
		// ・LTV_PARAMETERは存在 ・・→LTV計測に移行
		// ・LTV_PARAMETERは非存在・・→LTV_PARAMETERを生成して後続のLTV計測に移行　
		if(ApplicationFileManager.isExistsApplicationContextFile(context, "KEY_LTV_PARAMETER")) {
			
			// LTVマップデータを取得
			dlMap = getFileParameterMap(context, "KEY_LTV_PARAMETER");
			
		} else {
			
			// CVパラメータ[KEY_CV_PARAMETER]が存在する場合は初回起動時CV送信処理に委譲する.
			if(ApplicationFileManager.isExistsApplicationContextFile(context, "KEY_CV_PARAMETER")) {

				// Stored CV parameters with no LTV map mean the first-launch conversion has not
				// been recorded in this install, so the send goes through the first-launch path,
				// which also creates the LTV file.
				communicateCVForFirstLaunch(context, method, cvid, options);
				
				// Returning here keeps the conversion from being sent twice.
				return;
			}
		
			// マップ生成
			dlMap = new HashMap<String, String>();
			
			// i4saをセット
			dlMap.put("i4sa", AplIdGenerater.generate());
		
			// ダウンロード日をセット
			dlMap.put("CAMP_APP_DL_DATE", generateDlDate()); 
		}
		
		// Application Key IDを取得
		String aplId = null;;
		// In the branch with no LTV file, the freshly generated map is never saved, so each such
		// call uses a new i4sa.
		if((aplId = getApplicationKeyId(context)) == null){
			Log.e("CAMP_SDK", "[CAMP:WARN]" + CLASS_ID + ":" + method + "; " + "Application Key File Error");
			return; 
		}
		
		// CVコミュニケーションチェック
		// ※ダウンロード日からCV許可期間内のみCVコミュニケーションを許可
		String thresDate = null;
		// dlMap is null when the stored JSON could not be decoded; both that and a download date
		// outside the allowed period stop the send.
		if(dlMap == null || permitCVComunicate(context, (thresDate = dlMap.get("CAMP_APP_DL_DATE"))) == false) return;

		// ConversionForLtvクラスを生成
		ConversionForLtv ltv = new ConversionForLtv(
				cvid, aplId, dlMap.get("i4sa"), "2.2.1", method, options 
		);
		
		// CV計測用URLを生成
		String cvUrl = null;
		try {
			// CVURL生成メソッドの実行
			cvUrl = ltv.generateCvUrl();
	
			// CVURLG生成時にエラーが発生した場合とNullが返却された場合は、何もしない
			if(cvUrl == null) return;

			// 先頭４文字がhttpか判定
			if(!(cvUrl.substring(0, 4).equals("http"))) return;
		} catch (CvUrlGenerateException e) {
			return;
		}
		
		// CV計測用GETリクエスト送信
		try {
			// This path makes no socket check and never touches the launch flag, unlike the
			// first-launch path.
			HttpSocketAccessManager.accessURL(cvUrl);
		} catch (InvalidResponseCodeException irce) {
			// do nothing
		} catch (UnKnownHttpComunicateException uhe) {
			// do nothing
		}
	}
	
	/**
	 * 表示用URLに対して文字コード変換とタブ、全角・半角スペース排除を行う.
	 */
	private static String excludeInvalidCharacter(String ext) {
	
		// 返却値の空Stringを生成
		String ret = null;
		
		// Each char is turned into its ISO-8859-1 byte and the bytes are decoded as UTF-8, which
		// rebuilds UTF-8 text read as Latin-1; chars outside Latin-1 become '?'. A null input
		// throws inside the try.
		try {
			
			// 引数のStringからバイト配列を生成
			byte[] extBytes = ext.getBytes("ISO-8859-1");
			
			// 文字コード変換処理
			ret = new String(extBytes, "UTF-8");
			
			// 半角スペース除去
			ret = ret.replaceAll(" ", "");
			
			// 全角スペース除去
			ret = ret.replaceAll("　", "");
			
			// タブ除去
			ret = ret.replaceAll("\t", "");
			
		} catch (Exception e) {
			// On any exception the current value of ret is returned, which is null if the failure
			// came before the decode, as it does for a null input.
			return ret;
		}
		
		return ret;
	}
	
	/**
	 * ダウンロード日をyyyyMMdd形式で返却する
	 * @return ダウンロード日
	 */
	private static final String generateDlDate() {
		
		// 日付オブジェクトを生成
		Date d = new Date();
		
		// 日付変換用モデルを用意
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", TrackingConst.CAMP_DATE_LOCALE);
		
		// タイムゾーンを指定
		sdf.setTimeZone(TrackingConst.CAMP_DATE_TIMEZONE);
		
		// 返却
		return sdf.format(d);
	}
	
	/**
	 * ブラウザ起動フラグを返却する
	 * @param context コンテキスト
	 * @return true: 初回起動後、false: 初回起動前
	 */
	private static boolean isLaunched(Context context) {
		
		// 戻り値センテンス
		boolean ret = false;
		
		// BrowserLaunchFlagを取得
		if(ApplicationFileManager.isExistsApplicationContextFile(context, "KEY_BROWSER_LAUNCH_FLAG")) {
			
			// Only the exact string "1" counts as launched; any other stored value, or a null one,
			// counts as not launched.
			if(CampCvTracking.APL_LAUNCH_FLAG_ON.equals(ApplicationFileManager.getApplicationContextValue(context, "KEY_BROWSER_LAUNCH_FLAG"))) 
				ret = true;
		}
		return ret;
	}
	
	/**
	 * Assetsから値を取得してApplicationKey IDを取得する
	 * @param context コンテキスト
	 * @return ApplicationKey ID: keyが存在しない場合はnullを返却
	 */
	private static String getApplicationKeyId(Context context) {
		
		// 戻り値センテンス
		String ret = null;
		
		// Null is returned when the asset is missing, its value is null, or decoding throws
		// AplKeyDecodeException.
		try {
			// 設定ファイルの確認
			if(ApplicationFileManager.isExistsAssetsFile(context, "KEY_APL_KEY_FILE")) {
				
				// AplID取得
				String aplKeyId = ApplicationFileManager.getAssetsValue(context, "KEY_APL_KEY_FILE"); 
				if(aplKeyId != null) {
					ret = AplKeyDecoder.decode(aplKeyId);
				}
			}
		} catch (AplKeyDecodeException e) {
		}
		return ret;
	}
	
	/**
	 * アプリケーションファイルからフィールドマップを取得する
	 * @param context コンテキスト
	 * @param key 取得対象キー
	 */
	private static Map<String, String> getFileParameterMap(Context context, String key) {
		
		// 変換後マップ
		Map<String, String> paramMap = null;
		
		// Existence is checked with the given context but the value is read through its
		// application context; the result is null when the file is missing, its value is null, or
		// the JSON cannot be decoded.
		try {
			// マップ格納ファイル存在チェック
			if(ApplicationFileManager.isExistsApplicationContextFile(context, key)) {
				
				// 格納値を取得
				String paramJson = ApplicationFileManager.getApplicationContextValue(context.getApplicationContext(), key);
				
				// MapデータをJsonデータから変換
				if(paramJson != null) {
					// The decoded map is returned as it is, so callers must still check for
					// missing or empty entries.
					paramMap = JSONConverter.decode(paramJson);
				}
			}
		} catch (JSONDecodeException e) {
		}
		return paramMap;
	}

	/**
	 * マップデータをファイルに保存する
	 * @param context コンテキスト
	 * @param map 保存対象マップ
	 * @Param fileKey ファイルを識別するKEY
	 */
	private static final void saveMapToFile(Context context, Map<String, String> map, String fileKey) throws FileSaveException {
		
		
		// Encoding and write failures are both turned into FileSaveException, so callers handle
		// one exception type.
		try {
			// マップをJsonデータに変換
			String jsonDataStr = JSONConverter.encode(map);
		
			// Jsonデータをファイル保存
			ApplicationFileManager.saveApplicationContext(context, fileKey, jsonDataStr);
		} catch (JSONEncodeException e) {
			throw new FileSaveException();
		} catch (ApplicationFileWriteException e) {
			throw new FileSaveException();
		}
	}
	
 	/**
	 * CV許可期間判定を行い、許可期間内のみCVの発火を許可する
	 * ※CV期間はアセットで定義可能で、デフォルトでは90日間に設定する   
	 * @param context
	 * @param thresDate
	 * @return boolean 計測許可 -> true 計測不許可 -> false
	 */
	private static boolean permitCVComunicate(Context context, String thresDate) {
		
		// CV許可期間取得(DateDIP)
		int dateDip = 90; 
		
		// アセットから値を取得(デフォルト値でDateDipが定義されているので値を上書きし、ロジックを共通化する)
		try {
			// The period starts at 90 days and is replaced only by a valid asset value; for
			// example, a value of "30 " is cleaned to "30" and used.
			if(ApplicationFileManager.isExistsAssetsFile(context, "KEY_CV_PERIOD")) {
			
				// 設定値取得
				String ret = ApplicationFileManager.getAssetsValue(context, "KEY_CV_PERIOD");
				
				// 設定値が存在する場合はInteger型にパースしてDateDipを上書き
				if(ret != null) {
					
					// 文字列から不正文字を排除する
					ret = excludeInvalidCharacter(ret);
					
					// Integer型変換
					dateDip = Integer.parseInt(ret);
					
					// 範囲外チェック
					if(dateDip <= 0 || dateDip > 180) {
						
						// デフォルト値に戻す
						Log.w("CAMP_SDK", "[CAMP:WARN]" + CLASS_ID + ":" + "permitCVComunicate" + "; " + "CV Period Value InValid\u3000ERROR");
						// Values of 0 or less, or above 180, fall back to 90, so the period always
						// stays within 1..180.
						dateDip = 90;
					}
				}
			}
		} catch(NumberFormatException e) {
			// A value that is not a number, such as "abc", also falls back to 90 and does not stop
			// the check.
			Log.w("CAMP_SDK", "[CAMP:WARN]" + CLASS_ID + ":" + "permitCVComunicate" + "; " + "CV Period Value NumberFormat ERROR:Use Default Value");
			dateDip = 90;
		}
		
		// システムデータ生成
		Date startDate = null;
		Date endDate = null;
		
		// システム日付を生成
		Date systemDate = new Date();
		
		// ダウンロード日を生成
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", TrackingConst.CAMP_DATE_LOCALE); 
		sdf.setTimeZone(TrackingConst.CAMP_DATE_TIMEZONE);
		
		// 比較対象データ生成
		try {
			// ダウンロード日を生成
			if(thresDate == null) return false;
			// The stored date is parsed as midnight in the configured timezone; a date that cannot
			// be parsed denies the send.
			startDate = sdf.parse(thresDate);
			
			// 終了日を生成
			endDate = sdf.parse(thresDate);
		} catch (ParseException e) {
			return false;
		}
		
		// 終了計算処理
		Calendar c = Calendar.getInstance(TrackingConst.CAMP_DATE_TIMEZONE, TrackingConst.CAMP_DATE_LOCALE);
        c.setTime(endDate);
        // The end is the download midnight moved forward by dateDip days in the same timezone;
        // with the default 90, a download on day D ends at midnight of day D+90.
        c.add(Calendar.DAY_OF_MONTH, dateDip);
        endDate = c.getTime();

        // 期間判定処理(システム日が開始日以降、なおかつ終了日以前のときのみ計測する)
		sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", TrackingConst.CAMP_DATE_LOCALE);
		sdf.setTimeZone(TrackingConst.CAMP_DATE_TIMEZONE);
		// Both comparisons are strict, so the send is allowed from just after midnight of the
		// download day until just before the end midnight, which covers days D through
		// D+dateDip-1.
		boolean isPermit = (systemDate.after(startDate) == true && systemDate.before(endDate) == true)? true: false;
		
		// 判定結果を返却
		return isPermit;
	}
}
