/*
 * A modal WebView that checks each URL it is asked to load for the Twitter and Facebook result
 * pages. On a result page it sets the matching result code and closes, so the caller's
 * onActivityResult can pass the codes to isConnected. Any other URL is reported back as not
 * handled.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.constants.SocialLoginResult;

/**
 * Twitter / Facebook 連携のページを表示するモーダルWebView.<br>
 * 連携の成功・失敗のページに来たら、その結果を呼び出し元に返して閉じます。
 */
public class SocialModalWebViewActivity extends ModalWebViewActivity {

    /**
     * 呼び出し元の onActivityResult で受け取る requestCode
     */
    public static final int REQUEST_CODE = 1;

    /**
     * ソーシャル連携のモーダルWebViewを起動する
     *
     * @param context 結果を受け取るActivity
     * @param url     連携URL
     */
    public static void startActivityForResult(@NonNull final Context context, @NonNull final String url) {
        // The context must be an Activity, or the casts below throw ClassCastException; the result
        // comes back to that Activity with REQUEST_CODE.
        final Intent intent = new Intent(context, SocialModalWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }

    /**
     * 呼び出し元の onActivityResult で、連携に成功した結果かどうかを判定する
     *
     * @return true:Twitter / Facebook 連携に成功した
     */
    public static boolean isConnected(final int requestCode, final int resultCode) {
        // Any result code other than the two success codes gives false, the failure codes
        // included.
        return requestCode == REQUEST_CODE
                && (resultCode == SocialLoginResult.TWITTER_SUCCESS_CODE || resultCode == SocialLoginResult.FACEBOOK_SUCCESS_CODE);
    }

    /**
     * 連携の結果のページなら結果を返して閉じ、それ以外はこの画面でロードする
     */
    @Override
    protected boolean coordinateUrlHooks(final WebView view, final String url) {
        // The substring checks run in this order and the first match wins, so a URL containing
        // several markers is reported as the earliest one listed.
        if (url.contains(ApplicationConst.WebView.URL_TWITTER_SUCCESS)) {
            setResultFinish(SocialLoginResult.TWITTER_SUCCESS_CODE);
        } else if (url.contains(ApplicationConst.WebView.URL_TWITTER_FAILURE)) {
            setResultFinish(SocialLoginResult.TWITTER_FAILURE_CODE);
        } else if (url.contains(ApplicationConst.WebView.URL_FACEBOOK_SUCCESS)) {
            setResultFinish(SocialLoginResult.FACEBOOK_SUCCESS_CODE);
        } else if (url.contains(ApplicationConst.WebView.URL_FACEBOOK_FAILURE)) {
            setResultFinish(SocialLoginResult.FACEBOOK_FAILURE_CODE);
        } else {
            return false;
        }
        return true;
    }

    private void setResultFinish(final int resultCode) {
        // setResult must come before finish() for the code to reach the caller.
        setResult(resultCode);
        finish();
    }
}
