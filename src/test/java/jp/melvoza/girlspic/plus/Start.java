/*
 * Both the start command and the tests share this launch path. `launch` builds the launcher
 * activity from an ACTION_MAIN/CATEGORY_LAUNCHER intent and hands it to `follow`. `follow`
 * alternates `settle` with building whatever activity Robolectric recorded as started.
 * `visibleTexts` walks the reached screen's decor view depth-first through `collectTexts`, keeping
 * only views that `onScreen` accepts. All of this relies on the main looper and on each shadow
 * activity's queue of started intents.
 */
package jp.melvoza.girlspic.plus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.melvoza.girlspic.plus.backend.BackendServer;
import jp.melvoza.girlspic.plus.view.activity.SplashActivity;

/**
 * The start command (see README): does what a phone does to start the app, with Robolectric as the host. It starts
 * the backend stand-in, launches the launcher activity, starts each activity that the app asks for in turn, lets the
 * main looper and background work settle, then prints the visible texts of the screen it reached and saves a
 * screenshot to target/start.png. Tests use its host helpers too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * The test makes no assertions; it only prints the reached screen and writes the image.
     */
    @Test
    public void start() throws Exception {
        BackendServer.start();
        // Returns the last activity in the chain, for example MainActivity after the splash.
        final Activity activity = launch();

        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : visibleTexts(activity)) {
            System.out.println("  " + text);
        }
        final View root = activity.getWindow().getDecorView();
        // The decor view must already have a size; a width or height of 0 makes
        // `Bitmap.createBitmap` throw.
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory, so the target directory must
        // exist or `FileOutputStream` throws.
        final File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Launches the app from its launcher and follows it to the screen it settles on.
     */
    public static Activity launch() {
        final Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // `setup()` takes the activity through create, start, resume and visible before its
        // started intents are read.
        return follow(Robolectric.buildActivity(SplashActivity.class, intent).setup().get());
    }

    /**
     * Starts, one after the other, the activities that the app asks for, as the system would, and returns the last.
     */
    public static Activity follow(Activity activity) {
        // Settling first lets the activity's asynchronous work, such as a splash check, run and
        // ask for its next screen.
        settle();
        Intent next;
        // `getNextStartedActivity` removes the intent from the queue. The loop ends on no intent
        // or on an implicit intent with no component, such as a view intent, which cannot be built
        // here.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            try {
                // The class comes from the intent's component name; `asSubclass` throws
                // ClassCastException for a non-activity class.
                final Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The intent is passed on so the new activity sees its extras; the previous
                // activity is not finished here.
                activity = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            settle();
        }
        return activity;
    }

    /**
     * Runs the main looper while background work (HTTP, rx, threads) goes on, for about two seconds.
     */
    public static void settle() {
        // 20 rounds of idle plus 100 ms sleep give about 2 s. Each idle runs the queued
        // main-thread tasks, and each sleep lets real background threads post their results.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns early without the final idle, so the
                // caller can still see the interrupt.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // One more idle runs whatever was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The texts that are shown on the screen of the activity, in layout order.
     */
    public static List<String> visibleTexts(Activity activity) {
        final List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Whether the view is shown with room on screen: visible, and neither 0 px high nor wide nor cut off by its parents.
     */
    public static boolean onScreen(View view) {
        // `getGlobalVisibleRect` returns false when the view is fully clipped by its parents or
        // has no area.
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /**
     * Pre-order walk: a view that is not on screen prunes its whole subtree, so children of a
     * hidden parent are never listed.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!onScreen(view)) {
            return;
        }
        // Only the text itself is read, so empty views are skipped and hint text is not included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
