/*
 * Shows one decoration pack's detail page in a WebView, together with its banner image and one
 * button that either downloads or deletes the pack. The pack arrives as a serialized DecoPackDto
 * under EXTRA_DECO_DTO and is read once in onCreate; the click handler and DownloadOrDeleteDeco
 * both close over that same object. Pressing the button requires a logged-in user; otherwise a
 * dialog offers login by local broadcast. A download or delete is first synced with the server
 * through mController and only then reported back to the starting activity as a result. A page URL
 * carrying the "#directBrowser" marker is handed to an external browser instead.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.api.GirlspicplusClient;
import jp.melvoza.girlspic.plus.api.dto.DecoPackDto;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.http.RequestCallback;
import jp.melvoza.girlspic.plus.listener.RequestListener;
import jp.melvoza.girlspic.plus.manager.UserManager;
import jp.melvoza.girlspic.plus.util.GoogleAnalyticsUtil;
import jp.melvoza.girlspic.plus.util.ImageLoaderUtils;
import jp.melvoza.girlspic.plus.util.LogUtil;
import jp.melvoza.girlspic.plus.util.WebViewUtil;
import jp.melvoza.girlspic.plus.view.fragment.DecoHeaderFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.DecoAuthDialogFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.LoadingDialogFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.MessageDialogFragment;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;

public class DecoDetailActivity extends BaseDecoActivity {

    /*****************************************************
     * define
     *****************************************************/
    public static final int REQUEST_DECO_DETAIL_CODE = 1;
    /**
     * Intent extra key for the Serializable DecoPackDto; onCreate casts it and reads its fields
     * without a null check, so callers must always supply it.
     */
    public static final String EXTRA_DECO_DTO = "extra_deco_dto";

    /**
     * Default that the result readers pass to Bundle.getInt, so -1 means no pack was downloaded or
     * deleted.
     */
    public static final int RESP_TARGET_PACK_NOTHING = -1;
    /**
     * Result extra keys: the readers test RESP_MODAL_CLOSE_ID only for presence and read the
     * download and delete keys as int pack ids.
     */
    public static final String RESP_MODAL_CLOSE_ID = "resp_modal_close_id";
    public static final String RESP_PACK_DOWNLOAD_ID = "response_pack_download_id";
    public static final String RESP_PACK_DELETE_ID = "response_pack_delete_id";

    /**
     * Kept as a field so the download success callback can later switch it to the delete image.
     */
    private ImageView mDecoOperationImageView;
    private WebView mWebView = null;

    /**
     * デコ詳細画面Activity作成
     * 詳細ページの表示とダウンロード・削除ボタンの初期化を行う
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deco_detail);

        mDecoHeaderFragment = (DecoHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerView);
        mDecoHeaderFragment.setDispType(DecoHeaderFragment.HeaderType.DecoOther);
        final DecoPackDto decoPackDto = (DecoPackDto) getIntent().getSerializableExtra(EXTRA_DECO_DTO);

        mWebView = (WebView) findViewById(R.id.webView);
        WebViewUtil.setDefaultSetting(mWebView);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Cache mode is set after the shared defaults, so this page uses LOAD_DEFAULT: a valid
        // cached copy, otherwise the network.
        mWebView.loadUrl(decoPackDto.decoDetailUrl);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.md("DEBUG url = [" + url + "]");

                setLoadingProgressBarEnable(true);
                // Checking at page start lets a hooked URL go to the external browser before the
                // WebView gets further into loading it.
                browserHook(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.md("DEBUG url = [" + url + "]");

                setLoadingProgressBarEnable(false);
            }

            /* ベーシック認証設定 */
            @Override
            public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {
                // handler.proceed is called only when both constants are non-empty; otherwise the
                // method returns without answering the request.
                String userName = ApplicationConst.BasicAuth.USER_NAME;
                String userPassword = ApplicationConst.BasicAuth.USER_PASSWORD;
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPassword)) {
                    handler.proceed(userName, userPassword);
                    return;
                }
            }

            /**
             * "#directBrowser"というHookがURLに付与されていたら、Webviewのloadを止め、
             * directBrowserを削除したURLでIntentをスローしてブラウザアプリを表示させる。
             */
            protected void browserHook(WebView view, String url) {

                // contains matches the marker anywhere in the URL, and replace removes every
                // occurrence, so "...page#directBrowser" opens as "...page".
                if (url.contains("#directBrowser")) {
                    LogUtil.md("#####CHECK_BROWSER_HOOK hooked.");
                    stopWebView(view);
                    String targetUrl = url.replace("#directBrowser", "");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                    startActivity(intent);
                    //モーダルで表示されているのでdismissを行います
                    setModalCloseActivityResult();
                    // DecoTopActivity and DecoEditActivity finish themselves when a result from
                    // this screen carries RESP_MODAL_CLOSE_ID.
                    finish();
                }
            }

            /**
             * WebViewに表示中のページの読み込み＆ロードを止める。
             */
            protected void stopWebView(WebView webview) {

                if (webview != null) {
                    try {
                        webview.stopLoading();
                        // onPause is looked up and invoked through reflection; any lookup or
                        // invocation error is caught and logged, so stopping never throws out of
                        // the page callback.
                        Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webview, (Object[]) null);
                    } catch (Exception e) {
                        LogUtil.me(e);
                    }
                }
            }
        });

        //デコバナーを画像に変更します
        ImageView decoImageView = (ImageView) findViewById(R.id.decoImageView);
        // StringUtils.isEmpty is true for both null and "", so in either case the layout's own
        // image stays.
        if (!StringUtils.isEmpty(decoPackDto.imgUrl)) {
            decoImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(decoPackDto.imgUrl, decoImageView, ImageLoaderUtils.getImageLoaderCacheOnOptions());
        }

        //削除、DLボタンの初期化
        mDecoOperationImageView = (ImageView) findViewById(R.id.decoOperationImageView);
        // Enabled explicitly first, so the default-pack branch below is the only one that leaves
        // the button disabled.
        mDecoOperationImageView.setEnabled(true);
        //削除、DL
        if (decoPackDto.isDefaultPack == true) {
            //デフォルトのパックです
            //削除不可です
            mDecoOperationImageView.setImageResource(R.drawable.btn_delete_no);
            // A disabled view does not deliver clicks, so default packs never reach the click
            // handler below.
            mDecoOperationImageView.setEnabled(false);
        }
        //ダウンロード済みか？
        else if (mController.isPackageDownload(decoPackDto.packId) == true) {
            mDecoOperationImageView.setImageResource(R.drawable.selector_btn_delete);
        } else {
            //ダウンロード前
            mDecoOperationImageView.setImageResource(R.drawable.selector_btn_dl);
            //イベント、かつ利用不可の場合ダウンロードできない表示にしておきます
            if (decoPackDto.isEvent && !decoPackDto.isAvailable) {
                // The button keeps its click handler; on click, the same isEvent/isAvailable test
                // shows the condition text instead of downloading.
                mDecoOperationImageView.setImageResource(R.drawable.btn_dl_no);
            }
        }
        //クリックイベントが発生したら
        mDecoOperationImageView.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Login state is checked on each click rather than once at creation, so a login
                // completed while this screen is open is honored.
                UserManager userManager = new UserManager(getApplicationContext());
                if (!userManager.isAvailableLoginUser()) {

                    // OK sends the login broadcast and closes the dialog; cancel and dismiss do
                    // nothing.
                    final DecoAuthDialogFragment dialog = new DecoAuthDialogFragment();
                    dialog.setOnClickLister(new DecoAuthDialogFragment.OnAuthClickListener() {

                        @Override
                        public void onOKButton() {
                            showAuthDialogInternal();
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancelButton() {
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "DecoAuthDialogFragment");
                } else {
                    //イベント、かつ利用不可の場合は条件文を表示します
                    if (decoPackDto.isEvent && !decoPackDto.isAvailable) {
                        // With an empty conditionalSentence the click does nothing at all;
                        // otherwise a dialog shows it with only the positive button enabled.
                        if (!TextUtils.isEmpty(decoPackDto.conditionalSentence)) {
                            final MessageDialogFragment dialog = MessageDialogFragment.newInstance("", decoPackDto.conditionalSentence, R.string.gen_ok,
                                    R.string.label_cancel);
                            dialog.setEnableNegativeButton(false);
                            dialog.show(getSupportFragmentManager(), "tag");
                            return;
                        }
                    } else {
                        // Reached only when the user is logged in and the pack is not an
                        // unavailable event pack.
                        DownloadOrDeleteDeco(decoPackDto);
                    }
                }
            }
        });
        GoogleAnalyticsUtil.sendScreen(this, "/deco/detail");
    }

    /**
     * デコ詳細時のバックキー
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed in both branches: after following two links, the first two presses step
        // back inside the WebView and the third closes the screen with the reverse animation.
        boolean isReturnValue = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //もし履歴があれば戻るをさせる
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                //履歴がなければ画面を閉じる
                finish();
                overridePendingTransition(R.anim.open_previous, R.anim.close_next);
            }
            isReturnValue = true;
        } else {
            isReturnValue = super.onKeyDown(keyCode, event);
        }

        return isReturnValue;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (mWebView != null) {
            // The client is detached first, so no page callback reaches this activity's client
            // after destruction; destroy comes last because the WebView cannot be used afterward.
            mWebView.setWebViewClient(null);
            mWebView.stopLoading();
            mWebView.destroyDrawingCache();
            mWebView.destroy();
        }
    }

    /**
     * デコ操作
     * デコのダウンロードか削除処理を行う
     */
    private void DownloadOrDeleteDeco(final DecoPackDto decoPackDto) {

        // The branch follows the controller's current local state, not the dto, so after a
        // download on this screen the same button now leads to the delete confirmation.
        if (mController.isPackageDownload(decoPackDto.packId)) {
            final MessageDialogFragment dialog = MessageDialogFragment.newInstance(null, getString(R.string.label_pack_delete_message));
            dialog.setOnClickLister(new MessageDialogFragment.OnClickListener() {

                @Override
                public void onOKButton() {
                    // The loading dialog is shown before packageDeleteExec, which returns its
                    // success directly rather than through a callback.
                    LoadingDialogFragment.showDecoDeleteLoading(DecoDetailActivity.this);
                    // If the local delete fails, no sync runs and the error dialog is shown
                    // instead.
                    boolean isSuccess = mController.packageDeleteExec(decoPackDto.packName);
                    if (isSuccess) {
                        // The server sync with DecoSyncType.DELETE starts only after the local
                        // delete reported success.
                        mController.syncDecoInfoServerAndLocal(new RequestListener<Void>() {

                            @Override
                            public void onSuccess(Void result) {
                                LogUtil.mrt("#####SUCCESS DecoPackZipDelete");
                                LoadingDialogFragment.dismiss(DecoDetailActivity.this);
                                //同期、モーダルを閉じる
                                setDecoUpdateActivityResult(BaseDecoActivity.RespType.DELETE, decoPackDto.packId);
                                finish();
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                LogUtil.mrt("#####FAILLURE DecoPackZipDelete");
                                LoadingDialogFragment.showErrorLoading(DecoDetailActivity.this);
                                LogUtil.me(t);
                            }
                        }, decoPackDto, GirlspicplusClient.DecoSyncType.DELETE);
                    } else {
                        // The delete loading dialog is committed first, so the error dialog replaces it.
                        getSupportFragmentManager().executePendingTransactions();
                        LoadingDialogFragment.showErrorLoading(DecoDetailActivity.this);
                    }
                }

                @Override
                public void onCancelButton() {
                    //NOP.
                }

                @Override
                public void onDismiss() {
                }
            });
            dialog.show(getSupportFragmentManager(), "MessageDialogFragment_pack_delete");
        } else {
            // Download path: packageDataExec fetches zipUrl under packName, and only on completion
            // does the DOWNLOAD sync start, so the sequence is download, then sync, then result.
            LoadingDialogFragment.showDecoDownloadLoading(this);
            mController.packageDataExec(new RequestCallback<HttpResponse>() {

                @Override
                public void onComplete(HttpResponse requsetResult) {
                    LogUtil.mrt("#####SUCCESS DecoPackZipDownload");
                    //DLを完了した事を同期します(最新の同期情報を取得)
                    mController.syncDecoInfoServerAndLocal(new RequestListener<Void>() {

                        @Override
                        public void onSuccess(Void result) {
                            //結果を設定して削除ボタンに切り替える
                            setDecoUpdateActivityResult(BaseDecoActivity.RespType.DOWNLOAD, decoPackDto.packId);
                            // Unlike delete, the screen stays open; the button image now matches
                            // the controller's downloaded state and the loading dialog is
                            // dismissed last.
                            mDecoOperationImageView.setImageResource(R.drawable.selector_btn_delete);
                            LoadingDialogFragment.dismiss(DecoDetailActivity.this);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // A sync failure after the zip was fetched shows the error but sets no
                            // result, and the button keeps its download image.
                            LoadingDialogFragment.showErrorLoading(DecoDetailActivity.this);
                        }
                    }, decoPackDto, GirlspicplusClient.DecoSyncType.DOWNLOAD);
                }

                @Override
                public void onThrowable(Throwable t) {
                    LogUtil.mrt("#####FAILURE DecoPackZipDownload");
                    // A download failure shows the error and never starts a sync.
                    LoadingDialogFragment.showErrorLoading(DecoDetailActivity.this);
                    LogUtil.me(t);
                }
            }, decoPackDto.zipUrl, decoPackDto.packName);
        }
    }

    /**
     * アメーバ未ログイン時のダイアログ「はい」押下時に呼ばれる
     */
    private void showAuthDialogInternal() {

        // The intent comes from getLoginBroadcastIntent and is sent through LocalBroadcastManager,
        // so only receivers in this app's process get it.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(getLoginBroadcastIntent());
    }
}
