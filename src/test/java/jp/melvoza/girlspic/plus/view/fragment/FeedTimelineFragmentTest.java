/*
 * Tests the signed-in feed on the main screen. After signing in the test user it opens the main
 * screen and waits for the feed fragment. The newest timeline post must come first, a popular
 * article must follow the sixth post, and banners must close the first page. A like must update
 * both the row and the backend, and scrolling to the end must add the next timeline page. Expected
 * posts come from BackendData.timeline of the test user, newest first.
 */
package jp.melvoza.girlspic.plus.view.fragment;

import static jp.melvoza.girlspic.plus.testing.BrowseTesting.backend;
import static jp.melvoza.girlspic.plus.testing.BrowseTesting.findText;
import static jp.melvoza.girlspic.plus.testing.BrowseTesting.login;
import static jp.melvoza.girlspic.plus.testing.PhotoTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.adapter.FeedAdapter;
import jp.melvoza.girlspic.plus.backend.BackendData;
import jp.melvoza.girlspic.plus.view.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedTimelineFragmentTest {

    private BackendData mData;

    @Before
    public void setUp() {
        mData = backend();
        login();
    }

    /** The row's view once the list has laid it out, or null. */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void signedInMainScreenShowsTheFeedThatPagesAndLikes() {
        // Captures the backend state for the lambdas below.
        final BackendData data = mData;
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the feed", () -> activity.getSupportFragmentManager().findFragmentByTag(FeedTimelineFragment.TAG) != null);
        final RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag(FeedTimelineFragment.TAG)
                .getView().findViewById(R.id.article_list_recycler_view);
        final List<BackendData.Article> timeline = data.timeline(data.user(data.testUserId()));
        final BackendData.Article newest = timeline.get(0);
        waitFor("the newest post", () -> row(list, 0) != null && findText(row(list, 0), newest.description) != null);

        // Six posts, then a popular article; the recommended banners close the page.
        final FeedAdapter adapter = (FeedAdapter) list.getAdapter();
        // Positions 0 to 5 are the six posts, and position 6 is the first recommendation.
        assertEquals(FeedAdapter.TYPE_ARTICLE, adapter.getItemViewType(5));
        assertEquals(FeedAdapter.TYPE_RECOMMEND_POPULAR_ARTICLE, adapter.getItemViewType(6));
        final int firstPage = adapter.getItemCount();
        // The last row, firstPage - 1, is the progress row, so the last banner sits just before
        // it.
        assertEquals(FeedAdapter.TYPE_RECOMMEND_BANNER, adapter.getItemViewType(firstPage - 2));

        final int likes = newest.likes;
        row(list, 0).findViewById(R.id.column_like_icon).performClick();
        // Polls until the row shows the raised count, then checks that the backend counted the
        // like too.
        waitFor("the like", () -> findText(row(list, 0), String.valueOf(likes + 1)) != null);
        assertEquals(likes + 1, data.article(newest.globalId).likes);

        // Scrolling to the end loads the next page where the progress row was.
        waitFor("the next page", () -> {
            // Each poll scrolls to the end; the count must grow by more than one because the
            // progress row is replaced, not just added to.
            list.scrollToPosition(adapter.getItemCount() - 1);
            return adapter.getItemCount() > firstPage + 1;
        });
        // A timeline longer than FEED_POSTS (12) guarantees a second page; its first post,
        // timeline index 12, takes the place of the old progress row at firstPage - 1.
        assertTrue(timeline.size() > BackendData.FEED_POSTS);
        list.scrollToPosition(firstPage - 1);
        waitFor("the next post", () -> row(list, firstPage - 1) != null
                && findText(row(list, firstPage - 1), timeline.get(BackendData.FEED_POSTS).description) != null);
    }
}
