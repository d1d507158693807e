/*
 * Drives the main screen's web view client directly with links read from the backend's pages. For
 * each link it checks whether shouldOverrideUrlLoading claims it and which activity, if any,
 * starts. Each test begins from a reset backend and a signed-in user, with the settings page
 * opened from the drawer, so the client under test is the one that page's web view holds. The two
 * follow helpers pair the returned flag with the next started intent, and the form that takes a
 * class also requires that exactly one activity was started.
 */
package jp.melvoza.girlspic.plus.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.Start;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.testing.BrowseTesting;
import jp.melvoza.girlspic.plus.testing.WebTestPages;
import jp.melvoza.girlspic.plus.view.activity.DecoTopActivity;
import jp.melvoza.girlspic.plus.view.activity.MainActivity;
import jp.melvoza.girlspic.plus.view.activity.ModalWebViewActivity;
import jp.melvoza.girlspic.plus.view.activity.MovieArticleDetailActivity;
import jp.melvoza.girlspic.plus.view.activity.PhotoArticleDetailActivity;
import jp.melvoza.girlspic.plus.view.activity.TodaysTrendActivity;
import jp.melvoza.girlspic.plus.view.activity.UploadCoverImageActivity;
import jp.melvoza.girlspic.plus.view.activity.UploadProfileImageActivity;
import jp.melvoza.girlspic.plus.view.activity.WebViewActivity;

/**
 * The routes of the links on the backend's pages, followed by the main screen's web page: what
 * each link starts, and whether the page itself loads it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainWebViewClientTest {

    /**
     * Prefix of the site's own pages; the expected URLs below are built from it, for example BASE
     * + "about".
     */
    private static final String BASE = ApplicationConst.WebView.URL_BASE;

    private MainActivity mMain;
    private WebView mWebView;
    /**
     * Taken from the Robolectric shadow of the web view, so links reach the client without any
     * page load.
     */
    private WebViewClient mClient;

    /**
     * The backend is reset and the user signed in before the main screen launches, so the screen
     * starts against the seeded data and the stored sign-in.
     */
    @Before
    public void openSettings() {
        BrowseTesting.backend();
        BrowseTesting.login();
        mMain = (MainActivity) Start.launch();
        mWebView = WebTestPages.openDrawerPage(mMain, R.string.label_navigation_setting);
        mClient = shadowOf(mWebView).getWebViewClient();
    }

    /** Follows the link and returns what it started. */
    private Intent follow(String link, boolean handled) {
        // The link doubles as the assertion message, so a failure names the link that was routed
        // wrongly.
        assertEquals(link, handled, mClient.shouldOverrideUrlLoading(mWebView, link));
        // Null when the link started nothing; getNextStartedActivity also consumes the intent, so
        // each call sees only what this link started.
        return shadowOf(mMain).getNextStartedActivity();
    }

    /**
     * Expects the link to be claimed and to start exactly the given screen; the trailing null
     * check catches a link that starts a second activity as well.
     */
    private Intent follow(String link, Class<?> screen) {
        final Intent intent = follow(link, true);
        assertEquals(link, screen.getName(), intent.getComponent().getClassName());
        assertNull(shadowOf(mMain).getNextStartedActivity());
        return intent;
    }

    @Test
    public void topPageLinks() throws Exception {
        final String top = ApplicationConst.WebView.URL_TOP;
        follow(WebTestPages.link(top, "contents/hot"), TodaysTrendActivity.class);
        final Intent hairNew = follow(WebTestPages.link(top, "hair/new"), MainActivity.class);
        assertEquals(CategoryType.HAIR, hairNew.getSerializableExtra("bundle.category.type"));
        final String photo = WebTestPages.link(top, "/image/");
        // The id is everything after the 10-character "#globalId=" marker, for example
        // "…#globalId=42" gives 42, and the detail screen must receive the same number.
        final long globalId = Long.parseLong(photo.substring(photo.indexOf("#globalId=") + 10));
        assertEquals(globalId, follow(photo, PhotoArticleDetailActivity.class).getLongExtra("bundle_global_id", 0));
        // A link to another host opens in the modal web screen, with the link unchanged as its
        // URL.
        final String partner = WebTestPages.link(top, "//localhost");
        assertEquals(partner, follow(partner, ModalWebViewActivity.class).getStringExtra("extra.url"));
        // The #directBrowser link goes to an outside browser as a VIEW intent for the site's about
        // page, not for the link itself.
        final Intent browser = follow(WebTestPages.link(top, "#directBrowser"), true);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(BASE + "about", browser.getDataString());
        // other pages of the site open in the web screen, the drawer's pages here
        assertEquals(BASE + "search", follow(WebTestPages.link(top, "search"), WebViewActivity.class)
                .getStringExtra("extra.url"));
        // This link is left to the web view: it is not claimed and nothing is started.
        assertNull(follow(WebTestPages.link(top, "notifications/global"), false));
    }

    @Test
    public void articlePageLinks() throws Exception {
        final String photo = WebTestPages.link(ApplicationConst.WebView.URL_TOP, "/image/");
        // The article page itself, which is the photo link with its # fragment cut off.
        final String page = photo.substring(0, photo.indexOf('#'));
        // Copying starts nothing; the page URL lands on the clipboard instead.
        assertNull(follow(WebTestPages.link(page, "#copyClipBoard"), true));
        assertEquals(page, ((ClipboardManager) mMain.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Intent.ACTION_SENDTO, follow(WebTestPages.link(page, "mailto:"), true).getAction());
        final Intent line = follow(WebTestPages.link(page, "line://"), true);
        assertEquals(Intent.ACTION_VIEW, line.getAction());
        assertTrue(line.getDataString().startsWith("line://msg/text/"));

        // Movie links are read from a category list page instead of the top page, and route to the
        // movie detail with the id cut out the same way.
        final String movie = WebTestPages.link(BASE + "hair/hot", "/movie/");
        final long globalId = Long.parseLong(movie.substring(movie.indexOf("#globalId=") + 10));
        assertEquals(globalId, follow(movie, MovieArticleDetailActivity.class).getLongExtra("bundle_global_id", 0));
    }

    @Test
    public void settingsAndMyPageLinks() throws Exception {
        final String setting = ApplicationConst.WebView.URL_SETTING;
        follow(WebTestPages.link(setting, "#changeProfileImage"), UploadProfileImageActivity.class);
        follow(WebTestPages.link(setting, "#openDecoList"), DecoTopActivity.class);
        // A tel: link opens the dialer with the number the page links to; it does not place a
        // call.
        final Intent tel = follow(WebTestPages.link(setting, "tel:"), true);
        assertEquals(Intent.ACTION_DIAL, tel.getAction());
        assertEquals("tel:0120000000", tel.getDataString());
        // the cover image screen opens and my page itself stays where it is
        final Intent cover = follow(WebTestPages.link(ApplicationConst.WebView.URL_MYPAGE, "#changeCoverImage"), false);
        // The cover screen starts even though the click returns false, so the class check is done
        // here instead of in the two-argument follow.
        assertEquals(UploadCoverImageActivity.class.getName(), cover.getComponent().getClassName());
        assertNull(shadowOf(mMain).getNextStartedActivity());

        final int reloads = shadowOf(mWebView).getReloadInvocations();
        assertNull(follow(WebTestPages.link(ApplicationConst.WebView.HTML_ERROR_PAGE_URI, "refresh://"), true));
        assertEquals(reloads + 1, shadowOf(mWebView).getReloadInvocations());
    }
}
