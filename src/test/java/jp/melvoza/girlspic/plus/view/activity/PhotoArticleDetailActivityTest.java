/*
 * Robolectric tests of the photo detail screen, opened through its static startActivity from a
 * plain caller. started() then builds the screen from the intent the caller recorded. Rows under
 * the photo are bound only after scrollTo() brings them into view, so many waits scroll inside
 * their condition. The first test pages through the hot list and checks comments, paging, deletion
 * and likes. The second checks menu actions and deletion of the user's own article. The last
 * checks that an already deleted article shows a toast and closes. Every expectation is checked
 * against mData.
 */
package jp.melvoza.girlspic.plus.view.activity;

import static jp.melvoza.girlspic.plus.testing.BrowseTesting.backend;
import static jp.melvoza.girlspic.plus.testing.BrowseTesting.findText;
import static jp.melvoza.girlspic.plus.testing.BrowseTesting.login;
import static jp.melvoza.girlspic.plus.testing.BrowseTesting.shows;
import static jp.melvoza.girlspic.plus.testing.PhotoTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.backend.BackendData;
import jp.melvoza.girlspic.plus.model.CategoryType;
import jp.melvoza.girlspic.plus.model.Referer;

@RunWith(RobolectricTestRunner.class)
public class PhotoArticleDetailActivityTest {

    private BackendData mData;
    /**
     * Plain activity whose started intents are captured; each test calls startActivity with it
     * before started().
     */
    private Activity mCaller;

    @Before
    public void setUp() {
        mData = backend();
        login();
        mCaller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the screen that the caller asked for, as a list or a URL hook does. */
    private PhotoArticleDetailActivity started() {
        // The intent is null unless a startActivity on mCaller came first.
        Intent intent = shadowOf(mCaller).getNextStartedActivity();
        return Robolectric.buildActivity(PhotoArticleDetailActivity.class, intent).setup().get();
    }

    /** Scrolls the detail list to a row, as the user does to see the rows under the photo. */
    private static void scrollTo(Activity activity, int position) {
        ((RecyclerView) activity.findViewById(R.id.article_detail_recycler_view)).scrollToPosition(position);
    }

    /** The comment rows shown (the list row is made anew when it changes). */
    private static ViewGroup commentsOf(Activity activity) {
        return (ViewGroup) activity.findViewById(R.id.comment_list_view_group);
    }

    @Test
    public void flickThroughCategoryPhotosWithCommentsAndLike() {
        // From 101 (12 comments) on in the nail hot list; the next photo, 113, gets one comment.
        final List<BackendData.Article> hot = mData.hot(1);
        int offset = 0;
        // 101 must be in the list, otherwise the index runs past the end.
        while (hot.get(offset).globalId != 101) {
            offset++;
        }
        // The photo after 101 has to be 113, so the comment added next is the one seen after
        // flicking.
        assertEquals(113, hot.get(offset + 1).globalId);
        mData.addComment(113, mData.user(1002), "Love the color", null);
        // The offset makes the pager open at 101's place in the hot list.
        PhotoArticleDetailActivity.startActivity(mCaller, CategoryType.NAIL, Referer.HOT, 101, offset);
        final PhotoArticleDetailActivity activity = started();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.photo_view_pager);
        scrollTo(activity, 3);
        waitFor("the comments", () -> shows(activity, "コメント(12件)"));
        // Only COMMENT_LIMIT of the 12 comments show before the read more link is tapped.
        assertEquals(BackendData.COMMENT_LIMIT, commentsOf(activity).getChildCount());
        // For example, with 20 hot articles and 101 at offset 5, the pager has 20 - 5 - 1 = 14
        // pages.
        assertEquals(hot.size() - offset - 1, pager.getAdapter().getCount());

        activity.findViewById(R.id.comment_read_more_text).performClick();
        // Read more loads the rest, so all 12 rows show and the link is hidden.
        waitFor("the older comments", () -> commentsOf(activity).getChildCount() == 12);
        assertEquals(View.GONE, activity.findViewById(R.id.comment_read_more_text).getVisibility());

        // Only the user's own comments offer delete.
        ViewGroup comments = commentsOf(activity);
        View own = null;
        // Stops at the first row whose delete button is visible. The test user must own one of
        // 101's comments.
        for (int i = 0; i < comments.getChildCount() && own == null; i++) {
            View delete = comments.getChildAt(i).findViewById(R.id.comment_delete_button);
            own = delete.getVisibility() == View.VISIBLE ? delete : null;
        }
        own.performClick();
        waitFor("the deletion", () -> shows(activity, "コメント(11件)"));
        // One deletion takes 12 to 11, both in the backend and in the rows.
        assertEquals(11, mData.comments(101).size());
        assertEquals(11, commentsOf(activity).getChildCount());

        // Flicking to the next photo shows its detail and its comments from the first page.
        pager.setCurrentItem(1);
        final BackendData.Article next = mData.article(113);
        waitFor("the next photo's detail", () -> {
            scrollTo(activity, 1);
            return shows(activity, next.description) && shows(activity, mData.user(next.userId).name);
        });
        scrollTo(activity, 3);
        waitFor("its comment", () -> shows(activity, "コメント(1件)") && shows(activity, "Love the color"));

        // Kept as a number before the taps, so both checks compare against the starting count.
        final int likes = next.likes;
        waitFor("the detail row", () -> {
            scrollTo(activity, 1);
            return activity.findViewById(R.id.detail_like_icon) != null;
        });
        // The test user likes it already: a tap takes the like back, the next one likes it again.
        activity.findViewById(R.id.detail_like_icon).performClick();
        waitFor("the like taken back", () -> shows(activity, String.valueOf(likes - 1)));
        assertEquals(likes - 1, mData.article(113).likes);
        // After the like is taken back the icon is not selected; the second tap selects it again.
        assertFalse(activity.findViewById(R.id.detail_like_icon).isSelected());
        // Lets the first tap's work finish on the main looper before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.detail_like_icon).performClick();
        waitFor("the like", () -> shows(activity, String.valueOf(likes)));
        assertEquals(likes, mData.article(113).likes);
        assertTrue(activity.findViewById(R.id.detail_like_icon).isSelected());

        final TextView input = (TextView) activity.findViewById(R.id.comment_edit_text);
        input.setText("So pretty");
        activity.findViewById(R.id.comment_send_button).performClick();
        // The field is cleared and the new row is present only once the send has completed.
        waitFor("the comment", () -> input.length() == 0 && findText(commentsOf(activity), "So pretty") != null);
        // Index 1, because the comment added in setup is first in 113's list.
        assertEquals("So pretty", mData.comments(113).get(1).message);
    }

