/*
 * Turns a hex-encoded key back into text and accepts it only in the form camp_<number>_apl,
 * returning the number part; any other shape ends in AplKeyDecodeException.
 */
package jp.co.cyberagent.camp.util;

import java.io.UnsupportedEncodingException;

import jp.co.cyberagent.camp.util.exception.AplKeyDecodeException;

/**
 * アプリケーションキーのデコードクラス.
 * 16進数の文字列を元の文字列に戻し、形式を検証する
 */
public class AplKeyDecoder {

	/** 区切り文字. */
	private static final String CAMP_APL_KEY_DELIMITER = "_";
	/** 固定プリフィックス. */
	private static final String CAMP_APL_KEY_PREFIX="camp";
	/** 固定サフィックス. */
	private static final String CAMP_APL_KEY_SUFFIX="apl";
	/** 文字列参照時のエンコーディング. */
	private static final String CAMP_APL_KEY_ENCODING="UTF-8";

	/**
	 * プライベートコンストラクタ static利用.
	 */
	private AplKeyDecoder() {};

	/**
	 * アプリケーションキーのデコード処理
	 * @param	sourceStr	引数：暗号化済みの文字列
	 *
	 * @return	デコード後の文字列
	 */

	public static String decode (final String sourceStr) throws AplKeyDecodeException {
		// 16進数の長さの半分を配列として取得
		byte byteArray[] = new byte[sourceStr.length() / 2];
		// 各文字セットをバイト型として格納
		for (int i = 0; i < byteArray.length; i++) {
			// Each pair of hex digits becomes one byte, e.g. "41" gives 0x41; with an odd-length
			// input the last digit is dropped, since the array size rounds down.
			String tmpStr = sourceStr.substring(i * 2, (i+1) * 2);
			byteArray[i] = (byte) (Integer.parseInt(tmpStr, 16) & 0xFF);
		}
		// 文字列へ変換
		int siteId;
		try {
			// The limit of -1 keeps trailing empty parts, so "camp_12_apl_" splits into four parts
			// and is rejected rather than passing.
			String[] keyspl = new String(byteArray, CAMP_APL_KEY_ENCODING).split(CAMP_APL_KEY_DELIMITER, -1);
			if (keyspl.length != 3) {
				throw new AplKeyDecodeException();
			}
			if (!keyspl[0].equals(CAMP_APL_KEY_PREFIX)) {
				throw new AplKeyDecodeException();
			}
			if (!keyspl[2].equals(CAMP_APL_KEY_SUFFIX)) {
				throw new AplKeyDecodeException();
			}
			siteId = Integer.parseInt(keyspl[1]);
		} catch (UnsupportedEncodingException e) {
			throw new AplKeyDecodeException();
		} catch (NumberFormatException e) {
			throw new AplKeyDecodeException();
		}
		// The parsed int is turned back into text, so "camp_007_apl" returns "7"; a middle part
		// beyond int range fails in parseInt and is reported as a decode error.
		return Integer.toString(siteId);
	}
}
