/*
 * Tests the main screen's category article lists against the test backend. The makeup HOT list
 * pages on scroll, takes a like and opens the movie and photo details. The NEW tab shows the
 * newest articles in two columns. An offline start shows a retry row that loads once the network
 * is back. Screens open through MainActivity.startActivity, as the app does, and the shown list is
 * found by walking the fragment tree for its category and referer arguments. Loads end
 * asynchronously, so every check polls with waitFor.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import static jp.melvoza.girlspic.plus.testing.BrowseTesting.backend;
import static jp.melvoza.girlspic.plus.testing.BrowseTesting.findText;
import static jp.melvoza.girlspic.plus.testing.PhotoTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.backend.BackendData;
import jp.melvoza.girlspic.plus.model.CategoryType;
import jp.melvoza.girlspic.plus.model.Referer;
import jp.melvoza.girlspic.plus.view.activity.MainActivity;
import jp.melvoza.girlspic.plus.view.activity.MovieArticleDetailActivity;
import jp.melvoza.girlspic.plus.view.activity.PhotoArticleDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class CategorizedArticleListFragmentTest {

    /**
     * The backend state, fetched before each test; expected lists and like counts are computed
     * from it.
     */
    private BackendData mData;

    @Before
    public void setUp() {
        mData = backend();
    }

    /** Opens the main screen on a category's tab, as the category links do. */
    private static MainActivity openCategory(CategoryType categoryType, Referer referer) {
        // A bare activity acts as the caller, so the intent that MainActivity.startActivity builds
        // can be captured and used to build the real main screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.startActivity(caller, categoryType, referer);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** The shown list of that category and tab among the screen's fragments, or null. */
    private static CategorizedArticleListFragment listOf(FragmentManager manager, CategoryType categoryType, Referer referer) {
        List<Fragment> fragments = manager.getFragments();
        // Both the list and its null check are read on every pass; with no fragment list the
        // search simply ends with null.
        for (int i = 0; fragments != null && i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            // A fragment counts only once its view exists, so a tab whose list is not created yet
            // is skipped; arguments are compared with ==, which holds for enum constants.
            if (f instanceof CategorizedArticleListFragment && f.getView() != null
                    && f.getArguments().getSerializable("bundle_category_id") == categoryType
                    && f.getArguments().getSerializable("bundle_referer") == referer) {
                return (CategorizedArticleListFragment) f;
            }
            // Recurses into the child fragments of hosted fragments, which reaches lists nested in
            // pager or tab fragments; a null entry or one without a host is skipped.
            CategorizedArticleListFragment found = f == null || f.getHost() == null ? null
                    : listOf(f.getChildFragmentManager(), categoryType, referer);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static CategorizedArticleListFragment makeupList(MainActivity activity, Referer referer) {
        return listOf(activity.getSupportFragmentManager(), CategoryType.MAKEUP, referer);
    }

    private static String titleOf(BackendData.Article article) {
        // The text a row is expected to show: a movie's title, a photo's description.
        return article.isMovie() ? article.title : article.description;
    }

    private static RecyclerView.ViewHolder row(CategorizedArticleListFragment list, int position) {
        // Null while the row is not laid out, which the waits below poll on.
        return list.mRecyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void hotListPagesOnScrollLikesAndOpensTheDetails() {
        final MainActivity activity = openCategory(CategoryType.MAKEUP, Referer.HOT);
        // The backend's own hot ranking for that category id is the expected order of the list.
        final List<BackendData.Article> hot = mData.hot(3);
        waitFor("the hot list", () -> makeupList(activity, Referer.HOT) != null
                && findText(makeupList(activity, Referer.HOT).mRecyclerView, titleOf(hot.get(0))) != null);
        final CategorizedArticleListFragment list = makeupList(activity, Referer.HOT);
        assertTrue(list instanceof SingleColumnCategorizedArticleListFragment);

        // Scrolling to the end loads the next pages up to the last; then the progress row goes.
        waitFor("the last page", () -> {
            list.mRecyclerView.scrollToPosition(list.mAdapter.getItemCount() - 1);
            return !list.mAdapter.isAvailableFooter();
        });
        // More than LIST_LIMIT (12) articles means at least two pages were loaded; the count then
        // equals all hot articles, with no footer left.
        assertTrue(hot.size() > BackendData.LIST_LIMIT);
        assertEquals(hot.size(), list.mAdapter.getItemCount());

        list.mRecyclerView.scrollToPosition(0);
        waitFor("the top", () -> row(list, 0) != null);
        // The count before the click; the row and the backend must both show one more afterwards.
        final int likes = hot.get(0).likes;
        row(list, 0).itemView.findViewById(R.id.column_like_icon).performClick();
        waitFor("the like", () -> findText(row(list, 0).itemView, String.valueOf(likes + 1)) != null);
        assertEquals(likes + 1, mData.article(hot.get(0).globalId).likes);

        // A movie opens the movie detail, a photo the photo detail flicking on from it.
        int photo = hot.get(0).isMovie() ? 1 : 0;
        // The first two hot rows are one movie and one photo: if row 0 is a movie, photo is 1 and
        // movie is 0, and the assert below checks this.
        int movie = 1 - photo;
        assertTrue(hot.get(movie).isMovie());
        row(list, movie).itemView.findViewById(R.id.column_image).performClick();
        assertEquals(MovieArticleDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Lets the first click's work finish before the second click, so getNextStartedActivity
        // returns the photo detail's intent.
        shadowOf(Looper.getMainLooper()).idle();
        row(list, photo).itemView.findViewById(R.id.column_image).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoArticleDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(CategoryType.MAKEUP, started.getSerializableExtra("bundle_category_type"));
        assertEquals(Referer.HOT, started.getSerializableExtra("bundle_referer"));
        assertEquals(hot.get(photo).globalId, started.getLongExtra("bundle_global_id", 0));
        // The offset is the row's position in the list, so the photo detail can flick on from
        // there.
        assertEquals(photo, started.getIntExtra("bundle_offset", -1));
    }

    @Test
    public void newTabListsTheNewestInColumns() {
        final MainActivity activity = openCategory(CategoryType.MAKEUP, Referer.HOT);
        waitFor("the hot list", () -> makeupList(activity, Referer.HOT) != null);
        // The user picks the NEW tab, once the screen has settled on the HOT tab it was opened on
        // (through the tab host: Robolectric's TabHost keeps the tab views out of the TabWidget).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TabHost) makeupList(activity, Referer.HOT).getParentFragment().getView().findViewById(android.R.id.tabhost))
                .setCurrentTabByTag(Referer.NEW.name());

        // The newest makeup article, which must appear in the NEW list.
        final BackendData.Article newest = mData.articles(3).get(0);
        waitFor("the new list", () -> makeupList(activity, Referer.NEW) != null
                && findText(makeupList(activity, Referer.NEW).mRecyclerView, titleOf(newest)) != null);
        // The NEW list lays out two columns, unlike the single-column HOT list.
        assertEquals(2, ((GridLayoutManager) makeupList(activity, Referer.NEW).mRecyclerView.getLayoutManager()).getSpanCount());
    }

    @Test
    public void offlineListOffersRetryThatLoads() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored; with null as the active network,
        // the app sees no connection.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final MainActivity activity = openCategory(CategoryType.MAKEUP, Referer.HOT);
        waitFor("the retry row", () -> makeupList(activity, Referer.HOT) != null
                && makeupList(activity, Referer.HOT).mView.findViewById(R.id.connection_error_retry_button) != null);
        final CategorizedArticleListFragment list = makeupList(activity, Referer.HOT);
        // The only item is the error row that holds the retry button.
        assertEquals(1, list.mAdapter.getItemCount());

        // The network is restored before the retry, so the retry load can succeed.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        list.mView.findViewById(R.id.connection_error_retry_button).performClick();
        waitFor("the hot list", () -> findText(list.mRecyclerView, titleOf(mData.hot(3).get(0))) != null);
    }
}
