/*
 * Callback for a click on a user area, passed the non-null User.
 */
package jp.melvoza.girlspic.plus.listener;

import android.support.annotation.NonNull;

import jp.melvoza.girlspic.plus.model.User;

public interface UserClickListener {
    /**
     * ユーザ部分のクリックイベントリスナ
     *
     * @param user ユーザ情報
     */
    void onUserClick(@NonNull User user);
}
