/*
 * Signs in through BrowseTesting, launches to the main screen and reads each drawer row's new-icon
 * visibility through WebTestPages. It then opens the notification page and calls its WebViewClient
 * directly, reading the JavaScript URL that the client loads in reply. A second launch reads the
 * counts again after the page has cleared them.
 */
package jp.melvoza.girlspic.plus.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.Start;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.testing.BrowseTesting;
import jp.melvoza.girlspic.plus.testing.WebTestPages;

/**
 * The unread badges of the drawer, from the backend's counts, and the notification pages that
 * tell the page to clear a badge.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveNotificationBadgeLogicTest {

    @Before
    public void startBackend() {
        // The returned backend data is not needed; starting the backend is enough.
        BrowseTesting.backend();
    }

    private static int badge(Activity main, int textResourceId) {
        // Returns a View visibility constant for the new icon in the drawer row labelled with the
        // given string resource.
        return WebTestPages.drawerRow(main, textResourceId).findViewById(R.id.navigation_item_new_icon).getVisibility();
    }

    @Test
    public void unreadCountsMarkTheDrawerAndNotificationPagesClearTheirBadge() throws Exception {
        BrowseTesting.login();
        Activity main = Start.launch();
        assertEquals(View.VISIBLE, badge(main, R.string.label_navigation_notification));
        assertEquals(View.VISIBLE, badge(main, R.string.label_navigation_feed));

        final WebView page = WebTestPages.openDrawerPage(main, R.string.label_navigation_notification);
        final String plus = WebTestPages.link(ApplicationConst.WebView.URL_NOTIFICATION, "notifications/plus");
        // False means the WebView loads this link itself instead of a hook taking it.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, plus));
        shadowOf(page).getWebViewClient().onPageFinished(page, plus);
        // Finishing a notifications/plus page makes the client call the page's `removeNotiBadge`
        // with 1.
        assertEquals("javascript:girlspicPlus.natives.removeNotiBadge(1)", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, ApplicationConst.WebView.URL_NOTIFICATION);
        // The notification top page gets the same call.
        assertEquals("javascript:girlspicPlus.natives.removeNotiBadge(1)", shadowOf(page).getLastLoadedUrl());

        // the notifications are read now
        main = Start.launch();
        // The fresh launch reads the counts again, and the notification badge is now hidden.
        assertEquals(View.GONE, badge(main, R.string.label_navigation_notification));
    }
}
