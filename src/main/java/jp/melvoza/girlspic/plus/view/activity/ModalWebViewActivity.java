package jp.melvoza.girlspic.plus.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.constants.SocialLoginResult;
import jp.melvoza.girlspic.plus.di.modules.ActivityModule;
import jp.melvoza.girlspic.plus.logic.RemoveNotificationBadgeLogic;
import jp.melvoza.girlspic.plus.logic.UrlHookLogic;
import jp.melvoza.girlspic.plus.net.TrackingClient;
import jp.melvoza.girlspic.plus.util.WebViewUtil;

/**
 * WebページをモーダルのWebViewで表示するActivity.<br>
 * 外部ホストのページはこの画面で開き、リンクは {@link UrlHookLogic} の各Hookに渡します。
 */
public class ModalWebViewActivity extends FoxAnalyticsActivity {

    /**
     * ロードするURLの Intent Key
     */
    protected static final String EXTRA_URL = "extra.url";

    @Inject
    TrackingClient mTrackingClient;

    @Inject
    UrlHookLogic mUrlHookLogic;

    protected WebView mWebView;

    /**
     * モーダルWebViewを起動する
     *
     * @param context Activity
     * @param url     ロードするURL
     */
    public static void startActivity(@NonNull final Context context, @NonNull final String url) {
        startActivity(context, ModalWebViewActivity.class, url);
    }

    static void startActivity(@NonNull final Context context, @NonNull final Class<? extends ModalWebViewActivity> activityClass, @NonNull final String url) {
        final Intent intent = new Intent(context, activityClass);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
        // 遷移アニメーション（アップアニメ）を指定
        ((Activity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }

    private void inject() {
        getApplicationComponent()
                .addSubGraph(new ActivityModule(this))
                .inject(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modal_web_view);
        inject();

        mWebView = (WebView) findViewById(R.id.web_view);
        WebViewUtil.setDefaultSetting(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                return coordinateUrlHooks(view, url);
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                RemoveNotificationBadgeLogic.callRemoveNotiBadgeIfNeed(view, url);
            }
        });
        mWebView.loadUrl(getLoadUrl());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }

    /**
     * @return この画面で最初にロードするURL
     */
    protected String getLoadUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    /**
     * URLを各Hookに順に渡します。どれかが処理した時点で後続のHookは呼びません。
     *
     * @param view WebView
     * @param url  ロードするURL
     * @return true:処理済み（WebViewではロードしない） / false:この画面でロードする
     */
    protected boolean coordinateUrlHooks(final WebView view, final String url) {
        if (mUrlHookLogic.refreshHook(url)) {
            view.reload();
            return true;
        }
        return mUrlHookLogic.copyToClipboard(url)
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
                || mUrlHookLogic.categoryTopHook(url);
    }

    /**
     * ソーシャル連携の結果を受け取ったら、連携状態を表示し直す
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SocialModalWebViewActivity.REQUEST_CODE
                && (resultCode == SocialLoginResult.TWITTER_SUCCESS_CODE || resultCode == SocialLoginResult.FACEBOOK_SUCCESS_CODE)) {
            mWebView.reload();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // モーダルを閉じた計測
        mTrackingClient.sendPv(ApplicationConst.Tracking.ACTION_CLOSE_MODAL);
    }
}