    @Test
    public void ownArticleSharedCopiedReportedAndDeleted() {
        // 117 is opened without a list context.
        PhotoArticleDetailActivity.startActivity(mCaller, 117);
        final PhotoArticleDetailActivity activity = started();
        scrollTo(activity, 1);
        waitFor("the detail", () -> shows(activity, "Floral nail art"));

        // The category's hot articles below the detail open their own details.
        final List<BackendData.Article> hot = mData.hot(1);
        waitFor("the module", () -> {
            scrollTo(activity, 2);
            ViewGroup module = (ViewGroup) activity.findViewById(R.id.mixed_linear_layout);
            return module != null && module.getChildCount() == BackendData.MODULE_LIMIT;
        });
        ((ViewGroup) activity.findViewById(R.id.mixed_linear_layout)).getChildAt(0).findViewById(R.id.article_module_list_layout).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(hot.get(0).globalId, opened.getLongExtra("bundle_global_id", 0));

        // Share, copy and report start their activities from the application, so the started
        // intents are read from its shadow.
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:18080/nail/image/#globalId=117";
        shadowOf(activity).clickMenuItem(R.id.action_share_twitter);
        assertEquals("https://twitter.com/intent/tweet?url=" + url, shadowOf(app).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_copy_url);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.action_report);
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, report.getAction());
        // The report starts a chooser whose wrapped intent's text contains the article URL.
        assertTrue(((Intent) report.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(url));

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        // Deleting closes the screen, and the backend marks the article deleted.
        waitFor("the screen to close", activity::isFinishing);
        assertTrue(mData.article(117).deleted);
    }

    @Test
    public void deletedArticleIsToldAndClosed() {
        // Marked deleted before the screen opens, so loading it ends in the toast and finish.
        mData.article(101).deleted = true;
        PhotoArticleDetailActivity.startActivity(mCaller, 101);
        final PhotoArticleDetailActivity activity = started();
        waitFor("the screen to close", activity::isFinishing);
        assertEquals(activity.getString(R.string.label_already_deleted), ShadowToast.getTextOfLatestToast());
    }
}
