/*
 * Sets the backend's latest version code and launches only SplashActivity, without following it.
 * The local `launch` settles until the splash either starts a screen or shows
 * BranchDialogFragment. With 93 the dialog offers the update, and its positive button opens the
 * store page. With 92 no dialog is shown and the splash starts MainActivity.
 */
package jp.melvoza.girlspic.plus.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import jp.melvoza.girlspic.plus.Start;
import jp.melvoza.girlspic.plus.backend.BackendData;
import jp.melvoza.girlspic.plus.testing.BrowseTesting;
import jp.melvoza.girlspic.plus.view.activity.MainActivity;
import jp.melvoza.girlspic.plus.view.activity.SplashActivity;
import jp.melvoza.girlspic.plus.view.fragment.dialog.BranchDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class VersionUpManagerTest {

    private BackendData mBackend;

    @Before
    public void startServer() {
        mBackend = BrowseTesting.backend();
    }

    @Test
    public void aNewerVersionIsOfferedAtStartAndTheCurrentOneGoesOn() {
        // 93 makes the check offer an update.
        mBackend.latestVersionCode = 93;
        SplashActivity splash = launch();
        final AlertDialog dialog = (AlertDialog) ((BranchDialogFragment) splash.getSupportFragmentManager()
                .findFragmentByTag(BranchDialogFragment.TAG)).getDialog();
        assertEquals("Version 93 is out.", shadowOf(dialog).getMessage().toString());
        // While the dialog is up, the splash has not moved on to another screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, which starts the store intent.
        shadowOf(Looper.getMainLooper()).idle();
        final Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A market URI built from the app's package name.
        assertEquals("market://details?id=jp.melvoza.girlspic.plus", store.getDataString());

        // 92 leads to no update offer.
        mBackend.latestVersionCode = 92;
        splash = launch();
        assertNull(splash.getSupportFragmentManager().findFragmentByTag(BranchDialogFragment.TAG));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Launches the app and waits for the version check's answer: the dialog or the next screen. */
    private static SplashActivity launch() {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Up to 10 rounds of about 2 s each. `peekNextStartedActivity` leaves the intent queued,
        // so the test can still take it with `getNextStartedActivity`.
        for (int i = 0; i < 10 && shadowOf(splash).peekNextStartedActivity() == null
                && splash.getSupportFragmentManager().findFragmentByTag(BranchDialogFragment.TAG) == null; i++) {
            Start.settle();
        }
        return splash;
    }
}
