/*
 * Holds one filter's effect JSON and hands it out either as stored or adjusted to an image's size
 * through EffectUtil.
 */
package jp.melvoza.girlspic.plus.view.dto;

import jp.melvoza.girlspic.plus.util.EffectUtil;

/**
 * フィルタの1件。FilterEngine に渡すエフェクトの JSON を持つ。
 */
public class EffectDto {

    /**
     * Empty for the original image, which has no effect.
     */
    private final String mJson;

    /**
     * Name and index only tell the filter apart in the list; applying it needs the JSON alone.
     *
     * @param name  フィルタ名
     * @param json  エフェクトの JSON
     * @param index フィルタ一覧での位置
     */
    public EffectDto(String name, String json, int index) {
        mJson = json;
    }

    public String getJson() {
        return mJson;
    }

    /**
     * エフェクトの JSON を画像のサイズに合わせる
     *
     * @param width  画像の幅
     * @param height 画像の高さ
     * @return アンシャープマスクの比率を 1 / 幅 と 1 / 高さにした JSON
     */
    public String getJson(int width, int height) {
        // mJson is final and Strings are immutable, so every call adjusts the same stored JSON and
        // one instance serves images of any size.
        return EffectUtil.replaceUnsharpMaskingParam(mJson, width, height);
    }
}
