/*
 * Base for screens that share login and logout through local broadcasts. Each instance registers
 * one receiver for four actions, from onCreate to onDestroy. Request actions start onLogin or
 * onLogout only in the instance resumed last, while success actions reach every registered
 * instance through the abstract callbacks. onLogin runs the OAuth login and on success records
 * tags, broadcasts success and registers the push device; onLogout clears cookies, share settings
 * and the current user before broadcasting its success. Fields are injected in onCreate before the
 * push client is first used.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.amebame.android.sdk.common.Amebame;
import com.amebame.android.sdk.common.dto.Result;
import com.amebame.android.sdk.common.exception.AmebameException;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.di.modules.ActivityModule;
import jp.melvoza.girlspic.plus.manager.GrowthPushTagManager;
import jp.melvoza.girlspic.plus.manager.UserManager;
import jp.melvoza.girlspic.plus.net.GcmClient;
import jp.melvoza.girlspic.plus.repository.UserRepository;
import jp.melvoza.girlspic.plus.view.LoginView;

/**
 * <p>
 * アカウントログインイベントをActivity間で連携する為のActivity.
 */
public abstract class LoginBroadcastActivity extends FoxAnalyticsActivity implements LoginView {

    private static final String ACTION_LOGIN = "action_login";
    private static final String ACTION_LOGIN_SUCCESS = "action_login_success";
    private static final String ACTION_LOGOUT = "action_logout";
    private static final String ACTION_LOGOUT_SUCCESS = "action_logout_success";

    /**
     * Static and filled once in the static block, so every instance registers with the same four
     * actions.
     */
    private static IntentFilter mIntentFilter = new IntentFilter();

    static {
        mIntentFilter.addAction(ACTION_LOGIN);
        mIntentFilter.addAction(ACTION_LOGIN_SUCCESS);
        mIntentFilter.addAction(ACTION_LOGOUT);
        mIntentFilter.addAction(ACTION_LOGOUT_SUCCESS);
    }

    @Inject
    UserRepository mUserRepository;

    @Inject
    GcmClient mGcmClient;

    private BroadcastReceiver mBroadcastReceiver;

    /**
     * The screen resumed last. Only it starts the login or logout that a broadcast asks for, also
     * while a web screen that is no LoginBroadcastActivity stands in front of it.
     */
    private static WeakReference<LoginBroadcastActivity> sLastResumed = new WeakReference<>(null);

    /**
     * Request intents are public so any screen can ask; the success intents are private and only
     * sent from onLogin and onLogout.
     */
    public static Intent getLoginBroadcastIntent() {
        return new Intent(ACTION_LOGIN);
    }

    private static Intent getLoginSuccessBroadcastIntent() {
        return new Intent(ACTION_LOGIN_SUCCESS);
    }

    public static Intent getLogoutBroadcastIntent() {
        return new Intent(ACTION_LOGOUT);
    }

    private static Intent getLogoutSuccessBroadcastIntent() {
        return new Intent(ACTION_LOGOUT_SUCCESS);
    }

    /**
     * Instantiates a new Login broadcast activity.
     */
    public LoginBroadcastActivity() {
        // Built in the constructor so it exists before onCreate registers it; as an inner class it
        // calls this instance's handlers.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    // The filter lets only the four actions through, so every action reaching this
                    // switch has a case.
                    switch (action) {
                        case ACTION_LOGIN_SUCCESS:
                            onLoginSuccess();
                            break;
                        case ACTION_LOGIN:
                            // Identity check against the weak reference; if the last resumed
                            // screen was collected, get returns null and no instance reacts.
                            if (sLastResumed.get() == LoginBroadcastActivity.this) {
                                onLogin();
                            }
                            break;
                        case ACTION_LOGOUT_SUCCESS:
                            onLogoutSuccess();
                            break;
                        case ACTION_LOGOUT:
                            if (sLastResumed.get() == LoginBroadcastActivity.this) {
                                onLogout();
                            }
                            break;
                    }
                }
            }
        };
    }

    private void inject() {
        getApplicationComponent()
                .addSubGraph(new ActivityModule(this))
                .inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the push registration below, which uses the injected client.
        inject();

        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, mIntentFilter);

        // Push registration runs on every creation; its result is not observed.
        mGcmClient.registerPushDevice().subscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume replaces the reference, so the screen in front takes over login and logout
        // requests.
        sLastResumed = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no receiver stays registered for a destroyed
        // screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onLogin() {
        // The login UI is shown through this screen's fragment manager; a failure goes straight to
        // onLoginFailure.
        Amebame.oAuth().login(getSupportFragmentManager(), new Amebame.Callback<Result>() {
            @Override
            public void onSuccess(Result result) {
                // On success the broadcast reaches every registered screen, this one included, so
                // each runs its own onLoginSuccess; the device is then registered for push again.
                GrowthPushTagManager.trackEventByGrowthPush("login");
                GrowthPushTagManager.sendTagsToGrowthPush(LoginBroadcastActivity.this, null);

                // ログイン後処理
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(getLoginSuccessBroadcastIntent());

                // デバイス登録
                mGcmClient.registerPushDevice()
                        .subscribe();
            }

            @Override
            public void onFailure(AmebameException e) {
                onLoginFailure(e);
            }
        });
    }

    @Override
    public void onLogout() {
        Amebame.oAuth().logout(new Amebame.Callback<Void>() {
            // TargetApi lets the API 21 cookie calls compile; the SDK check below picks the
            // matching calls at runtime.
            @TargetApi(21)
            @Override
            public void onSuccess(Void aVoid) {

                GrowthPushTagManager.trackEventByGrowthPush("logout");
                GrowthPushTagManager.sendTagsToGrowthPush(LoginBroadcastActivity.this, null);

                // 端末のCookie削除
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // Before API 21 cookies are removed synchronously and synced through
                    // CookieSyncManager; later versions remove them with no callback and flush
                    // them to storage.
                    CookieManager.getInstance().removeAllCookie();
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().removeAllCookies(null);
                    CookieManager.getInstance().flush();
                }

                // あめぶろ投稿Preference削除
                (new UserManager(LoginBroadcastActivity.this)).removeMelvozaShare();

                // The current user is cleared before the success broadcast is sent, so
                // onLogoutSuccess handlers see the logged-out state.
                mUserRepository.clearCurrentUser();

                // ログアウト後処理
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(getLogoutSuccessBroadcastIntent());
            }

            @Override
            public void onFailure(AmebameException e) {
                onLogoutFailure(e);
            }
        });
    }

    /**
     * Redeclared abstract so each concrete screen must supply the four outcome handlers.
     */
    @Override
    public abstract void onLoginSuccess();

    @Override
    public abstract void onLoginFailure(Throwable throwable);

    @Override
    public abstract void onLogoutSuccess();

    @Override
    public abstract void onLogoutFailure(Throwable throwable);
}
