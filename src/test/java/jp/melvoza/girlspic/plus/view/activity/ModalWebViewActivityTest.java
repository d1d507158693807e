/*
 * Robolectric tests for the screens that show web pages, driven by feeding URLs to each page's
 * WebViewClient. A true result from shouldOverrideUrlLoading means that a hook took the link,
 * usually by starting another activity. A false result means the page loads the link itself.
 * page() also asserts that the header leaves room for the page, so every follow() checks the
 * layout too. The tests cover how the search screen leads to the modal and its close tracking,
 * back navigation inside the trend page, and the connect modal's result codes reaching the
 * settings page as a reload or no reload.
 */
package jp.melvoza.girlspic.plus.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.Start;
import jp.melvoza.girlspic.plus.backend.BackendData;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.constants.SocialLoginResult;
import jp.melvoza.girlspic.plus.testing.BrowseTesting;
import jp.melvoza.girlspic.plus.testing.WebTestPages;

/**
 * The web screens that the main screen and the links start: the web screen, the modal, today's
 * trend and the social connect modal, with what their callers pass.
 */
@RunWith(RobolectricTestRunner.class)
public class ModalWebViewActivityTest {

    /**
     * Root of the app's pages; the search page is BASE plus "search".
     */
    private static final String BASE = ApplicationConst.WebView.URL_BASE;

    /**
     * Fresh for each test. Its trackings queue records the tracking requests that the app sends.
     */
    private BackendData mBackend;

    @Before
    public void startBackend() {
        mBackend = BrowseTesting.backend();
    }

    /** The page of a web screen, which has room below the header. */
    private static ShadowWebView page(Activity activity) {
        // Robolectric lays no WebView out: the page gets what the header leaves of the screen
        final int header = activity.findViewById(R.id.headerView).getHeight();
        // The header must have a positive height that is smaller than the content area, otherwise
        // the page would get no room.
        assertTrue(header > 0 && header < activity.findViewById(android.R.id.content).getHeight());
        return shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    private static boolean follow(Activity activity, String link) {
        final ShadowWebView page = page(activity);
        // page() runs first, so its layout assertion applies to every link that is followed.
        return page.getWebViewClient().shouldOverrideUrlLoading((WebView) activity.findViewById(R.id.web_view), link);
    }

    @Test
    public void searchOpensTheWebScreenWhoseOtherHostLinksOpenTheModal() throws Exception {
        final Activity main = Start.launch();
        shadowOf(main).clickMenuItem(R.id.action_search);
        final Activity web = Start.follow(main);
        assertTrue(web instanceof WebViewActivity);
        assertEquals(BASE + "search", page(web).getLastLoadedUrl());
        // A same-host link such as myClip is not taken, so it loads in the search screen.
        assertFalse(follow(web, WebTestPages.link(BASE + "search", "myClip")));

        // The link is made from the top URL and "//localhost", which gives a page on another host.
        // That host change is what opens the modal.
        final String partner = WebTestPages.link(ApplicationConst.WebView.URL_TOP, "//localhost");
        assertTrue(follow(web, partner));
        final Activity modal = Start.follow(web);
        assertEquals(ModalWebViewActivity.class, modal.getClass());
        assertEquals(partner, page(modal).getLastLoadedUrl());
        // pages that no hook takes load in the modal itself
        assertFalse(follow(modal, WebTestPages.link(partner, "search")));
        modal.findViewById(R.id.backModalButton).performClick();
        assertTrue(modal.isFinishing());
        BackendData.Recorded tracking;
        // Polls the recorded trackings until one has the modal close action. Other records are
        // skipped, and a wait of 10 seconds with nothing arriving fails on null.
        do {
            tracking = mBackend.trackings.poll(10, TimeUnit.SECONDS);
            assertNotNull(tracking);
        } while (!tracking.body.contains("action=app_action_modal_close"));
    }

    @Test
    public void todaysTrendShowsTheTrendPageAndGoesBackInIt() throws Exception {
        final Activity trend = Robolectric.buildActivity(TodaysTrendActivity.class).setup().get();
        final ShadowWebView page = page(trend);
        assertEquals(ApplicationConst.WebView.URL_TODAYS_TREND, page.getLastLoadedUrl());
        // A link with a #globalId= fragment is taken and starts the article detail screen.
        assertTrue(follow(trend, WebTestPages.link(ApplicationConst.WebView.URL_TODAYS_TREND, "#globalId=")));
        assertTrue(shadowOf(trend).getNextStartedActivity().getComponent().getClassName()
                .endsWith("ArticleDetailActivity"));

        // Two history entries let the page go back, so the back key is consumed by goBack once
        // instead of finishing the activity.
        page.pushEntryToHistory(ApplicationConst.WebView.URL_TODAYS_TREND);
        page.pushEntryToHistory(BASE + "search");
        assertTrue(trend.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(trend.isFinishing());
    }

    @Test
    public void socialConnectReturnsItsResultToTheSettingsPage() throws Exception {
        // The settings row shows only when signed in, so the test signs in before launching.
        BrowseTesting.login();
        final MainActivity main = (MainActivity) Start.launch();
        final WebView settings = WebTestPages.openDrawerPage(main, R.string.label_navigation_setting);
        final String connect = WebTestPages.link(ApplicationConst.WebView.URL_SETTING, "twitter/connect");
        assertTrue(shadowOf(settings).getWebViewClient().shouldOverrideUrlLoading(settings, connect));
        final ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SocialModalWebViewActivity.class.getName(), started.intent.getComponent().getClassName());
        // The modal is started for a result with the request code that the result handling later
        // matches.
        assertEquals(SocialModalWebViewActivity.REQUEST_CODE, started.requestCode);
        // only the modal opens
        assertEquals(started.intent, shadowOf(main).getNextStartedActivity());
        // The for-result start also appears once among the started activities; a null next one
        // proves that nothing else was started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // denied: the result goes back and the settings page stays as it is
        Activity social = Robolectric.buildActivity(SocialModalWebViewActivity.class, started.intent).setup().get();
        assertEquals(connect, page(social).getLastLoadedUrl());
        // The failure link is taken, and the modal finishes with the failure code.
        assertTrue(follow(social, WebTestPages.link(connect, "twitter/failure")));
        assertTrue(social.isFinishing());
        assertEquals(SocialLoginResult.TWITTER_FAILURE_CODE, shadowOf(social).getResultCode());
        shadowOf(main).receiveResult(started.intent, shadowOf(social).getResultCode(), null);
        // On the failure code the settings page is not reloaded.
        assertEquals(0, shadowOf(settings).getReloadInvocations());

        // allowed: the settings page shows the connection
        social = Robolectric.buildActivity(SocialModalWebViewActivity.class, started.intent).setup().get();
        assertTrue(follow(social, WebTestPages.link(connect, "twitter/success")));
        assertEquals(SocialLoginResult.TWITTER_SUCCESS_CODE, shadowOf(social).getResultCode());
        shadowOf(main).receiveResult(started.intent, shadowOf(social).getResultCode(), null);
        // On the success code the settings page reloads exactly once.
        assertEquals(1, shadowOf(settings).getReloadInvocations());
    }
}
