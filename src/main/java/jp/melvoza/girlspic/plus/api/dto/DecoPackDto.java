/*
 * Holds one deco pack as JSONIC reads it from JSON. @JSONHint binds keys such as "name", "id",
 * "new" and "default" to fields with other names, which is needed where the key is a Java keyword.
 * The fields without a hint, conditionalSentence and showFlag, keep their own field names. A new
 * instance is available and shown, but is not new, not an event and not a default pack.
 */
package jp.melvoza.girlspic.plus.api.dto;

import java.io.Serializable;

import net.arnx.jsonic.JSONHint;

/**
 * デコパックを保持するクラス.
 *
 */
public class DecoPackDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /*
     * fromJSON.
     */

    /**
     * パック名.
     */
    @JSONHint(name = "name")
    public String packName = null;

    /**
     * パックID.
     */
    @JSONHint(name = "id")
    public int packId = 0;

    /**
     * 条件文.
     */
    public String conditionalSentence;

    /**
     * パック画像のURL.
     */
    @JSONHint(name = "imgUrl")
    public String imgUrl = null;

    /**
     * パックのZipファイルURL.
     */
    @JSONHint(name = "zipUrl")
    public String zipUrl = null;

    /**
     * パックの詳細を表示するURL.
     */
    @JSONHint(name = "decoDetailUrl")
    public String decoDetailUrl = null;

    /**
     * バナーのURL.
     */
    @JSONHint(name = "banner")
    public String banner = null;

    /**
     * 「新着」フラグ.
     */
    @JSONHint(name = "new")
    public boolean isNew = false;

    /**
     * 「イベント」フラグ.
     */
    @JSONHint(name = "event")
    public boolean isEvent = false;

    /**
     * 「受付中」フラグ.
     */
    @JSONHint(name = "available")
    public boolean isAvailable = true;

    /**
     * 「デフォルトパック」フラグ.
     */
    @JSONHint(name = "default")
    public boolean isDefaultPack = false;

    /*
     * DB.
     */

    /**
     * 表示/非表示フラグ.
     */
    public boolean showFlag = true;

    @Override
    public String toString() {
        // Returns packName, which is null until it is set.
        return packName;
    }
}
