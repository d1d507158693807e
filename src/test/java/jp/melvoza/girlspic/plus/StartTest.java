package jp.melvoza.girlspic.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.melvoza.girlspic.plus.backend.BackendData;
import jp.melvoza.girlspic.plus.backend.BackendServer;
import jp.melvoza.girlspic.plus.view.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendData mBackend;

    @Before
    public void startBackend() {
        mBackend = BackendServer.start();
        mBackend.reset();
    }

    @Test
    public void launcherReachesMainWhoseTabsAreTheBackendsCategories() {
        // The backend stops showing fashion; a start saves its category list for the pager.
        mBackend.category(4).isShow = false;
        assertTrue(Start.launch() instanceof MainActivity);

        final Activity main = Start.launch();
        assertTrue(main instanceof MainActivity);
        assertEquals(Arrays.asList("top", "nail", "hair", "makeup"), tabs(main));
    }

    private static List<String> tabs(Activity activity) {
        final PagerAdapter adapter = ((ViewPager) activity.findViewById(R.id.category_view_pager)).getAdapter();
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getPageTitle(i).toString());
        }
        return titles;
    }
}
