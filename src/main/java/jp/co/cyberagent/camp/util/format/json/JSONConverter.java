/*
 * Converts between a flat JSON object string and a Map of string keys to string values using
 * org.json; on failure each direction logs an error under the CAMP_SDK tag and throws its own
 * exception, so callers never see JSONException or NullPointerException from here.
 */
package jp.co.cyberagent.camp.util.format.json;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.co.cyberagent.camp.util.format.json.exception.JSONDecodeException;
import jp.co.cyberagent.camp.util.format.json.exception.JSONEncodeException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON変換ユーティリティ.
 */
public final class JSONConverter {

	/** クラスID. */
	private static final String CLASS_ID = "JSONConveter";

	/**
	 * Constructor.
	 */
    private JSONConverter() {

    }

	/**
	 * JSONデコード処理.
	 * @param statusJSONStr 変換元のJSON文字列
	 * @return 変換後のHashMap
	 * @throws JSONDecodeException 変換に失敗
	 */
    public static final Map<String, String> decode(final String statusJSONStr)
    throws JSONDecodeException {
    	// A HashMap does not keep the key order of the JSON text.
    	Map<String, String> statusMap = new HashMap<String, String>();

    	JSONObject jsonObj;
    	try {
			jsonObj = new JSONObject(statusJSONStr);
			Iterator<String> it =  jsonObj.keys();
			while (it.hasNext()) {
				String tmpKey = (String) it.next();
				// getString returns non-string values such as numbers in text form, so {"a":1}
				// puts "1" under key a.
				String tmpValue = jsonObj.getString(tmpKey);
				statusMap.put(tmpKey, tmpValue);
			}
		} catch (JSONException e) {
			// The message reads [CAMP:ERROR]JSONConveter:decode; JSONStringParseERROR, matching
			// the tag format used by the other logging in the SDK.
			Log.e("CAMP_SDK", new StringBuilder()
				.append("[CAMP:").append("ERROR").append("]")
				.append(CLASS_ID).append(":")
				.append("decode").append("; ")
				.append("JSONStringParseERROR").toString());
			// Entries already copied into the map are dropped; the caller gets only the exception.
			throw new JSONDecodeException();
		}
		return statusMap;
    }

	/**
	 * JSONエンコード処理.
	 * @param statusMap 変換前の Map<String, String>
	 * @return 変換後のJSON文字列
	 * @throws JSONEncodeException 変換に失敗
	 */
    public static final String encode(final Map<String, String> statusMap)
    throws JSONEncodeException {

    	JSONObject obj;
    	try {
			// A null key in the map makes JSONObject throw NullPointerException, which is turned
			// into JSONEncodeException here.
			obj = new JSONObject(statusMap);
		} catch (NullPointerException e) {
			Log.e("CAMP_SDK", new StringBuilder()
				.append("[CAMP:").append("ERROR").append("]")
				.append(CLASS_ID).append(":")
				.append("encode").append("; ")
				.append("MapKeyNotFoundERROR").toString());
			throw new JSONEncodeException();
		}
    	// The result is compact JSON with no added whitespace.
    	return obj.toString();
    }
}
