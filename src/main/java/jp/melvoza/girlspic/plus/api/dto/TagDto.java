/*
 * Carries a tag name in two fields: tagName takes the JSON key "name" through @JSONHint, and name
 * has no hint.
 */
package jp.melvoza.girlspic.plus.api.dto;

import java.io.Serializable;

import net.arnx.jsonic.JSONHint;

/**
 * 画像編集画面のタグを含む情報を保持するクラス.
 *
 */
public class TagDto implements Serializable {

    private static final long serialVersionUID = 3371136181806315969L;

    /**
     * タグ名（POST時設定用）.
     */
    @JSONHint(name = "name")
    public String tagName = null;

    /**
     * タグ名（GET時設定用）.
     */
    public String name = null;

    @Override
    public String toString() {
        // Defers to Object, so the result is the class name and hash code, not either tag field.
        return super.toString();
    }
}
