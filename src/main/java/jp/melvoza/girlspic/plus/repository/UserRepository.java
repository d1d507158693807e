/*
 * Gives access to the signed-in user, through an Observable, and lets that user's cached copy be
 * cleared.
 */
package jp.melvoza.girlspic.plus.repository;

import jp.melvoza.girlspic.plus.model.User;

import rx.Observable;

public interface UserRepository {

    /**
     * 現在のユーザ情報を取得する
     *
     * @return 現在のユーザ
     */
    public Observable<User> getCurrentUser();

    public void clearCurrentUser();
}
