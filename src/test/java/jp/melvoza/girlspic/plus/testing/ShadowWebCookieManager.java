/*
 * Replaces CookieManager.getInstance so that every caller shares one synchronized
 * RoboCookieManager per test application. The two static fields cache the store and the
 * application it was made for, and a new application gets a new, empty store. Every call on the
 * store locks the same instance, so reads and writes from several threads run one at a time.
 */
package jp.melvoza.girlspic.plus.testing;

import android.app.Application;
import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;
import android.webkit.ValueCallback;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Android's cookie store may be used from any thread, and the app sets and reads cookies from its
 * HTTP threads and the main thread at once; Robolectric's store is a plain list that throws
 * ConcurrentModificationException then. This hands out Robolectric's store with its calls
 * serialized. Registered in robolectric.properties.
 */
@Implements(CookieManager.class)
public class ShadowWebCookieManager {

    /**
     * Shared across threads, but read and written only inside the synchronized getInstance.
     */
    private static CookieManager sCookieManager;

    /** The application of the test that the store belongs to: each test starts with no cookies. */
    private static Application sApplication;

    @Implementation
    protected static synchronized CookieManager getInstance() {
        // An identity check: a new test's application object replaces the cached store, so one
        // test's cookies do not carry into the next.
        if (sCookieManager == null || sApplication != RuntimeEnvironment.getApplication()) {
            sCookieManager = new SynchronizedCookieManager();
            sApplication = RuntimeEnvironment.getApplication();
        }
        return sCookieManager;
    }

    /**
     * Each override only takes the lock on this instance and then calls Robolectric's store.
     */
    private static class SynchronizedCookieManager extends RoboCookieManager {

        @Override
        public synchronized void setCookie(String url, String value) {
            super.setCookie(url, value);
        }

        @Override
        public synchronized void setCookie(String url, String value, ValueCallback<Boolean> callback) {
            super.setCookie(url, value, callback);
        }

        @Override
        public synchronized String getCookie(String url) {
            return super.getCookie(url);
        }

        @Override
        public synchronized String getCookie(String url, boolean privateBrowsing) {
            return super.getCookie(url, privateBrowsing);
        }

        @Override
        public synchronized void removeAllCookies(ValueCallback<Boolean> callback) {
            super.removeAllCookies(callback);
        }

        @Override
        public synchronized void removeAllCookie() {
            super.removeAllCookie();
        }

        @Override
        public synchronized void removeSessionCookies(ValueCallback<Boolean> callback) {
            super.removeSessionCookies(callback);
        }

        @Override
        public synchronized void removeSessionCookie() {
            super.removeSessionCookie();
        }

        @Override
        public synchronized void removeExpiredCookie() {
            super.removeExpiredCookie();
        }

        @Override
        public synchronized boolean hasCookies() {
            return super.hasCookies();
        }
    }
}
