/*
 * A sub-screen WebView, launched through the base class's startActivity with this class as the
 * target.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.webkit.WebView;

/**
 * 同一ホストのWebページを表示するサブWebView.<br>
 * 同一ホストのリンクはこの画面のまま開き、外部ホストのリンクはモーダルWebViewで開きます。
 */
public class WebViewActivity extends ModalWebViewActivity {

    /**
     * WebViewActivityを起動する
     *
     * @param context Activity
     * @param url     ロードするURL
     */
    public static void startActivity(@NonNull final Context context, @NonNull final String url) {
        startActivity(context, WebViewActivity.class, url);
    }

    @Override
    protected boolean coordinateUrlHooks(final WebView view, final String url) {
        // The base hooks are tried first, and externalHook is asked only when they decline; if
        // either returns true, the URL counts as handled.
        return super.coordinateUrlHooks(view, url) || mUrlHookLogic.externalHook(url);
    }
}
