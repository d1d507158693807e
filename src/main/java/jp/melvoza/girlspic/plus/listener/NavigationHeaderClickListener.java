/*
 * Callback for a click on the navigation header; the User passed may be null.
 */
package jp.melvoza.girlspic.plus.listener;

import android.support.annotation.Nullable;

import jp.melvoza.girlspic.plus.model.User;

public interface NavigationHeaderClickListener {
    /**
     * ヘッダクリック時に呼ばれるリスナ
     *
     * @param user クリックしたユーザ
     */
    void onHeaderClick(@Nullable User user);
}
