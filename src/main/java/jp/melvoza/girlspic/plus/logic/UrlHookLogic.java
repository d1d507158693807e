/*
 * Provides URL checks for use when a WebView navigates. Each method tests one pattern and, on a
 * match, starts an activity, sends a local broadcast or copies text, returning true when the URL
 * should count as handled so that later processing stops. Some methods act on a match yet still
 * return false. The constructor subscribes to the current user to record that user's own page URL,
 * which isDrawerMenu compares against. All actions go through the injected context.
 */
package jp.melvoza.girlspic.plus.logic;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.model.CategoryColumn;
import jp.melvoza.girlspic.plus.model.CategoryType;
import jp.melvoza.girlspic.plus.model.Referer;
import jp.melvoza.girlspic.plus.model.User;
import jp.melvoza.girlspic.plus.repository.CategoryColumnRepository;
import jp.melvoza.girlspic.plus.repository.UserRepository;
import jp.melvoza.girlspic.plus.util.WebViewUtil;
import jp.melvoza.girlspic.plus.view.activity.DecoTopActivity;
import jp.melvoza.girlspic.plus.view.activity.LoginBroadcastActivity;
import jp.melvoza.girlspic.plus.view.activity.MainActivity;
import jp.melvoza.girlspic.plus.view.activity.ModalWebViewActivity;
import jp.melvoza.girlspic.plus.view.activity.MovieArticleDetailActivity;
import jp.melvoza.girlspic.plus.view.activity.PhotoArticleDetailActivity;
import jp.melvoza.girlspic.plus.view.activity.SocialModalWebViewActivity;
import jp.melvoza.girlspic.plus.view.activity.TodaysTrendActivity;
import jp.melvoza.girlspic.plus.view.activity.UploadCoverImageActivity;
import jp.melvoza.girlspic.plus.view.activity.UploadProfileImageActivity;
import jp.melvoza.girlspic.plus.view.activity.WebViewActivity;

import rx.Observer;

public class UrlHookLogic {

    /**
     * Used for every startActivity, broadcast, clipboard and Toast call; decoListHook casts it to
     * Activity, so that path requires an Activity context.
     */
    private final Context mContext;

    private final CategoryColumnRepository mRepository;

    /**
     * Starts as a placeholder so that isDrawerMenu's startsWith check always has a non-null value;
     * the user subscription in the constructor replaces it.
     */
    @NonNull
    private String mMyPageUrl = "no_login";

    /** Global Hook URL */
    private static final String HOOK_BROWSER = "#directBrowser";

    /**
     * An error or a null user leaves mMyPageUrl at its placeholder. When onNext runs depends on
     * the observable's scheduling, so isDrawerMenu may see the placeholder first.
     */
    @Inject
    public UrlHookLogic(@Named("activityContext") @NonNull Context activityContext,
            @NonNull CategoryColumnRepository repository,
            @NonNull UserRepository userRepository) {
        this.mContext = activityContext;
        this.mRepository = repository;

        // ログインユーザ情報を取得し、マイページのURL情報を保持
        userRepository.getCurrentUser()
                .subscribe(new Observer<User>() {
                    @Override
                    public void onCompleted() {
                        //NOP
                    }

                    @Override
                    public void onError(Throwable e) {
                        //NOP
                    }

                    @Override
                    public void onNext(User user) {
                        if (user != null) {
                            // For example, a user with id 42 gives URL_BASE + "42/images".
                            mMyPageUrl = ApplicationConst.WebView.URL_BASE + user.id + "/images";
                        }
                    }
                });
    }

