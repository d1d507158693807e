/*
 * Builds an application ID from ten random characters, drawn from a 62-character alphanumeric
 * table, followed by the current time formatted in the locale and time zone set in TrackingConst;
 * the static block fills the table once at class load, before generate can use it.
 */
package jp.co.cyberagent.camp.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import jp.co.cyberagent.camp.constant.TrackingConst;

/**
 * アプリID簡単ユーティリティ.
 */
public class AplIdGenerater {

	/** 乱数生成元の文字. */
	private static final char[] RANDOM_CHAR_SETS = new char[62];
	/** 乱数生成で各部分に使う文字列の長さ. */
	private static final int RANDOM_STR_LENGTH = 10;

	static {
		// The three loops write a-z at 0-25, 0-9 at 26-35 and A-Z at 36-61, which fills all 62
		// slots exactly.
		int index = 0;
		for (char c = 'a'; c <= 'z'; c++) {
			RANDOM_CHAR_SETS[index] = c;
			index++;
		}
		for (char c = '0'; c <= '9'; c++) {
			RANDOM_CHAR_SETS[index] = c;
			index++;
		}
		for (char c = 'A'; c <= 'Z'; c++) {
			RANDOM_CHAR_SETS[index] = c;
			index++;
		}
	}

	/**
	 * private constructor:static enable.
	 */
	private AplIdGenerater() {};

	/**
	 * ランダム文字列作成.
	 * @param strLength 作成文字列の長さ.
	 * @return 作成したランダム文字列
	 */
	private static String createRandomString(final int strLength) {

        // Randomクラスのインスタンス化
        Random rand = new Random();
        // 指定した長さ分の文字列が生成されるまでループ
        StringBuffer s = new StringBuffer();

        for (int i = 0; i < strLength; i++) {
            // 文字種別を求める
            int r = rand.nextInt(RANDOM_CHAR_SETS.length);
            // 文字列からランダムに文字を取り出してString型文字列の最後に追加
            s.append(RANDOM_CHAR_SETS[r]);
        }

        return s.toString();

	}

	/**
	 * アプリIDの作成メソッド.
	 * @return 作成したアプリID
	 */
	public static String generate() {
		Date time = new Date();
		// A single S prints milliseconds without padding, so 5 ms ends in 5 and 250 ms in 250; the
		// time part is 15 to 17 characters long and the whole ID 25 to 27.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssS", TrackingConst.CAMP_DATE_LOCALE);
		sdf.setTimeZone(TrackingConst.CAMP_DATE_TIMEZONE);
		String date = sdf.format(time);
		return createRandomString(RANDOM_STR_LENGTH) + date;
	}

}
