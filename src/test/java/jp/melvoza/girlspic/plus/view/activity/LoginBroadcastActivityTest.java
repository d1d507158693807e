/*
 * Robolectric tests that sign in and out through links that the app's WebView pages hand to their
 * WebViewClient, then check the drawer adapter, the cookies, the content fragment and the drawer
 * header. follow() asserts that the client took a link over instead of letting the page load it.
 * awaitDrawer() then runs Start.settle rounds until the drawer has the expected adapter. mBackend
 * is set fresh before each test and supplies the expected user id and name. The second test builds
 * the web screen over a main screen that was paused and stopped, and the sign-in must still switch
 * that stopped screen's drawer.
 */
package jp.melvoza.girlspic.plus.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.Start;
import jp.melvoza.girlspic.plus.adapter.NavigationLoginAdapter;
import jp.melvoza.girlspic.plus.adapter.NavigationNoLoginAdapter;
import jp.melvoza.girlspic.plus.backend.BackendData;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.manager.UserManager;
import jp.melvoza.girlspic.plus.testing.BrowseTesting;
import jp.melvoza.girlspic.plus.testing.WebTestPages;
import jp.melvoza.girlspic.plus.util.WebCookieUtil;
import jp.melvoza.girlspic.plus.view.fragment.CategoryPagerFragment;
import jp.melvoza.girlspic.plus.view.fragment.FeedTimelineFragment;

/**
 * Login and logout from the links of the web pages: the broadcast, the sign-in stand-in, the
 * credentials, the user from the backend, and the drawer and the content that switch with them.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginBroadcastActivityTest {

    /**
     * Expected values after sign-in come from here: testUserId() for the cookie and user(...).name
     * for the drawer header.
     */
    private BackendData mBackend;

    @Before
    public void startBackend() {
        mBackend = BrowseTesting.backend();
    }

    /** Settles until the drawer has the adapter, for at most about ten seconds. */
    private static RecyclerView.Adapter awaitDrawer(MainActivity main, Class<?> adapter) {
        final RecyclerView drawer = (RecyclerView) main.findViewById(R.id.navigation_recycler_view);
        // Polls for at most five rounds and stops early once the adapter is an instance of the
        // wanted class, so a drawer that already has it skips the loop.
        for (int i = 0; i < 5 && !adapter.isInstance(drawer.getAdapter()); i++) {
            Start.settle();
        }
        // This round always runs, even when the loop never did, so callers read the drawer only
        // after at least one settle.
        Start.settle();
        // The check is on the exact class, so a subclass of the wanted adapter ends the loop but
        // still fails here.
        assertEquals(adapter, drawer.getAdapter().getClass());
        return drawer.getAdapter();
    }

    /** The name in the drawer's header. */
    private static String headerName(MainActivity main) {
        // Child 0 is a laid-out row, so the header row must be on screen for this lookup to find
        // the name view.
        return ((TextView) ((RecyclerView) main.findViewById(R.id.navigation_recycler_view)).getChildAt(0)
                .findViewById(R.id.navigation_header_user_name)).getText().toString();
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    private static void follow(WebView page, String link) {
        // A true result means the client handled the link itself. The link doubles as the failure
        // message, so a failing assertion shows which URL was not taken.
        assertTrue(link, shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
    }

    @Test
    public void loginAndLogoutLinksSwitchTheUserTheDrawerAndTheContent() throws Exception {
        final MainActivity main = (MainActivity) Start.launch();
        // Signed-out state: the no-login adapter, the category pager as content, and no settings
        // row in the drawer.
        awaitDrawer(main, NavigationNoLoginAdapter.class);
        assertTrue(content(main) instanceof CategoryPagerFragment);
        assertNull(WebTestPages.drawerRow(main, R.string.label_navigation_setting));

        // signed out, my clip's settings link leads to the sign-in link
        WebView page = WebTestPages.openDrawerPage(main, R.string.label_navigation_my_clip);
        assertEquals(ApplicationConst.WebView.URL_MY_CLIP, shadowOf(page).getLastLoadedUrl());
        // The sign-in link is built on the settings URL with "login", and it is followed from the
        // my clip page.
        follow(page, WebTestPages.link(ApplicationConst.WebView.URL_SETTING, "login"));
        awaitDrawer(main, NavigationLoginAdapter.class);
        // The cookie holds the user id as a string, so the backend's numeric id is converted
        // before comparing.
        assertEquals(String.valueOf(mBackend.testUserId()), WebCookieUtil.getUserIdFromCookie());
        assertTrue(content(main) instanceof FeedTimelineFragment);
        assertNotNull(WebTestPages.drawerRow(main, R.string.label_navigation_setting));
        assertEquals(mBackend.user(mBackend.testUserId()).name, headerName(main));
        // the login status of the backend reaches the user's settings
        main.mPresenter.syncMelvozaLoginStatus();
        // The sync runs work that the settle lets finish, and UserManager is read only after that.
        Start.settle();
        assertTrue(new UserManager(main).isMelvozaLogin());

        page = WebTestPages.openDrawerPage(main, R.string.label_navigation_setting);
        // The logout link is followed from the settings page, which exists only while signed in.
        follow(page, WebTestPages.link(ApplicationConst.WebView.URL_SETTING, "logout"));
        awaitDrawer(main, NavigationNoLoginAdapter.class);
        // After logout the session cookie reads as an empty string, not null.
        assertEquals("", WebCookieUtil.getSessionIdFromCookie());
        assertTrue(content(main) instanceof CategoryPagerFragment);
        // Signed out, the header row shows the sign-in label instead of a user name.
        assertEquals("ログインする", headerName(main));
    }

    @Test
    public void theSignInLinkOfAPageInTheWebScreenOverTheMainScreenSignsIn() throws Exception {
        // The controller is kept so that the main screen can be paused and stopped later. get()
        // returns the same instance throughout.
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        awaitDrawer(main.get(), NavigationNoLoginAdapter.class);

        // a pushed page opens in the web screen over the main screen
        main.pause().stop();
        final WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("extra.url", ApplicationConst.WebView.URL_NOTIFICATION)).setup().get();
        follow((WebView) web.findViewById(R.id.web_view), WebTestPages.link(ApplicationConst.WebView.URL_NOTIFICATION, "login"));
        // The drawer that switches belongs to the stopped main screen, so the sign-in from the
        // other activity has to reach it.
        awaitDrawer(main.get(), NavigationLoginAdapter.class);
        assertEquals(String.valueOf(mBackend.testUserId()), WebCookieUtil.getUserIdFromCookie());
    }
}
