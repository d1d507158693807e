/*
 * Holds one category as JSONIC reads it from JSON: @JSONHint binds the keys "name", "categoryId",
 * "iconPath", "column" and "displayed" to the public fields, and a new instance has displayed true
 * and every other field zero or null.
 */
package jp.melvoza.girlspic.plus.api.dto;

import java.io.Serializable;

import net.arnx.jsonic.JSONHint;

/**
 * カテゴリを保持、DBへの登録などに利用するクラス.
 *
 */
public class CategoryDto implements Serializable {

    private static final long serialVersionUID = 3605851601776202572L;

    /**
     * カテゴリ名.
     */
    @JSONHint(name = "name")
    public String name = null;
    /**
     * カテゴリID.
     */
    @JSONHint(name = "categoryId")
    public int categoryId = 0;
    /**
     * アイコンのURL.
     */
    @JSONHint(name = "iconPath")
    public String iconPath = null;
    /**
     * 端末ごとのマルチカラムがある場合の指定位置.
     */
    @JSONHint(name = "column")
    public int column = 0;
    /**
     * 表示/非表示フラグ.
     */
    @JSONHint(name = "displayed")
    public boolean displayed = true;

    @Override
    public String toString() {
        // Returns name as it is, so this gives null until a name has been set.
        return name;
    }
}
