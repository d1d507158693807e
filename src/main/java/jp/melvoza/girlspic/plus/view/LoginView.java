/*
 * Callbacks for login and logout: one method starts each action, and a success or failure method
 * reports the outcome, with the cause on failure.
 */
package jp.melvoza.girlspic.plus.view;

public interface LoginView {
    void onLogin();

    void onLogout();

    void onLoginSuccess();

    void onLoginFailure(final Throwable throwable);

    void onLogoutSuccess();

    void onLogoutFailure(final Throwable throwable);
}
