package jp.melvoza.girlspic.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.melvoza.girlspic.plus.backend.BackendData;
import jp.melvoza.girlspic.plus.testing.BrowseTesting;
import jp.melvoza.girlspic.plus.view.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendData mBackend;

    @Before
    public void startBackend() {
        mBackend = BrowseTesting.backend();
    }

    @Test
    public void launcherReachesMainWhoseTabsAreTheBackendsCategories() {
        // The backend stops showing fashion; a start saves its category list for the pager.
        mBackend.category(4).isShow = false;
        // The first launch only has to reach MainActivity; the tabs are read after a second
        // launch, which uses the list the first one saved.
        assertTrue(Start.launch() instanceof MainActivity);

        final Activity main = Start.launch();
        assertTrue(main instanceof MainActivity);
        // Category 4 is hidden, so only the top column and the three shown categories remain, in
        // this order.
        assertEquals(Arrays.asList("top", "nail", "hair", "makeup"), tabs(main));
    }

    @Test
    public void drawerShowsTheSignedInItemsOnceTheHeaderSignsIn() {
        final Activity main = Start.launch();
        ((DrawerLayout) main.findViewById(R.id.navigation_drawer_layout)).openDrawer(Gravity.LEFT);
        // Settling lets the drawer's RecyclerView bind and lay out its rows before they are read.
        Start.settle();
        final RecyclerView drawer = (RecyclerView) main.findViewById(R.id.navigation_recycler_view);
        // The signed-out drawer lists feed, find and my clip.
        assertEquals(Arrays.asList(main.getString(R.string.label_navigation_feed), main.getString(R.string.label_navigation_find),
                main.getString(R.string.label_navigation_my_clip)), items(drawer));

        // Tapping the signed-out header signs in through the sign-in stand-in.
        drawer.findViewById(R.id.navigation_header_user_name).performClick();
        Start.settle();
        ((DrawerLayout) main.findViewById(R.id.navigation_drawer_layout)).openDrawer(Gravity.LEFT);
        Start.settle();
        // After sign-in, my clip gives way to notification and setting.
        assertEquals(Arrays.asList(main.getString(R.string.label_navigation_feed), main.getString(R.string.label_navigation_find),
                main.getString(R.string.label_navigation_notification), main.getString(R.string.label_navigation_setting)),
                items(drawer));
        // The header shows user 1001's name from the backend data.
        assertEquals(mBackend.user(1001).name,
                ((TextView) drawer.findViewById(R.id.navigation_header_user_name)).getText().toString());
    }

    /**
     * Only rows currently attached as children are read; a row without a title view, such as the
     * header, is skipped.
     */
    private static List<String> items(RecyclerView drawer) {
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer.getChildCount(); i++) {
            final TextView title = (TextView) drawer.getChildAt(i).findViewById(R.id.navigation_item_title_text);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /**
     * The pager must already have an adapter, and every page must have a title, or this throws a
     * NullPointerException.
     */
    private static List<String> tabs(Activity activity) {
        final PagerAdapter adapter = ((ViewPager) activity.findViewById(R.id.category_view_pager)).getAdapter();
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getPageTitle(i).toString());
        }
        return titles;
    }
}
