/*
 * Utilities for the photo tests. waitFor drives Robolectric's main looper in 50 ms steps with
 * short real sleeps between, so both posted tasks and work on other threads can finish. tap
 * synthesizes a down/up pair in the view's own coordinates. writeDecoPack, decoPackDto and
 * installDecoPack lay a pack out on disk and register it as a download would, and
 * resetDecoDataManager clears the manager's singleton.
 */
package jp.melvoza.girlspic.plus.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.co.renralix.FilterEngineView;
import jp.melvoza.girlspic.plus.api.dto.DecoPackDto;
import jp.melvoza.girlspic.plus.manager.DecoDataManager;

/**
 * Helpers of the photo tests: waiting for the app's background work, the GL thread's part of the
 * filter engine, a tap, an expanded deco pack, and a fresh deco data manager for each test.
 */
public final class PhotoTesting {

    private PhotoTesting() {
    }

    /** Runs the main looper (with its delayed tasks) until the condition holds, for at most 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // 2000 rounds: the 10 ms real sleeps add up to 20 s of wall time, while the looper's clock
        // moves 50 ms a round, 100 s in all.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Checked only after an idle step, so even a condition already true costs one looper
            // step.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep gives background threads time to post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** What the GL thread does when the surface comes (under Robolectric no surface comes). */
    public static void createSurface(final FilterEngineView view, final int width, final int height) {
        // Queued to the view's GL thread, so the two callbacks run there in order and not on the
        // test thread.
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                view.onSurfaceCreated(null, null);
                view.onSurfaceChanged(null, width, height);
            }
        });
    }

    /** A finger down and up at the middle of the view. */
    public static void tap(View view) {
        tap(view, 0.5f, 0.5f);
    }

    /** A finger down and up at the given fractions of the view's width and height. */
    public static void tap(View view, float fx, float fy) {
        final int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Screen coordinates: a view at (100, 200) sized 400×300, tapped at 0.5, 0.5, gives (300,
        // 350).
        final float x = at[0] + view.getWidth() * fx;
        final float y = at[1] + view.getHeight() * fy;
        final MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        // Shifted back by the view's screen position, so the event is in the view's own
        // coordinates, (200, 150) in that example.
        down.offsetLocation(-at[0], -at[1]);
        view.dispatchTouchEvent(down);
        // Event time 10 ms after the down, so the pair reads as a short tap.
        final MotionEvent up = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0);
        up.offsetLocation(-at[0], -at[1]);
        view.dispatchTouchEvent(up);
        // Runs what the touch posted, such as click callbacks, before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An expanded deco pack as the archives hold it: itemList.txt, a line an item,
     * "number,type,section,name,file,thumbnail,analytics name" (type 1 a frame of 300 px, 0 a stamp
     * of 120 px), beside the PNG of each item.
     */
    public static File writeDecoPack(File dir, String... items) throws IOException {
        dir.mkdirs();
        final StringBuilder itemList = new StringBuilder();
        for (String item : items) {
            // Only field [1], the type, and field [4], the PNG's file name, are used here; a line
            // with fewer than five comma-separated fields throws.
            final String[] field = item.split(",");
            // Any type other than "1" gets the 120 px size.
            final int size = "1".equals(field[1]) ? 300 : 120;
            final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFFE91E63);
            try (OutputStream out = new FileOutputStream(new File(dir, field[4]))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Each line is written unchanged, so itemList.txt keeps the caller's order.
            itemList.append(item).append('\n');
        }
        FileUtils.writeStringToFile(new File(dir, "itemList.txt"), itemList.toString(), "UTF-8");
        return dir;
    }

    /** The pack as the deco list would hand it on, with no URLs. */
    public static DecoPackDto decoPackDto(int id, String name) {
        final DecoPackDto dto = new DecoPackDto();
        dto.packId = id;
        dto.packName = name;
        // Empty strings rather than null for all the URL fields.
        dto.imgUrl = dto.zipUrl = dto.decoDetailUrl = dto.banner = "";
        return dto;
    }

    /** Writes the pack's expanded files and adds it through the deco data manager, as a download does. */
    public static boolean installDecoPack(Context context, int id, String name, String... items) throws IOException {
        // The files are written first, in a folder named after the pack under the app's files
        // directory; the result is the manager's own return value.
        writeDecoPack(new File(context.getFilesDir(), name), items);
        return DecoDataManager.get(context).setPackageAddToLocal(decoPackDto(id, name));
    }

    /** The deco data manager keeps the first context it gets for good: each test needs a new one. */
    public static void resetDecoDataManager() {
        try {
            // The private static singleton field; setting it to null makes the next get() build a
            // manager with the new context.
            final Field instance = DecoDataManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
