/*
 * Rewrites the width and height ratio entries inside an effect parameter string with regular
 * expressions and leaves the rest of the text unchanged. The width pass runs first, and its output
 * is the input to the height pass, so both edits end up in the one returned string.
 */
package jp.melvoza.girlspic.plus.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * エフェクト用ユーティリティ
 */
public class EffectUtil {

    /**
     * Matches the key, a quote, a colon and digits with an optional fraction, so both "2" and
     * "1.5" match. A negative value does not match and is left as it is.
     */
    private static final Pattern UNSHARP_MASKING_WIDTH_RATIO_DEFAULT_PARAM_PATTERN = Pattern.compile("u_WidthRatio\":\\d+(\\.\\d+|)");
    private static final Pattern UNSHARP_MASKING_HEIGHT_RATIO_DEFAULT_PARAM_PATTERN = Pattern.compile("u_HeightRatio\":\\d+(\\.\\d+|)");

    private static final String UNSHARP_MASKING_WIDTH_NEW_PARAM_NAME = "u_WidthRatio";
    private static final String UNSHARP_MASKING_HEIGHT_NEW_PARAM_NAME = "u_HeightRatio";

    /**
     * マスキングエフェクトのパラメータ変更用メソッド
     *
     * @param previousEffectParams 変更前パラメータ
     * @param width                Width設定値
     * @param height               Height設定値
     * @return 変更後のパラメータ
     */
    public static String replaceUnsharpMaskingParam(String previousEffectParams, double width, double height) {
        Matcher widthRatioMatcher = UNSHARP_MASKING_WIDTH_RATIO_DEFAULT_PARAM_PATTERN
                .matcher(previousEffectParams);
        // Only the first match is replaced, and the written value is the reciprocal: width 2.0
        // becomes 0.5.
        String replacedParams = widthRatioMatcher
                .replaceFirst(UNSHARP_MASKING_WIDTH_NEW_PARAM_NAME + "\":" + String.valueOf(1 / width));
        Matcher heightRatioMatcher = UNSHARP_MASKING_HEIGHT_RATIO_DEFAULT_PARAM_PATTERN.matcher(replacedParams);
        return heightRatioMatcher
                .replaceFirst(UNSHARP_MASKING_HEIGHT_NEW_PARAM_NAME + "\":" + String.valueOf(1 / height));
    }

}
