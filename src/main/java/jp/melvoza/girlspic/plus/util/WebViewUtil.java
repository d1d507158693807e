/*
 * Configures WebViews for the app: standard settings, a user agent extended with an app
 * identifier, the device's default user agent, and a host comparison for URLs. setDefaultSetting
 * calls setCAUserAgent, which appends the string built by getCAUserAgent to whatever agent the
 * WebView already reports. getDefaultUserAgent caches its result in SharedPreferences only on the
 * pre-API 17 path; on API 17 and above it asks NewApiWrapper on each call.
 */
package jp.melvoza.girlspic.plus.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ResourceBundle;

/**
 * for WebView util
 */
public class WebViewUtil {

    private static final String KEY_DEFAULT_USER_AGENT = "default_user_agent";

    @SuppressLint("SetJavaScriptEnabled")
    public static void setDefaultSetting(final WebView webView) {
        webView.requestFocus(View.FOCUS_DOWN);
        setCAUserAgent(webView);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Software rendering is forced on API 11 and above, where setLayerType exists.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSavePassword(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // Built-in zoom is first switched on through the setter, then its declared backing field
        // is overwritten to false. If the field cannot be reached, the public setter turns
        // built-in zoom off instead.
        try {
            final Field nameField = webView.getSettings().getClass().getDeclaredField("mBuiltInZoomControls");
            nameField.setAccessible(true);
            nameField.set(webView.getSettings(), false);
        } catch (Exception e) {
            webView.getSettings().setBuiltInZoomControls(false);
        }
    }

    /**
     * Builds the "CA UA" suffix.
     *
     * @return the "CA UA", or null if no application scheme is configured
     */
    public static String getCAUserAgent(final Context context) {
        final StringBuilder caua = new StringBuilder();
        // getBundle and getString throw MissingResourceException when the bundle or key is absent;
        // only an empty value leads to the null return.
        final String packageName = ResourceBundle.getBundle("amebame").getString("APPLICATION_SCHEME");

        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        final String version = ApplicationUtil.getVersionName(context);
        // The leading space separates this suffix from the agent it is appended to, giving for
        // example " CaWebApp/1.0(scheme;version;jp;)".
        caua.append(" ");
        caua.append(String.format("CaWebApp/1.0(%s;%s;jp;)", packageName, version));
        return caua.toString();
    }

    /**
     * set user agent with unique UA.
     *
     * @param webView target.
     */
    @MainThread
    public static void setCAUserAgent(WebView webView) {
        final String ua = getCAUserAgent(webView.getContext());
        // Each call appends the suffix again, so calling it twice on one WebView duplicates it.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + ua);
    }

    /**
     * @return default UA.
     */
    @MainThread
    public static String getDefaultUserAgent(final Context context) {
        // The preferences file and the key inside it share one name.
        final SharedPreferences sp = context.getSharedPreferences(KEY_DEFAULT_USER_AGENT, Context.MODE_PRIVATE);
        String dua = sp.getString(KEY_DEFAULT_USER_AGENT, "");
        if(TextUtils.isEmpty(dua)) {
            // API 17 added a static accessor for the default agent. Older versions build
            // WebSettings through its declared (Context, WebView) constructor by reflection, and
            // if that throws, a throwaway WebView is created to read its agent.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                dua = NewApiWrapper.getDefaultUserAgent(context);
            } else {
                try {
                    final Constructor<WebSettings> constructor =
                            WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
                    constructor.setAccessible(true);
                    try {
                        WebSettings settings = constructor.newInstance(context, null);
                        // Only this path stores the agent, so later calls on these versions skip
                        // the reflection.
                        sp.edit().putString(KEY_DEFAULT_USER_AGENT, settings.getUserAgentString()).apply();
                        dua = settings.getUserAgentString();
                    } finally {
                        // Accessibility is restored even if construction throws.
                        constructor.setAccessible(false);

                    }
                } catch (Exception e) {
                    dua = new WebView(context).getSettings().getUserAgentString();
                }
            }
        }
        return dua;
    }

    /**
     * 2つの文字列が同一ホストを指すアドレスかどうかを判断する
     *
     * @param compare URL
     * @param to      URL
     * @return 同一ホストを指すURLの場合true, それ以外false(含引数が異常の場合)
     */
    public static boolean isSameHost(final String compare, final String to) {
        boolean isSameEntityUrl = false;
        if (compare == null) {
            LogUtil.mrt("compare is null");
            return false;
        } else if (to == null) {
            LogUtil.mrt("to is null");
            return false;
        }
        String compareDomain = compare;
        if (compareDomain.contains("http://")) {
            int len = "http://".length();
            compareDomain = compareDomain.substring(len);
            compareDomain = compareDomain.split("/")[0];
        } else if (compareDomain.contains("https://")) {
            int len = "https://".length();
            compareDomain = compareDomain.substring(len);
            compareDomain = compareDomain.split("/")[0];
        } else {
            compareDomain = compareDomain.split("/")[0];
        }
        String toDomain = to;
        if (toDomain.contains("http://")) {
            int len = "http://".length();
            toDomain = toDomain.substring(len);
            toDomain = toDomain.split("/")[0];
        } else if (toDomain.contains("https://")) {
            int len = "https://".length();
            toDomain = toDomain.substring(len);
            toDomain = toDomain.split("/")[0];
        } else {
            toDomain = toDomain.split("/")[0];
        }
        isSameEntityUrl = compareDomain.equals(toDomain);
        return isSameEntityUrl;
    }

    /**
     * Keeping the API 17 call in its own nested class means the reference to getDefaultUserAgent
     * sits in a class used only when SDK_INT is 17 or higher.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @MainThread
    static class NewApiWrapper {

        static String getDefaultUserAgent(Context prmContext) {
            return WebSettings.getDefaultUserAgent(prmContext);
        }
    }
}
