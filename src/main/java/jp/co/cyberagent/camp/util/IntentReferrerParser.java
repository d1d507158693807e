/*
 * Turns a decoded referrer string into a map of parameter names to values, and throws the same
 * argument-free parse exception for every kind of bad input.
 */
package jp.co.cyberagent.camp.util;

import java.util.HashMap;
import java.util.Map;

import jp.co.cyberagent.camp.util.exception.IntentReferrerParseException;

/**
 * Intent referrer の解析クラス.
 * "camp" の後に key=value を "&amp;" で区切って並べた referrer (例: camp&amp;sbr=1&amp;i4u=2&amp;rf=3) をパラメータのマップにする.
 */
public final class IntentReferrerParser {

	/** 固定プリフィックス. */
	private static final String CAMP_REFERRER_PREFIX = "camp";
	/** パラメータの区切り文字. */
	private static final String PARAMETER_DELIMITER = "&";
	/** キーと値の区切り文字. */
	private static final char KEY_VALUE_DELIMITER = '=';

	/**
	 * private constructor:static enable.
	 */
	private IntentReferrerParser() {};

	/**
	 * referrer を解析する.
	 * @param referrer URL デコード済みの referrer
	 * @return パラメータ名から値へのマップ
	 * @throws IntentReferrerParseException camp で始まらない、キーの無いパラメータがある、またはパラメータが一つも無い
	 */
	public static Map<String, String> parse(final String referrer) throws IntentReferrerParseException {
		if (referrer == null || !referrer.startsWith(CAMP_REFERRER_PREFIX)) {
			throw new IntentReferrerParseException();
		}
		Map<String, String> parameters = new HashMap<String, String>();
		// The prefix is cut off before splitting, so "camp&sbr=1&i4u=2" becomes "&sbr=1&i4u=2" and
		// splits into "", "sbr=1" and "i4u=2".
		for (String pair : referrer.substring(CAMP_REFERRER_PREFIX.length()).split(PARAMETER_DELIMITER)) {
			// Empty pieces, e.g. from "camp&" or "&&", carry nothing and are skipped.
			if (pair.length() == 0) {
				continue;
			}
			int index = pair.indexOf(KEY_VALUE_DELIMITER);
			// An index of -1 means there is no '=' and 0 means the key is empty; either one
			// rejects the whole referrer.
			if (index <= 0) {
				throw new IntentReferrerParseException();
			}
			// Only the first '=' splits, so "a=b=c" maps a to "b=c" and "a=" gives an empty value;
			// a repeated key keeps its last value.
			parameters.put(pair.substring(0, index), pair.substring(index + 1));
		}
		// A bare "camp", or one with nothing but separators after it, leaves the map empty and is
		// rejected.
		if (parameters.isEmpty()) {
			throw new IntentReferrerParseException();
		}
		return parameters;
	}
}
