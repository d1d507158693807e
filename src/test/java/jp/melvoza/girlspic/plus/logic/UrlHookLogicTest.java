/*
 * Builds UrlHookLogic around a real Robolectric activity, the real category column repository and
 * a UserRepository stub whose current user id each test picks. The route checks are tested from
 * the main screen and from the web screen. Hooks are tested on URLs that do not match them, and on
 * the article and cover image links that do start screens. Started activities are read from the
 * host activity's shadow queue.
 */
package jp.melvoza.girlspic.plus.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.model.User;
import jp.melvoza.girlspic.plus.repository.CategoryColumnRepositoryImpl;
import jp.melvoza.girlspic.plus.repository.UserRepository;
import jp.melvoza.girlspic.plus.view.activity.MainActivity;
import jp.melvoza.girlspic.plus.view.activity.UploadCoverImageActivity;
import jp.melvoza.girlspic.plus.view.activity.WebViewActivity;

import rx.Observable;

/**
 * The branches of UrlHookLogic that decide between the routes: which screen opens a page of the
 * app's own host, and the hooks that pass a URL on to later ones.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlHookLogicTest {

    /**
     * The app's own web host; OTHER_HOST is a different host, for URLs that must not count as the
     * app's own.
     */
    private static final String BASE = ApplicationConst.WebView.URL_BASE;
    private static final String OTHER_HOST = "http://localhost:18080/";

    /**
     * A null `userId` makes the stub emit a null user, which stands for not yet signed in.
     */
    private static UrlHookLogic logic(Activity activity, final Long userId) {
        return new UrlHookLogic(activity, new CategoryColumnRepositoryImpl(activity), new UserRepository() {
            @Override
            public Observable<User> getCurrentUser() {
                User user = null;
                if (userId != null) {
                    user = new User();
                    user.id = userId;
                }
                return Observable.just(user);
            }

            @Override
            public void clearCurrentUser() {
            }
        });
    }

    private static WebViewActivity webViewActivity() {
        // The web screen is built with its "extra.url" extra and taken through `setup`.
        return Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("extra.url", BASE + "search")).setup().get();
    }

    @Test
    public void drawerPagesStayOnTheMainScreenAndOwnHostPagesInTheWebScreen() {
        // The main activity is only constructed, not taken through onCreate, before it hosts the
        // logic.
        final UrlHookLogic main = logic(Robolectric.buildActivity(MainActivity.class).get(), 42L);
        assertTrue(main.isDrawerMenu(ApplicationConst.WebView.URL_SETTING));
        assertTrue(main.isDrawerMenu(ApplicationConst.WebView.URL_NOTIFICATION));
        // User 42's own images page counts as a drawer page; another user's page and search do
        // not.
        assertTrue(main.isDrawerMenu(BASE + "42/images#changeCoverImage"));
        assertFalse(main.isDrawerMenu(BASE + "7/images"));
        assertFalse(main.isDrawerMenu(BASE + "search"));
        assertFalse(main.isSelfLoad(BASE + "search"));
        // before the user is known, no page is the own page
        assertFalse(logic(Robolectric.buildActivity(MainActivity.class).get(), null).isDrawerMenu(BASE + "42/images"));

        final UrlHookLogic web = logic(webViewActivity(), 42L);
        // In the web screen, own-host pages load in place, other hosts do not, and drawer URLs are
        // no longer drawer pages.
        assertTrue(web.isSelfLoad(BASE + "search"));
        assertFalse(web.isSelfLoad(OTHER_HOST + "about"));
        assertFalse(web.isDrawerMenu(ApplicationConst.WebView.URL_SETTING));
    }

    @Test
    public void hooksThatDontMatchStartNothing() {
        final WebViewActivity activity = webViewActivity();
        final UrlHookLogic logic = logic(activity, 42L);
        assertFalse(logic.externalHook(BASE + "about"));
        assertFalse(logic.imageHook(BASE + "nail/image/5"));
        assertFalse(logic.movieHook(BASE + "hair/movie/some-title"));
        assertFalse(logic.categoryTopHook(BASE + "contents/hot"));
        assertFalse(logic.loginHook(OTHER_HOST + "login"));
        assertFalse(logic.logoutHook(OTHER_HOST + "logout"));
        assertFalse(logic.todaysTrendHook(BASE + "nail/hot"));
        // An empty queue shows that none of the hooks started a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void articleLinksReadTheGlobalIdBesideOtherParameters() {
        final WebViewActivity activity = webViewActivity();
        final UrlHookLogic logic = logic(activity, 42L);
        // The global id is read from the fragment even with from=top beside it; the 0 default
        // would show up if the extra were missing.
        assertTrue(logic.movieHook(BASE + "hair/movie/some-title#globalId=124&from=top"));
        assertEquals(124, shadowOf(activity).getNextStartedActivity().getLongExtra("bundle_global_id", 0));
        // without an id the page loads as it is
        assertFalse(logic.imageHook(BASE + "nail/image/5#globalId"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void coverImageHookStartsTheUploadAndLetsLaterHooksRun() {
        final WebViewActivity activity = webViewActivity();
        // The hook starts the upload screen yet returns false, so later hooks still see the URL.
        assertFalse(logic(activity, 42L).coverImageHook(BASE + "setting#changeCoverImage"));
        assertEquals(UploadCoverImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
