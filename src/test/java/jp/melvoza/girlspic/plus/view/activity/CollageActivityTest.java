/*
 * Runs CollageActivity on two JPEGs of opposite orientation, switches to the second arrangement
 * and follows the finished collage into ImageEditActivity. Native graphics mode makes Robolectric
 * draw and decode real pixels, which the colour checks on the saved file need. Views fill in
 * asynchronously, so each step waits through PhotoTesting.waitFor before looking at them.
 */
package jp.melvoza.girlspic.plus.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.testing.PhotoMediaStore;
import jp.melvoza.girlspic.plus.testing.PhotoTesting;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {

    @Test
    public void twoPicturesAreLaidOutAndTheCollageGoesToEditing() throws Exception {
        PhotoMediaStore.install();
        final File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // One landscape (640 by 480) and one portrait (480 by 640) picture, each filled with a
        // single colour that the saved collage is later searched for.
        final String[] pictures = {
                PhotoMediaStore.writeJpeg(new File(dir, "a.jpg"), 640, 480, 0xFFEF5350).getPath(),
                PhotoMediaStore.writeJpeg(new File(dir, "b.jpg"), 480, 640, 0xFF26A69A).getPath()};

        final CollageActivity activity = Robolectric.buildActivity(CollageActivity.class,
                CollageActivity.createIntent(RuntimeEnvironment.getApplication(), pictures)).setup().get();
        final View container = activity.findViewById(R.id.picture_container);
        // The container stays hidden until the pictures have been loaded into it.
        PhotoTesting.waitFor("the pictures", () -> container.getVisibility() == View.VISIBLE);

        // the second layout puts the pictures one above the other
        final RecyclerView layouts = (RecyclerView) activity.findViewById(R.id.arrangement_recycler);
        PhotoTesting.waitFor("the layouts", () -> layouts.getChildCount() > 1);
        layouts.getChildAt(1).performClick();
        final View second = ((ViewGroup) container).getChildAt(1);
        // Stacked means the second picture's view has moved down (y above 0) while staying at the
        // left edge (x at 0).
        PhotoTesting.waitFor("the new layout", () -> second.getY() > 0 && second.getX() == 0);

        // The next menu item saves the collage and starts the editor, passing the saved file's URI
        // as extra_image_uri.
        shadowOf(activity).clickMenuItem(R.id.action_next);
        final Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), edit.getComponent().getClassName());
        final Uri collage = edit.getParcelableExtra("extra_image_uri");
        // a square of the screen's width that holds both pictures
        final Bitmap saved = BitmapFactory.decodeFile(collage.getPath());
        // The saved width equals the container's laid-out width, so the collage is written at the
        // size it is shown.
        assertEquals(container.getWidth(), saved.getWidth());
        assertEquals(saved.getWidth(), saved.getHeight());
        // Both source colours must appear somewhere, which shows each picture was drawn into the
        // collage.
        assertTrue(holds(saved, 0xFFEF5350));
        assertTrue(holds(saved, 0xFF26A69A));
    }

    /** Whether the picture has a pixel of about the colour (the JPEG shifts it a little). */
    private static boolean holds(Bitmap bitmap, int color) {
        // Scans every pixel row by row and returns at the first match; a channel counts as close
        // when it differs by less than 16, and alpha is not compared.
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                final int pixel = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(pixel) - Color.red(color)) < 16 && Math.abs(Color.green(pixel) - Color.green(color)) < 16
                        && Math.abs(Color.blue(pixel) - Color.blue(color)) < 16) {
                    return true;
                }
            }
        }
        return false;
    }
}
