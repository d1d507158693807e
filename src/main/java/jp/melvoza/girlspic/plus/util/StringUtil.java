/*
 * Converts ASCII symbols in search keywords to their full-width counterparts and formats integers
 * with comma thousands separators.
 */
package jp.melvoza.girlspic.plus.util;

import android.text.TextUtils;

/**
 * 文字列ユーティリティ
 */
public final class StringUtil {

    /**
     * 検索ワード変換
     * @param keyword　対象文字列
     * @return 変換文字列
     */
    public static String convertKeyword(CharSequence keyword) {
        // Null or empty input yields an empty string, never null.
        if (keyword == null || keyword.length() == 0) {
            return "";
        }
        final StringBuilder convertWord = new StringBuilder();
        for (int i = 0; i < keyword.length(); i++) {
            int key = keyword.charAt(i);
            // Printable ASCII symbols are shifted by 0xFEE0 into the full-width forms block, so
            // '#' 0x23 becomes 0xFF03. Letters and digits fall outside every range and pass
            // through unchanged, while space, the yen sign, the apostrophe and the double quote
            // each use their own offset.
            if ((key == 0x21) //!
                    || (0x23 <= key && key <= 0x26) //#$%&
                    || (0x28 <= key && key <= 0x2F)
                    || (0x3A <= key && key <= 0x40)
                    || (0x5B <= key && key <= 0x60)
                    || (0x7B <= key && key <= 0x7E)) {
                key += 0xfee0;
            } else if (key == 0x20) {
                key += 0x2FE0;
            } else if (key == 0xA5) {
                key += 0xff40;
            } else if (key == 0x27) {
                key += 0x1FF2;
            } else if (key == 0x22) {
                key += 0x2011;
            }
            convertWord.append((char) key);
        }
        return convertWord.toString();
    }

    /**
     * 桁区切り(1,234 )
     * @param digits 対象数値
     * @return 区切り文字列
     */
    public static String delimitDigits(final int digits) {
        String formatDigits = String.valueOf(digits);

        if (TextUtils.isEmpty(formatDigits)) {
            return "";
        }
        // Commas are inserted from the rightmost group leftward, so earlier insertions never shift
        // later indices. Example 1234567: a length of 7 gives 2 groups with remainder 1; the loop
        // inserts at 4, giving 1234,567, then the remainder insert at 1 gives 1,234,567. Strings
        // of three characters or fewer are returned unchanged.
        if (formatDigits.length() > 3) {
            final StringBuilder formatDigitsBufer = new StringBuilder(formatDigits);
            int digitsLength = formatDigits.length();
            int delimitCount = digitsLength / 3;
            int delimitMod = digitsLength % 3;

            for (int i = delimitCount - 1; i > 0; i--) {
                int index = delimitMod + (3 * i);
                formatDigitsBufer.insert(index, ",");
            }
            if (delimitMod > 0) {
                formatDigitsBufer.insert(delimitMod, ",");
            }
            formatDigits = formatDigitsBufer.toString();
        }
        return formatDigits;
    }

}
