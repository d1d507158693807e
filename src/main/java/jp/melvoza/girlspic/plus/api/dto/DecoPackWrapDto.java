/*
 * Pairs a date string and an isFinish flag with a list of DecoPackDto; on a new instance the list
 * is null rather than empty.
 */
package jp.melvoza.girlspic.plus.api.dto;

import java.io.Serializable;
import java.util.List;

public class DecoPackWrapDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 品揃え追加日時.
     */
    public String date;

    /**
     * データを最後まで取得したかどうか.
     */
    public boolean isFinish = false;

    /**
     * デコパック一覧データ.
     */
    public List<DecoPackDto> decoPackDtoLst = null;

}
