package jp.melvoza.girlspic.plus.model;

import android.support.annotation.NonNull;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.logic.RemoveNotificationBadgeLogic;
import jp.melvoza.girlspic.plus.logic.UrlHookLogic;

/**
 * メイン画面のWebView（{@link jp.melvoza.girlspic.plus.view.fragment.dialog.WebFragment}）用のWebViewClient.<br>
 * リンクのURLを {@link UrlHookLogic} の各Hookに順に渡し、ドロワーのページだけをその場でロードします。
 */
public class MainWebViewClient extends WebViewClient {

    @NonNull
    private final UrlHookLogic mUrlHookLogic;

    @Inject
    public MainWebViewClient(@NonNull UrlHookLogic urlHookLogic) {
        mUrlHookLogic = urlHookLogic;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return coordinateUrlHooks(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // 通知ページを開いたらバッジを消す
        RemoveNotificationBadgeLogic.callRemoveNotiBadgeIfNeed(view, url);
    }

    /**
     * URLを各Hookに順に渡します。どれかが処理した時点で後続のHookは呼びません。
     *
     * @param view WebView
     * @param url  ロードするURL
     * @return true:処理済み（WebViewではロードしない） / false:WebViewでロードする
     */
    private boolean coordinateUrlHooks(WebView view, String url) {
        if (mUrlHookLogic.refreshHook(url)) {
            view.reload();
            return true;
        }
        if (mUrlHookLogic.copyToClipboard(url)
                || mUrlHookLogic.browserHook(url)
                || mUrlHookLogic.telHook(url)
                || mUrlHookLogic.mailtoHook(url)
                || mUrlHookLogic.lineHook(url)
                || mUrlHookLogic.loginHook(url)
                || mUrlHookLogic.logoutHook(url)
                || mUrlHookLogic.snsConnectHook(url)
                || mUrlHookLogic.profileImageHook(url)
                || mUrlHookLogic.coverImageHook(url)
                || mUrlHookLogic.decoListHook(url)
                || mUrlHookLogic.movieHook(url)
                || mUrlHookLogic.imageHook(url)
                || mUrlHookLogic.todaysTrendHook(url)
                || mUrlHookLogic.categoryTopHook(url)
                || mUrlHookLogic.externalHook(url)) {
            return true;
        }
        // ドロワーのページ（マイページ、通知、クリップ、設定）はこの画面のまま開く
        return !mUrlHookLogic.isDrawerMenu(url) && mUrlHookLogic.transitToWebViewActivity(url);
    }
}
