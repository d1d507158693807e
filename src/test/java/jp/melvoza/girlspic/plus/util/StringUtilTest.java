/*
 * Checks two text helpers of StringUtil: converting a search keyword and putting commas into a
 * number.
 */
package jp.melvoza.girlspic.plus.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void searchKeywordSymbolsBecomeFullWidth() {
        // null gives the empty string rather than an exception; plain letters and digits pass
        // through unchanged.
        assertEquals("", StringUtil.convertKeyword(null));
        assertEquals("ａ\uFF01\u3000\uFF03\u2019\uFFE5", StringUtil.convertKeyword("ａ! #'\u00A5"));
        assertEquals("abc123", StringUtil.convertKeyword("abc123"));
    }

    @Test
    public void digitsAreDelimitedInGroupsOfThree() {
        // 999 is the largest value without a separator; each further group of three digits adds
        // one comma, counted from the right.
        assertEquals("999", StringUtil.delimitDigits(999));
        assertEquals("1,234", StringUtil.delimitDigits(1234));
        assertEquals("123,456", StringUtil.delimitDigits(123456));
        assertEquals("1,234,567", StringUtil.delimitDigits(1234567));
    }
}
