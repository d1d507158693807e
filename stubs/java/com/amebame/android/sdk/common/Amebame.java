package com.amebame.android.sdk.common;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.webkit.CookieManager;

import com.amebame.android.sdk.common.dto.Result;
import com.amebame.android.sdk.common.exception.AmebameException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Stand-in for the sign-in SDK (com.amebame.android.sdk.common.Amebame). No outside account is
 * asked and no login screen is shown: login signs in the one local test user at the app's backend
 * stand-in, SERVER_URL of the amebame bundle, and keeps what that sign-in leaves behind, its
 * cookies, in {@link CookieManager} for that server. The SDK's own token is one of those cookies,
 * oauth_token, so it lasts as long as the other session cookies.
 * <ul>
 * <li>login: POST SERVER_URL + "oauth/login", no body. A 2xx answer sets the cookies session_id,
 * user_id (numeric), track_session_id and oauth_token with Set-Cookie.</li>
 * <li>logout: POST SERVER_URL + "oauth/logout" with the server's cookies in the Cookie header; the
 * backend ends that session and answers 2xx. The oauth_token cookie is then emptied.</li>
 * </ul>
 * Both run off the main thread and call back on the main thread.
 */
public class Amebame {

    private static final OAuth sOAuth = new OAuth();

    public static OAuth oAuth() {
        return sOAuth;
    }

    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(AmebameException e);
    }

    public static class OAuth {

        private static final String COOKIE_TOKEN = "oauth_token";

        private final String mServerUrl = ResourceBundle.getBundle("amebame").getString("SERVER_URL");

        public boolean hasOAuthToken() {
            final String cookies = CookieManager.getInstance().getCookie(mServerUrl);
            if (cookies != null) {
                for (String cookie : cookies.split("; ")) {
                    if (cookie.startsWith(COOKIE_TOKEN + "=") && cookie.length() > COOKIE_TOKEN.length() + 1) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * The fragment manager would hold the SDK's login screen; the stand-in shows none.
         */
        public void login(FragmentManager fragmentManager, final Callback<Result> callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        post("oauth/login");
                        if (!hasOAuthToken()) {
                            throw new IOException("sign-in answered no " + COOKIE_TOKEN);
                        }
                        onSuccess(callback, new Result());
                    } catch (IOException e) {
                        onFailure(callback, new AmebameException("login failed", e));
                    }
                }
            }, "Amebame login").start();
        }

        public void logout(final Callback<Void> callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        post("oauth/logout");
                        CookieManager.getInstance().setCookie(mServerUrl, COOKIE_TOKEN + "=");
                        onSuccess(callback, null);
                    } catch (IOException e) {
                        onFailure(callback, new AmebameException("logout failed", e));
                    }
                }
            }, "Amebame logout").start();
        }

        /**
         * Posts to the path with the server's cookies and stores the cookies it answers with.
         */
        private void post(String path) throws IOException {
            final CookieManager cookieManager = CookieManager.getInstance();
            final HttpURLConnection connection = (HttpURLConnection) new URL(mServerUrl + path).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                final String cookies = cookieManager.getCookie(mServerUrl);
                if (cookies != null) {
                    connection.setRequestProperty("Cookie", cookies);
                }
                connection.getOutputStream().close();
                final int status = connection.getResponseCode();
                if (status / 100 != 2) {
                    throw new IOException("POST " + path + " answered " + status);
                }
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                        for (String setCookie : header.getValue()) {
                            cookieManager.setCookie(mServerUrl, setCookie);
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
        }

        private static <T> void onSuccess(final Callback<T> callback, final T result) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }

        private static void onFailure(final Callback<?> callback, final AmebameException e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e);
                }
            });
        }
    }
}
