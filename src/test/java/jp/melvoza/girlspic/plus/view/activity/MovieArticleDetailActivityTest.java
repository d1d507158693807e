/*
 * Robolectric tests of the movie detail screen, started the way callers start it: through its
 * static startActivity from a plain activity, with the captured intent. setUp sets the music
 * volume to 5 and signs in before the screen is built. positionOnceReady() waits until the
 * presenter reports a position above zero. idleFor() advances the main looper clock, so the
 * playback position can be compared in milliseconds. One test covers pause, resume, recreate and
 * the muting of the device's music. The other covers the like toggle, the movie list, comments and
 * copying the URL.
 */
package jp.melvoza.girlspic.plus.view.activity;

import static jp.melvoza.girlspic.plus.testing.BrowseTesting.backend;
import static jp.melvoza.girlspic.plus.testing.BrowseTesting.login;
import static jp.melvoza.girlspic.plus.testing.BrowseTesting.shows;
import static jp.melvoza.girlspic.plus.testing.PhotoTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.backend.BackendData;

@RunWith(RobolectricTestRunner.class)
public class MovieArticleDetailActivityTest {

    /**
     * Global id of the movie article that is opened. The copied URL ends with it as its globalId
     * fragment.
     */
    private static final long MOVIE = 124;

    private BackendData mData;
    private ActivityController<MovieArticleDetailActivity> mController;

    @Before
    public void setUp() {
        mData = backend();
        // A known, non-zero volume, so the check after the screen is destroyed proves that the
        // earlier volume was restored.
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        login();
        // A bare Activity only serves as the caller; its started intent carries the extras exactly
        // as startActivity builds them.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MovieArticleDetailActivity.startActivity(caller, MOVIE);
        mController = Robolectric.buildActivity(MovieArticleDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    private static AudioManager audio() {
        return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    /** Where the movie is, once the player that the HLS playlist leads to has been made. */
    private long positionOnceReady() {
        // A position of 0 counts as not ready, so the wait lasts until the player has reported
        // progress.
        waitFor("the player", () -> mController.get().mPresenter.getPausePosition() > 0);
        return mController.get().mPresenter.getPausePosition();
    }

    private static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void playsPausesAndResumesWhereItWas() {
        final long playing = positionOnceReady();
        idleFor(2);
        // Two seconds of looper time must move the position by at least 2000 ms.
        assertTrue(mController.get().mPresenter.getPausePosition() >= playing + 2000);

        // Leaving the screen stops the movie; coming back makes it ready where it was, paused.
        mController.pause();
        idleFor(2);
        mController.resume();
        long resumed = positionOnceReady();
        idleFor(2);
        // The position has not moved after two more seconds, which shows that the resumed player
        // is paused.
        assertEquals(resumed, mController.get().mPresenter.getPausePosition());
        assertTrue(resumed >= playing + 2000);

        // A screen made anew (rotation) resumes there too.
        mController.recreate();
        // After recreate the screen reports the same position as before.
        assertEquals(resumed, positionOnceReady());

        // The device's music is silent while the movie shows, and as loud as before once it is left.
        assertEquals(0, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        mController.pause().stop().destroy();
        assertEquals(5, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void detailLikeCommentsAndCopyUrl() {
        final MovieArticleDetailActivity activity = mController.get();
        waitFor("the detail", () -> shows(activity, "How to paint a gradient"));
        // Read before the tap, so the expected count after the like is taken back is likes - 1.
        final int likes = mData.article(MOVIE).likes;
        // The test user likes it already: a tap takes the like back.
        activity.findViewById(R.id.detail_like_icon).performClick();
        waitFor("the like taken back", () -> shows(activity, String.valueOf(likes - 1)));
        assertEquals(likes - 1, mData.article(MOVIE).likes);

        // The newest other movies are listed below the detail.
        waitFor("the movies", () -> {
            ((RecyclerView) activity.findViewById(R.id.article_detail_recycler_view)).scrollToPosition(2);
            ViewGroup movies = (ViewGroup) activity.findViewById(R.id.movie_list_view_group);
            return movies != null && movies.getChildCount() == BackendData.MODULE_LIMIT;
        });

        // An empty comment is sent as it is; the server takes none.
        final int comments = mData.comments(MOVIE).size();
        // The first tap sends the empty field. Only one comment is added in total, so the count
        // check later expects comments + 1.
        activity.findViewById(R.id.comment_send_button).performClick();
        ((TextView) activity.findViewById(R.id.comment_edit_text)).setText("Want to try this");
        // Lets the text change settle on the main looper before the second tap sends it.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.comment_send_button).performClick();
        ((RecyclerView) activity.findViewById(R.id.article_detail_recycler_view)).scrollToPosition(3);
        // Both the new text and the count label with comments + 1 must show.
        waitFor("the comment", () -> shows(activity, "Want to try this") && shows(activity, "コメント(" + (comments + 1) + "件)"));
        assertEquals(comments + 1, mData.comments(MOVIE).size());

        shadowOf(activity).clickMenuItem(R.id.action_copy_url);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied URL is the article's page URL with the fragment #globalId=124, matching
        // MOVIE.
        assertEquals("http://127.0.0.1:18080/nail/movie/gradient-nails#globalId=124",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
