/*
 * The tests start the app with Start.launch and find the WebView of a drawer page or of the top
 * tab. They drive it through Robolectric's ShadowWebView, using the last loaded URL, the chrome
 * client's title callback, the client's URL override and a history pushed by hand. The back key's
 * effect is then read from the count of goBack calls and from whether the activity is finishing.
 */
package jp.melvoza.girlspic.plus.view.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.Start;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.testing.BrowseTesting;
import jp.melvoza.girlspic.plus.testing.WebTestPages;
import jp.melvoza.girlspic.plus.view.activity.MainActivity;
import jp.melvoza.girlspic.plus.view.fragment.CategoryPagerFragment;

/**
 * The main screen's web pages: the drawer's pages and the top tab's page load in them, they report
 * their titles, and the back key goes back in them before it leaves the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {

    @Before
    public void startBackend() {
        // Prepares the test backend before either test signs in or launches the app.
        BrowseTesting.backend();
    }

    @Test
    public void drawerPagesLoadWithTheirTitlesAndBackGoesBackFirst() throws Exception {
        BrowseTesting.login();
        final MainActivity main = (MainActivity) Start.launch();
        final Toolbar toolbar = (Toolbar) main.findViewById(R.id.app_toolbar);

        WebView web = WebTestPages.openDrawerPage(main, R.string.label_navigation_notification);
        assertEquals(ApplicationConst.WebView.URL_NOTIFICATION, shadowOf(web).getLastLoadedUrl());
        web = WebTestPages.openDrawerPage(main, R.string.label_navigation_setting);
        final ShadowWebView page = shadowOf(web);
        assertEquals(ApplicationConst.WebView.URL_SETTING, page.getLastLoadedUrl());
        // Until the page reports a title, the toolbar shows the drawer item's label;
        // onReceivedTitle replaces it with the page's own title.
        assertEquals(main.getString(R.string.label_navigation_setting), toolbar.getTitle().toString());
        page.getWebChromeClient().onReceivedTitle(web, "Settings");
        assertEquals("Settings", toolbar.getTitle().toString());

        // the drawer header opens my page
        ((RecyclerView) main.findViewById(R.id.navigation_recycler_view)).getChildAt(0)
                .findViewById(R.id.navigation_header_layout).performClick();
        // Runs the pending work of the header click before the loaded URL is read.
        Start.settle();
        assertEquals(ApplicationConst.WebView.URL_MYPAGE, page.getLastLoadedUrl());

        // a drawer page that a link leads to loads in place, and back goes back to the page before
        final String clip = WebTestPages.link(ApplicationConst.WebView.URL_MYPAGE, "myClip");
        // False means the web view loads the link itself instead of handing it to another screen.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(web, clip));
        // The shadow keeps no history from loads, so two entries are pushed to give back one step
        // to go.
        page.pushEntryToHistory(ApplicationConst.WebView.URL_MYPAGE);
        page.pushEntryToHistory(clip);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());
        // The first back went back in the page once and was consumed, so the screen stays.
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // With no earlier entry left, the second back leaves the screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void theTopTabShowsTheTopPageAndBackGoesBackInIt() {
        final MainActivity main = (MainActivity) Start.launch();
        WebView top = null;
        // Looks for the WebFragment among the pager's child fragments; its view is the WebView. If
        // there is none, top stays null and shadowOf fails the test.
        for (Fragment page : main.getSupportFragmentManager().findFragmentByTag(CategoryPagerFragment.TAG)
                .getChildFragmentManager().getFragments()) {
            if (page instanceof WebFragment) {
                top = (WebView) page.getView();
            }
        }
        final ShadowWebView page = shadowOf(top);
        assertEquals(ApplicationConst.WebView.URL_TOP, page.getLastLoadedUrl());
        // Two history entries give back one step to go, so the back key goes back in the page
        // instead of finishing the screen.
        page.pushEntryToHistory(ApplicationConst.WebView.URL_TOP);
        page.pushEntryToHistory(ApplicationConst.WebView.URL_TODAYS_TREND);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(main.isFinishing());
    }
}
