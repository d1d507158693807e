/*
 * Returns the current user, preferring a copy cached as JSON in the private "user_data"
 * preferences file and otherwise fetching it from ApiClient. Credentials are synced before the
 * authorization check so that the check sees their current state. A user fetched from the API is
 * written to the cache as it passes through the stream, so later calls can skip the network.
 * clearCurrentUser writes an empty string, which loadUser reads as "no cached user".
 */
package jp.melvoza.girlspic.plus.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.model.User;
import jp.melvoza.girlspic.plus.net.ApiClient;

import rx.Observable;
import rx.functions.Func1;

public class UserRepositoryImpl implements UserRepository {

    private static final String USER_DATA = "user_data";
    private static final String USER_DATA_KEY = "user_data_key";

    private Context mContext;

    private ApiClient mApiClient;

    @Inject
    public UserRepositoryImpl(@NonNull Context context, @NonNull ApiClient apiClient) {
        mContext = context;
        mApiClient = apiClient;
    }

    @Override
    public Observable<User> getCurrentUser() {
        Observable<User> observable;

        // This must run before isAuthorized, which decides whether the cache or the API is
        // consulted at all.
        mApiClient.syncCredential();

        // 認証済みかどうか
        if (!mApiClient.isAuthorized()) {
            // A user who is not signed in gets an Observable that emits a single null value. It is
            // not empty and does not end in an error, so subscribers have to check for null.
            observable = Observable.just(null);
        } else {
            // ローカルからユーザを取得。なければAPIからとってローカルに保存
            User user = loadUser();

            if (user != null) {
                observable = Observable.just(user);
            } else {
                // onErrorResumeNext is placed before map, so a failed request completes without
                // emitting and saveUser runs only for a user that was actually received. Nothing
                // is fetched until the caller subscribes.
                observable = mApiClient.getUserInfo().onErrorResumeNext(new Func1<Throwable, Observable<? extends User>>() {
                    @Override
                    public Observable<? extends User> call(Throwable throwable) {
                        return Observable.empty();
                    }
                })
                .map(new Func1<User, User>() {
                    @Override
                    public User call(User user) {
                        saveUser(user);
                        return user;
                    }
                });
            }
        }

        return observable;
    }

    @Override
    public void clearCurrentUser() {
        SharedPreferences pref = mContext.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
        // The key is kept with an empty value rather than removed, and loadUser treats an empty
        // value the same as a missing one.
        pref.edit().putString(USER_DATA_KEY, "").apply();
    }

    private void saveUser(@NonNull User user) {
        SharedPreferences pref = mContext.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
        pref.edit().putString(USER_DATA_KEY, new Gson().toJson(user)).apply();
    }

    @Nullable
    private User loadUser() {
        SharedPreferences pref = mContext.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
        String json = pref.getString(USER_DATA_KEY, "");

        // A null or empty string gives null. Anything else is parsed as a User, and malformed JSON
        // makes Gson throw.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, User.class);
    }
}