    /**
     * URLがmailtoスキームかどうかを判定する.
     *
     * @param url URL
     * @return boolean true:mailtoスキーム / false:mailtoスキーム以外
     */
    public boolean mailtoHook(String url) {
        boolean ret = false;
        // The scheme comparison below is case-sensitive; a matching URL goes to ACTION_SENDTO,
        // which opens a mail app.
        final String scheme = Uri.parse(url).getScheme();

        // web上のmailtoリンクをクリックされた場合に、端末のメーラー立ち上げる。
        if ("mailto".equals(scheme)) {
            ret = true;

            final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            // NEW_TASK lets the launch work even when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

        return ret;
    }

    /**
     * URLがリフレッシュ用かどうかを判定する.
     *
     * @param url URL
     * @return boolean true:リフレッシュ用URLスキーム / false:リフレッシュURLスキーム以外
     */
    public boolean refreshHook(String url) {
        // Matches the marker anywhere in the string, not only as the scheme.
        return url.contains("refresh://");
    }

    /**
     * A URL whose host differs from URL_BASE opens in the modal WebView and counts as handled;
     * same-host URLs return false so that later checks can take them.
     */
    public boolean externalHook(String url) {
        if (isSameHost(url)) {
            return false;
        }

        // モーダルWebView起動
        ModalWebViewActivity.startActivity(mContext, url);
        return true;
    }

    /**
     * Handles a URL that starts with the login path or contains the #loginRedirect marker after
     * the base. The login broadcast goes through LocalBroadcastManager, so only receivers in this
     * app process get it.
     */
    public boolean loginHook(String url) {
        // ログイン完了後のリダイレクトURLだったか
        if (WebViewUtil.isSameHost(ApplicationConst.WebView.URL_BASE, url)
                && (url.startsWith(ApplicationConst.WebView.URL_BASE + "login")
                || url.contains(ApplicationConst.WebView.URL_BASE + "#loginRedirect"))) {
            LocalBroadcastManager.getInstance(mContext)
                    .sendBroadcast(LoginBroadcastActivity.getLoginBroadcastIntent());
            return true;
        }

        return false;
    }

    /**
     * A same-host URL containing #changeProfileImage opens the profile image upload screen.
     */
    public boolean profileImageHook(String url) {
        if (isSameHost(url) && url.contains("#changeProfileImage")) {
            final Intent intent = new Intent(mContext, UploadProfileImageActivity.class);
            mContext.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Opens the cover image upload screen on a match, but returns false in every case, so the
     * caller goes on processing the URL.
     */
    public boolean coverImageHook(String url) {
        if (isSameHost(url) && url.contains("#changeCoverImage")) {
            final Intent intent = new Intent(mContext, UploadCoverImageActivity.class);
            mContext.startActivity(intent);
        }
        return false;
    }

    /**
     * The cast requires an Activity context. overridePendingTransition must follow startActivity
     * so that the deco list slides up.
     */
    public boolean decoListHook(String url) {
        if (isSameHost(url) && url.contains("#openDecoList")) {
            final Intent externalIntent = new Intent(mContext, DecoTopActivity.class);
            mContext.startActivity(externalIntent);
            // 遷移アニメーション（アップアニメ）を指定
            ((Activity) mContext)
                    .overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
            return true;
        }
        return false;
    }

    /**
     * Compares the URL's host with URL_BASE's host through WebViewUtil.
     */
    public boolean isSameHost(String url) {
        return WebViewUtil.isSameHost(url, ApplicationConst.WebView.URL_BASE);
    }

    /**
     * True only inside MainActivity for same-host URLs under the notification, clip or settings
     * prefixes, or the user's own page. While mMyPageUrl holds its placeholder, the last test
     * matches only URLs that begin with that placeholder text.
     */
    public boolean isDrawerMenu(String url) {
        return WebViewUtil.isSameHost(url, ApplicationConst.WebView.URL_BASE)
                && mContext instanceof MainActivity
                && (url.startsWith(ApplicationConst.WebView.URL_NOTIFICATION_BASE)
                || url.startsWith(ApplicationConst.WebView.URL_MY_CLIP)
                || url.startsWith(ApplicationConst.WebView.URL_SETTING)
                || url.startsWith(mMyPageUrl));
    }

    /**
     * 同一ホストのURLを現在のWebViewActivityでそのまま開くか
     *
     * @param url ロードするURL
     * @return true:開く
     */
    public boolean isSelfLoad(String url) {
        // Only a WebViewActivity context keeps same-host pages in place; from any other activity
        // this returns false.
        return WebViewUtil.isSameHost(url, ApplicationConst.WebView.URL_BASE)
                && mContext instanceof WebViewActivity;
    }

    /**
     * デバイス内のブラウザアプリでURLを開くか
     *
     * @param url ロードするURL
     * @return true:開く
     */
    public boolean browserHook(String url) {
        // Every occurrence of the marker is removed. For example, a URL ending in #directBrowser
        // opens without that suffix through ACTION_VIEW in an outside app.
        if (url.contains(HOOK_BROWSER)) {
            final String replacedUrl = url.replace(HOOK_BROWSER, "");
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(replacedUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            mContext.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 電話アプリを起動し、TEL番号設定を行う.
     *
     * @param url URL
     * @return boolean true:処理済み / false:未処理
     */
    public boolean telHook(String url) {
        if (!url.startsWith("tel:")) {
            return false;
        }

        // ACTION_DIAL only fills the dialer with the number; it does not place the call.
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);

        return true;
    }

    /**
     * ライン起動のHook
     *
     * @param url URL
     * @return boolean false:未処理 / true:処理済み
     */
    public boolean lineHook(String url) {
        // Only these two literal prefixes match, so an https form of the first falls through.
        if (!url.startsWith("http://line.me/") && !url.startsWith("line://")) {
            return false;
        }

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);
        return true;
    }

    /**
     * ソーシャル連携Hook
     *
     * @param url 連携URL
     * @return boolean 常にfalse
     */
    public boolean snsConnectHook(String url) {
        // TextUtils.isEmpty skips null and empty URLs. A connect URL starts the social modal for a
        // result, but the method still returns false, so the caller goes on processing the URL.
        if (!TextUtils.isEmpty(url)
                && (url.contains("twitter/connect") || url.contains("facebook/connect"))) {
            SocialModalWebViewActivity.startActivityForResult(mContext, url);
        }
        return false;
    }

    //=====================================================================
    // Article Hook
    //=====================================================================

    /**
     * 動画記事詳細URLのHook
     *
     * @param url URL
     * @return 処理済みの場合true
     */
    public boolean movieHook(String url) {
        boolean result = false;
        // The /movie/ test is a plain substring check, so it can match anywhere in the URL, the
        // fragment included.
        if (url.contains("/movie/")) {
            Uri hookUri = Uri.parse(url);
            // The globalId is read from the encoded fragment, not from the query, so it must
            // appear after the #.
            String url_frag = hookUri.getEncodedFragment();
            if (url_frag != null && url_frag.contains("globalId")) {
                // This reads the globalId parameter of the fragment; for "globalId=123" it gives
                // 123. A missing or non-numeric value leaves the URL unhandled.
                Long globalId = parseGlobalId(url_frag);

                if (globalId != null) {
                    MovieArticleDetailActivity.startActivity(mContext,
                            globalId);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 画像記事詳細URLのHook
     *
     * @param url URL
     * @return 処理済みの場合true
     */
    public boolean imageHook(String url) {
        boolean result = false;
        // Same flow as movieHook, but for /image/ URLs, and it opens the photo article screen
        // instead.
        if (url.contains("/image/")) {
            Uri hookUri = Uri.parse(url);
            String url_frag = hookUri.getEncodedFragment();
            if (url_frag != null && url_frag.contains("globalId")) {
                // This parses the same way as movieHook and is unhandled in the same cases.
                Long globalId = parseGlobalId(url_frag);

                if (globalId != null) {
                    PhotoArticleDetailActivity.startActivity(mContext,
                            globalId);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Prefixing "?" lets Uri read the fragment as a query string; for example, "a=1&globalId=123"
     * gives 123. A missing parameter passes null to Long.valueOf, which throws
     * NumberFormatException, so that case also returns null.
     */
    private static Long parseGlobalId(String fragment) {
        try {
            return Long.valueOf(Uri.parse("?" + fragment).getQueryParameter("globalId"));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 今日のトレンドのHook
     *
     * @param url URL
     * @return trueを返すことでWebView治具であるcoordinateUrlHooksメソッドの後続処理の中止
     */
    public boolean todaysTrendHook(String url) {
        // A prefix match against the today's-trend URL constant opens the trend screen.
        if (!url.startsWith(ApplicationConst.WebView.URL_TODAYS_TREND)) {
            return false;
        }

        final Intent intent = new Intent(mContext, TodaysTrendActivity.class);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * カテゴリTOPのhot, newのリンクをMainActivityで開く
     *
     * @param url URL
     * @return trueを返すことでWebView治具であるcoordinateUrlHooksメソッドの後続処理の中断
     */
    public boolean categoryTopHook(String url) {
        // Reads the available category columns on every call. The first column whose name plus
        // /hot or /new appears in the URL wins, and MainActivity opens on that category, always
        // with Referer.HOT. An empty list returns false.
        List<CategoryColumn> categoryColumnList = mRepository.findAvailable();
        for (CategoryColumn categoryColumn : categoryColumnList) {
            if (url.contains(categoryColumn.name + "/hot") || url.contains(categoryColumn.name + "/new")) {
                MainActivity.startActivity(mContext, CategoryType.valueOf(categoryColumn.categoryId), Referer.HOT);
                return true;
            }
        }
        return false;
    }

    /**
     * #copyClipBoard リンクHook
     *
     * @param url URL
     * @return trueを返すことで WebView 治具である coordinateUrlHooks メソッドの後続処理の中断
     */
    public boolean copyToClipboard(String url) {
        boolean result = false;
        // Copies the text before the first #copyClipBoard; for example, "page#copyClipBoard"
        // copies "page". Any exception is swallowed, and the URL still counts as handled.
        if (url.contains("#copyClipBoard")) {
            //#copyClipBoard 以降を削除
            try {
                String cutUrl = url.split("#copyClipBoard")[0];
                ClipboardManager copyManager = (ClipboardManager) mContext.getSystemService(
                        Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("#copyClipBoard", cutUrl);
                copyManager.setPrimaryClip(clip);
                Toast.makeText(mContext, mContext.getString(R.string.toast_url_copy),
                        Toast.LENGTH_LONG).show();
            } catch (Exception ignored) {
                //NOP
            }
            result = true;
        }
        return result;
    }

    /**
     * URLを元に WebViewActivity へ遷移するHookです。
     *
     * @param url 通常WebViewしたい場合のURL
     * @return 常にtrue
     */
    public boolean transitToWebViewActivity(String url) {
        // Matches any URL, so it handles whatever reaches it.
        WebViewActivity.startActivity(mContext, url);
        return true;
    }

    /**
     * ログアウト
     *
     * @param url URL
     * @return ログアウトURLの場合true<br>それ以外の場合false
     */
    public boolean logoutHook(String url) {
        // Mirrors loginHook: a same-host URL that starts with the logout path sends the logout
        // broadcast locally.
        if (WebViewUtil.isSameHost(ApplicationConst.WebView.URL_BASE, url)
                && url.startsWith(ApplicationConst.WebView.URL_BASE + "logout")) {
            LocalBroadcastManager.getInstance(mContext)
                    .sendBroadcast(LoginBroadcastActivity.getLogoutBroadcastIntent());
            return true;

        }
        return false;
    }
}
