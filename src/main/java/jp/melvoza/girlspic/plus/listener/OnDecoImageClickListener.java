/*
 * Callback for a click on a deco image, passed the DecoPackDto of the clicked item.
 */
package jp.melvoza.girlspic.plus.listener;

import jp.melvoza.girlspic.plus.api.dto.DecoPackDto;

public interface OnDecoImageClickListener {

    /**
     * デコペーストクリックリスナ
     *
     * @param dto デコペーストdto
     */
    void onDecoImageClick(DecoPackDto dto);
}
