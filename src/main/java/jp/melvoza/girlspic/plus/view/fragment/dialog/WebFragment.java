/*
 * Hosts a single WebView that loads a URL stored in the fragment arguments. The stored URL is the
 * source for the page: newInstance puts it there, onCreateView loads it, and loadUrl replaces it,
 * so a view built later opens the latest address. Injection provides the WebViewClient, and a
 * WebChromeClient passes each page title to an optional listener. Once onDestroyView has destroyed
 * the WebView, the public navigation methods do nothing.
 */
package jp.melvoza.girlspic.plus.view.fragment.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.di.modules.FragmentModule;
import jp.melvoza.girlspic.plus.listener.WebViewTitleListener;
import jp.melvoza.girlspic.plus.model.MainWebViewClient;
import jp.melvoza.girlspic.plus.util.WebViewUtil;
import jp.melvoza.girlspic.plus.view.fragment.BaseDaggerFragment;

/**
 * メイン画面でWebページ（TOP、マイページ、通知、クリップ、設定）を表示するFragment
 */
public class WebFragment extends BaseDaggerFragment {

    public static final String TAG = WebFragment.class.getSimpleName();

    /**
     * URLの Bundle Key
     */
    private static final String BUNDLE_URL = "bundle.url";

    /**
     * Injected in onCreateView, just before it is set on the WebView.
     */
    @Inject
    MainWebViewClient mMainWebViewClient;

    /**
     * Non-null only between onCreateView and onDestroyView. The public methods check it for that
     * reason.
     */
    @Nullable
    private WebView mWebView;

    /**
     * Read each time a title arrives, so it can be set or cleared at any point.
     */
    @Nullable
    private WebViewTitleListener mWebViewTitleListener;

    /**
     * インスタンス生成
     *
     * @param url 最初にロードするURL
     * @return WebFragment
     */
    public static WebFragment newInstance(@NonNull String url) {
        WebFragment fragment = new WebFragment();

        Bundle args = new Bundle();
        args.putString(BUNDLE_URL, url);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * 注入をする
     */
    private void inject() {
        getApplicationComponent()
                .addSubGraph(new FragmentModule(getActivity()))
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        // This must run before setWebViewClient, because mMainWebViewClient stays null until
        // injection.
        inject();

        mWebView = (WebView) view.findViewById(R.id.web_view);
        WebViewUtil.setDefaultSetting(mWebView);
        mWebView.setWebViewClient(mMainWebViewClient);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mWebViewTitleListener != null) {
                    mWebViewTitleListener.onRecieveTitle(title);
                }
            }
        });
        // getArguments is expected to be non-null, which holds when the fragment is created
        // through newInstance.
        mWebView.loadUrl(getArguments().getString(BUNDLE_URL));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            // The destroyed WebView is also dropped, so later calls take the null branches instead
            // of reaching a destroyed view.
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * URLをロードする。Viewの生成前なら生成時にロードする
     *
     * @param url URL
     */
    public void loadUrl(@NonNull String url) {
        // The URL is always saved to the arguments, even when a view exists, so a view rebuilt
        // later loads this page and not the original one.
        getArguments().putString(BUNDLE_URL, url);
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * 表示中のページを再読み込みする
     */
    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    public void setOnWebViewTitleListener(@Nullable WebViewTitleListener listener) {
        mWebViewTitleListener = listener;
    }

    /**
     * 戻れるかどうかを判断する
     */
    public boolean canGoBack() {
        // Returns false when there is no view, so a back press can be handled elsewhere.
        return mWebView != null && mWebView.canGoBack();
    }

    /**
     * ひとつ戻る
     */
    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }
}
