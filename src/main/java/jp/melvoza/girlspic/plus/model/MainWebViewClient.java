/*
 * Decides, for every link the WebView tries to load, whether app code handles it instead.
 * shouldOverrideUrlLoading first runs coordinateUrlHooks, a fixed chain of UrlHookLogic checks
 * that stops at the first one returning true. It then tries the external-host hook and finally
 * hands non-drawer URLs to a separate screen. Returning true stops the WebView from loading the
 * URL itself.
 */
package jp.melvoza.girlspic.plus.model;

import android.support.annotation.NonNull;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.logic.RemoveNotificationBadgeLogic;
import jp.melvoza.girlspic.plus.logic.UrlHookLogic;

/**
 * メイン画面のWebView（{@link jp.melvoza.girlspic.plus.view.fragment.dialog.WebFragment}）用のWebViewClient.<br>
 * リンクのURLを {@link UrlHookLogic} の各Hookに順に渡します。Web画面のActivityも共通のHookに使います。
 */
public class MainWebViewClient extends WebViewClient {

    @NonNull
    private final UrlHookLogic mUrlHookLogic;

    @Inject
    public MainWebViewClient(@NonNull UrlHookLogic urlHookLogic) {
        mUrlHookLogic = urlHookLogic;
    }

    /**
     * 共通のHookで処理しなかったURLのうち、外部ホストはモーダルWebViewで、ドロワーのページ（マイページ、通知、クリップ、設定）は
     * この画面のまま、それ以外はサブWebViewで開きます。
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (coordinateUrlHooks(view, url) || mUrlHookLogic.externalHook(url)) {
            return true;
        }
        // Drawer pages are never handed off, so for them false is returned and this WebView loads
        // them in place; for other URLs the result is whatever transitToWebViewActivity reports.
        return !mUrlHookLogic.isDrawerMenu(url) && mUrlHookLogic.transitToWebViewActivity(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // 通知ページを開いたらバッジを消す
        RemoveNotificationBadgeLogic.callRemoveNotiBadgeIfNeed(view, url);
    }

    /**
     * URLを各画面に共通のHookに順に渡します。どれかが処理した時点で後続のHookは呼びません。
     *
     * @param view WebView
     * @param url  ロードするURL
     * @return true:処理済み（WebViewではロードしない） / false:未処理
     */
    public boolean coordinateUrlHooks(WebView view, String url) {
        // Refresh is checked first so its URL never reaches the later hooks; the current page is
        // reloaded instead of navigating.
        if (mUrlHookLogic.refreshHook(url)) {
            view.reload();
            return true;
        }
        if (url.contains(ApplicationConst.WebView.URL_TWITTER_CONNECT)
                || url.contains(ApplicationConst.WebView.URL_FACEBOOK_CONNECT)) {
            // ソーシャル連携はモーダルで開き、その結果を呼び出し元の画面で受け取る
            mUrlHookLogic.snsConnectHook(url);
            return true;
        }
        // Order matters: the short-circuit OR means a URL matching several hooks is handled only
        // by the earliest, so a URL matched by both browserHook and imageHook goes to browserHook.
        return mUrlHookLogic.copyToClipboard(url)
                || mUrlHookLogic.browserHook(url)
                || mUrlHookLogic.telHook(url)
                || mUrlHookLogic.mailtoHook(url)
                || mUrlHookLogic.lineHook(url)
                || mUrlHookLogic.loginHook(url)
                || mUrlHookLogic.logoutHook(url)
                || mUrlHookLogic.profileImageHook(url)
                || mUrlHookLogic.coverImageHook(url)
                || mUrlHookLogic.decoListHook(url)
                || mUrlHookLogic.movieHook(url)
                || mUrlHookLogic.imageHook(url)
                || mUrlHookLogic.todaysTrendHook(url)
                || mUrlHookLogic.categoryTopHook(url);
    }
}
