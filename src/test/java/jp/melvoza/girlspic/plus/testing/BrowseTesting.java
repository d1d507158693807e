/*
 * Shared setup for the browse tests. backend() reopens ButterKnife's click gate and resets the
 * local backend. login() signs in synchronously by pumping the main looper until the SDK's
 * callback runs. findText and shows search a view tree depth first for a visible TextView with
 * exactly the given text.
 */
package jp.melvoza.girlspic.plus.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amebame.android.sdk.common.Amebame;
import com.amebame.android.sdk.common.dto.Result;
import com.amebame.android.sdk.common.exception.AmebameException;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import jp.melvoza.girlspic.plus.backend.BackendData;
import jp.melvoza.girlspic.plus.backend.BackendServer;

/**
 * Helpers of the browse tests (article lists, feed, article details): the backend, signing its
 * test user in and finding a text on screen.
 */
public final class BrowseTesting {

    private BrowseTesting() {
    }

    /**
     * The backend stand-in, started and back at its seed. Clicks are let through again too:
     * ButterKnife takes one click a main looper turn, and a test that ended right after a click
     * leaves its static gate shut for the tests after it.
     */
    public static BackendData backend() {
        try {
            // Reflection on the private static field, with null as the receiver because the field
            // is static; if the field is missing, this ends in IllegalStateException.
            final Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Reset on every call, so each test sees the same data whatever earlier tests changed.
        final BackendData data = BackendServer.start();
        data.reset();
        return data;
    }

    /** Signs the backend's test user in through the sign-in SDK, as the app's login does. */
    public static void login() {
        // A one-element array, because the anonymous callback can capture only effectively final
        // locals yet must set the flag.
        final boolean[] done = new boolean[1];
        Amebame.oAuth().login(null, new Amebame.Callback<Result>() {
            @Override
            public void onSuccess(Result result) {
                done[0] = true;
            }

            @Override
            public void onFailure(AmebameException e) {
                // A failed sign-in is raised as an AssertionError from the callback instead of
                // just leaving the flag unset.
                throw new AssertionError(e);
            }
        });
        // Called back on the main looper once the cookies are stored.
        PhotoTesting.waitFor("the sign-in", () -> done[0]);
    }

    /** The first shown TextView under the view whose text is the given one, or null. */
    public static TextView findText(View view, String text) {
        // Only shown views match, so hidden or gone text is skipped; the comparison is exact, with
        // no trimming or case folding.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children in index order, depth first, so the first match in layout order wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the activity shows the text. */
    public static boolean shows(android.app.Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }
}
