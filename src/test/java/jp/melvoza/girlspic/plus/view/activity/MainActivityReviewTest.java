/*
 * Checks the three answers to the prompt that MainActivity shows when it is started with
 * ACTION_LOAD_URL and the show flag extra set. The neutral answer leaves the stored flag false and
 * removes the dialog. The negative answer sets the flag and starts no activity. The positive
 * answer sets the flag and starts the app's store page. answer() builds a new activity for each
 * tap, but the preference persists across those calls within the test, so it is reset before the
 * positive case.
 */
package jp.melvoza.girlspic.plus.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.melvoza.girlspic.plus.Start;
import jp.melvoza.girlspic.plus.manager.PersistentManager;
import jp.melvoza.girlspic.plus.testing.BrowseTesting;
import jp.melvoza.girlspic.plus.view.fragment.dialog.BranchDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityReviewTest {

    /**
     * PersistentManager stores and reads the answer under this preference key.
     */
    private static final String IS_REVIEWED = "is_reviewed_reset";

    @Before
    public void startServer() {
        // Only the setup done by the call matters here; nothing is read from the returned data.
        BrowseTesting.backend();
    }

    @Test
    public void theReviewPromptsAnswers() {
        // Later: asked again another time.
        MainActivity main = answer(DialogInterface.BUTTON_NEUTRAL);
        // Neutral: the flag stays false and the dialog fragment is gone.
        assertFalse(PersistentManager.getBooleanFromPreferences(main, IS_REVIEWED));
        assertNull(main.getSupportFragmentManager().findFragmentByTag(BranchDialogFragment.TAG));

        // Give up: not asked again, no store.
        main = answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(PersistentManager.getBooleanFromPreferences(main, IS_REVIEWED));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Review: the store's page of the app.
        PersistentManager.saveBooleanToPreferences(main, IS_REVIEWED, false);
        main = answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(PersistentManager.getBooleanFromPreferences(main, IS_REVIEWED));
        // The started intent's data is a market URI carrying the package name.
        assertEquals("market://details?id=jp.melvoza.girlspic.plus", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** Starts MainActivity asked to load a page with the review prompt and taps the answer. */
    private static MainActivity answer(int button) {
        // The action and the extra key are the same string; the extra carries the page URL on the
        // local backend.
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction("ACTION_LOAD_URL")
                .putExtra("ACTION_LOAD_URL", "http://127.0.0.1:18080/mypage").putExtra("show_review_flag", true);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Start.settle();
        final BranchDialogFragment prompt =
                (BranchDialogFragment) main.getSupportFragmentManager().findFragmentByTag(BranchDialogFragment.TAG);
        ((AlertDialog) prompt.getDialog()).getButton(button).performClick();
        // Idling the main looper lets the click's handlers run before the caller reads the
        // preference and the started activities.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
