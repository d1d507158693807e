/*
 * Drives the post screen with an edited picture stored in a fake media store. The first test sets
 * a comment through the comment screen, tags through a dialog and a category, then posts; the
 * first post triggers sign-in and the second goes through. The post is checked on the backend and
 * in the intent that opens the main screen. The second test pads a user's posts so the new post
 * reaches the core-user count and expects the review prompt. The third checks that a recycled
 * category row keeps its placeholder when an earlier icon load finishes late.
 */
package jp.melvoza.girlspic.plus.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.graphics.drawable.Drawable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.amebame.android.sdk.common.Amebame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.adapter.CategoryListAdapter;
import jp.melvoza.girlspic.plus.api.dto.CategoryDto;
import jp.melvoza.girlspic.plus.Start;
import jp.melvoza.girlspic.plus.backend.BackendData;
import jp.melvoza.girlspic.plus.testing.BrowseTesting;
import jp.melvoza.girlspic.plus.testing.PhotoMediaStore;
import jp.melvoza.girlspic.plus.testing.PhotoTesting;
import jp.melvoza.girlspic.plus.view.fragment.dialog.BranchDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    /**
     * Set by open(); every helper below works on it.
     */
    private PostActivity mPost;

    private DialogFragment dialog(Class<? extends DialogFragment> type) {
        // Runs pending main-thread work so that a just-shown dialog fragment is committed before
        // it is looked up. Dialogs are tagged with their class's simple name.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) mPost.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    /** The icon of a category row. */
    private static Drawable icon(View row) {
        return ((ImageView) row.findViewById(R.id.categoryImageView)).getDrawable();
    }

    /** Opens the post screen with an edited picture, as the edit screen does. */
    private void open() throws Exception {
        // Installs the fake media store before an image is added to it, and the URI it returns is
        // passed to the screen.
        PhotoMediaStore.install();
        final Uri edited = PhotoMediaStore.addImage(RuntimeEnvironment.getApplication(), 320, 320, 0xFFAB47BC);
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra(PostActivity.INTENT_FLAG.URI.name(), edited);
        mPost = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
    }

    /** Opens the category dialog and gives its list. */
    private ListView categories() {
        // The click is repeated inside the wait because the dialog may not open until the
        // categories have loaded.
        PhotoTesting.waitFor("the categories", () -> {
            mPost.findViewById(R.id.categoryText).performClick();
            return dialog(jp.melvoza.girlspic.plus.view.fragment.dialog.CategorySelectDialogFragment.class) != null;
        });
        return (ListView) dialog(jp.melvoza.girlspic.plus.view.fragment.dialog.CategorySelectDialogFragment.class)
                .getDialog().findViewById(R.id.categoryListView);
    }

    /** Chooses the second category of the backend's list. */
    private void chooseSecondCategory() {
        final ListView categories = categories();
        // Clicks position 1, which is the second category.
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePictureIsPostedWithCommentTagsAndCategoryAfterSigningIn() throws Exception {
        final BackendData backend = BrowseTesting.backend();
        open();

        // comment, written in the comment screen
        mPost.findViewById(R.id.commentText).performClick();
        final ShadowActivity.IntentForResult commentRequest = shadowOf(mPost).getNextStartedActivityForResult();
        shadowOf(mPost).getNextStartedActivity(); // the request stands on the list of started activities too
        final CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, commentRequest.intent).setup().get();
        assertTrue(Start.onScreen(comment.findViewById(R.id.commentEditText)));
        ((EditText) comment.findViewById(R.id.commentEditText)).setText("Autumn nails");
        comment.findViewById(R.id.buttonSubmit).performClick();
        // Passes the comment screen's result back to the post screen, which had started it for a
        // result.
        shadowOf(mPost).receiveResult(commentRequest.intent, Activity.RESULT_OK, shadowOf(comment).getResultIntent());

        // tags
        mPost.findViewById(R.id.tagText).performClick();
        final DialogFragment tags = dialog(jp.melvoza.girlspic.plus.view.fragment.dialog.TagEditDialogFragment.class);
        ((EditText) tags.getDialog().findViewById(R.id.tagEditText)).setText("nail #autumn");
        tags.getDialog().findViewById(R.id.buttonDecide).performClick();

        chooseSecondCategory();

        // not signed in yet: the post starts the sign-in; posting again goes through
        mPost.findViewById(R.id.postButton).performClick();
        PhotoTesting.waitFor("the sign-in", () -> Amebame.oAuth().hasOAuthToken());
        mPost.findViewById(R.id.postButton).performClick();
        // Peeks so the intent stays queued for the getNextStartedActivity call that follows.
        PhotoTesting.waitFor("the main screen", () -> shadowOf(mPost).peekNextStartedActivity() != null);
        final Intent main = shadowOf(mPost).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // The test user's newest post is first in the list.
        final BackendData.Article posted = backend.postsOf(backend.testUserId()).get(0);
        assertEquals("Autumn nails", posted.description);
        assertArrayEquals(new String[]{"nail", "autumn"}, posted.tags.toArray());
        assertEquals(backend.categories().get(1).categoryId, posted.categoryId);
        // The new post must also lead its category's article list.
        assertEquals(posted.globalId, backend.articles(posted.categoryId).get(0).globalId);
        // the main screen is told the new image; the test user is no core user, so no review is asked for
        assertEquals("ACTION_LOAD_URL", main.getAction());
        assertEquals(backend.imageUrl(posted), main.getStringExtra("ACTION_LOAD_URL"));
        assertFalse(main.getBooleanExtra("show_review_flag", true));
    }

    @Test
    public void aCoreUsersPostLeadsToTheReviewPrompt() throws Exception {
        final BackendData backend = BrowseTesting.backend();
        BrowseTesting.login();
        final BackendData.User user = backend.user(backend.testUserId());
        // Posts one fewer than CORE_USER_POSTS, so the post made through the screen is the one
        // that reaches the count.
        for (int i = 1; i < BackendData.CORE_USER_POSTS; i++) {
            backend.post(user, backend.categories().get(1).categoryId, "", "", new byte[0]);
        }
        open();
        chooseSecondCategory();
        mPost.findViewById(R.id.postButton).performClick();
        PhotoTesting.waitFor("the main screen", () -> shadowOf(mPost).peekNextStartedActivity() != null);
        // Opens the started main screen so that its fragments can be inspected.
        final MainActivity main = (MainActivity) Start.follow(mPost);
        // The review prompt is a branch dialog found by its tag.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(BranchDialogFragment.TAG));
    }

    @Test
    public void aCategoryRowReusedWhileItsIconLoadsShowsNoOtherIcon() throws Exception {
        BrowseTesting.backend();
        open();
        final ListView list = categories();
        final CategoryDto first = (CategoryDto) list.getAdapter().getItem(0);
        final CategoryDto iconless = new CategoryDto();
        // The next id after the first, with an icon path that points at 999999.png in place of the
        // first category's own file.
        iconless.categoryId = first.categoryId + 1;
        iconless.iconPath = first.iconPath.replace("/" + first.categoryId + ".png", "/999999.png");
        final CategoryListAdapter adapter = new CategoryListAdapter(mPost, 0, Arrays.asList(first, iconless));

        // the first category's row is reused for a category without an icon before the first icon comes
        final View reused = adapter.getView(0, null, list);
        // Rebinds that same row for the iconless category while the first icon is still loading.
        adapter.getView(1, reused, list);
        final View fresh = adapter.getView(0, null, list);
        // A drawable that did not come from a resource reports -1, so this waits until a loaded
        // icon reaches a row.
        PhotoTesting.waitFor("the first icon", () -> shadowOf(icon(fresh)).getCreatedFromResId() == -1);
        // Gives any late load for the reused row time to finish, then runs its posted callbacks.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The reused row must still show the gallery placeholder and not the first category's
        // icon.
        assertEquals(android.R.drawable.ic_menu_gallery, shadowOf(icon(reused)).getCreatedFromResId());
    }
}
