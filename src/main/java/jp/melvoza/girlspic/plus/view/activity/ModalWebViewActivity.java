/*
 * Shows one URL in a full-screen WebView that slides up like a modal. Launching puts the URL in
 * the intent, and onCreate injects the tracking client and hook logic, sets up the WebView and
 * loads getLoadUrl(). Every link the page follows passes through coordinateUrlHooks, which a
 * subclass can override. Closing the screen by any route sends a close-modal page view.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.webkit.WebView;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.di.modules.ActivityModule;
import jp.melvoza.girlspic.plus.logic.UrlHookLogic;
import jp.melvoza.girlspic.plus.model.MainWebViewClient;
import jp.melvoza.girlspic.plus.net.TrackingClient;
import jp.melvoza.girlspic.plus.util.WebViewUtil;

/**
 * WebページをモーダルのWebViewで表示するActivity.<br>
 * リンクは {@link MainWebViewClient} の共通のHookに渡し、処理されなかったページは外部ホストのものもこの画面で開きます。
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

    private MainWebViewClient mWebViewClient;

    /**
     * モーダルWebViewを起動する
     *
     * @param context Activity
     * @param url     ロードするURL
     */
    public static void startActivity(@NonNull final Context context, @NonNull final String url) {
        startActivity(context, ModalWebViewActivity.class, url);
    }

    /**
     * The context must be an Activity, because it is cast to apply the slide-up transition, and
     * that call has to follow startActivity to affect this launch. Subclasses pass their own class
     * here to reuse the same extra and animation.
     */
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
        // Injection must come before the client below is created, because the client takes
        // mUrlHookLogic.
        inject();

        mWebView = (WebView) findViewById(R.id.web_view);
        WebViewUtil.setDefaultSetting(mWebView);
        // Overriding shouldOverrideUrlLoading sends every link through this activity's
        // coordinateUrlHooks. A true result stops the WebView from loading the URL, and false lets
        // it load here.
        mWebViewClient = new MainWebViewClient(mUrlHookLogic) {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                return ModalWebViewActivity.this.coordinateUrlHooks(view, url);
            }
        };
        mWebView.setWebViewClient(mWebViewClient);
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
        // This is null when the intent carries no EXTRA_URL.
        return getIntent().getStringExtra(EXTRA_URL);
    }

    /**
     * リンクのURLを各Hookに渡します。
     *
     * @param view WebView
     * @param url  ロードするURL
     * @return true:処理済み（WebViewではロードしない） / false:この画面でロードする
     */
    protected boolean coordinateUrlHooks(final WebView view, final String url) {
        // By default this hands back to the client's shared hooks, so a subclass can change link
        // handling here without replacing the client.
        return mWebViewClient.coordinateUrlHooks(view, url);
    }

    /**
     * ソーシャル連携の結果を受け取ったら、連携状態を表示し直す
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a connected result from the social screen reloads the page, and any other result
        // leaves it as it is.
        if (SocialModalWebViewActivity.isConnected(requestCode, resultCode)) {
            mWebView.reload();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The back key steps through the WebView history first and closes the screen only when
        // there is no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Because the page view is sent here, it fires for the up button, the back key and any
        // other call to finish alike.
        super.finish();
        // モーダルを閉じた計測
        mTrackingClient.sendPv(ApplicationConst.Tracking.ACTION_CLOSE_MODAL);
    }
}
