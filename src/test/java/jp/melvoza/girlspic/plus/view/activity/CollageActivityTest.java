package jp.melvoza.girlspic.plus.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.testing.PhotoMediaStore;
import jp.melvoza.girlspic.plus.testing.PhotoTesting;

@RunWith(RobolectricTestRunner.class)
public class CollageActivityTest {

    @Test
    public void twoPicturesAreLaidOutAndTheCollageGoesToEditing() throws Exception {
        PhotoMediaStore.install();
        final File dir = RuntimeEnvironment.getApplication().getCacheDir();
        final String[] pictures = {
                PhotoMediaStore.writeJpeg(new File(dir, "a.jpg"), 640, 480, 0xFFEF5350).getPath(),
                PhotoMediaStore.writeJpeg(new File(dir, "b.jpg"), 480, 640, 0xFF26A69A).getPath()};

        final CollageActivity activity = Robolectric.buildActivity(CollageActivity.class,
                CollageActivity.createIntent(RuntimeEnvironment.getApplication(), pictures)).setup().get();
        final View container = activity.findViewById(R.id.picture_container);
        PhotoTesting.waitFor("the pictures", () -> container.getVisibility() == View.VISIBLE);

        // the second layout puts the pictures one above the other
        final RecyclerView layouts = (RecyclerView) activity.findViewById(R.id.arrangement_recycler);
        PhotoTesting.waitFor("the layouts", () -> layouts.getChildCount() > 1);
        layouts.getChildAt(1).performClick();
        final View second = ((ViewGroup) container).getChildAt(1);
        PhotoTesting.waitFor("the new layout", () -> second.getY() > 0 && second.getX() == 0);

        shadowOf(activity).clickMenuItem(R.id.action_next);
        final Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), edit.getComponent().getClassName());
        final Uri collage = edit.getParcelableExtra("extra_image_uri");
        final BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(collage.getPath(), bounds);
        assertEquals(container.getWidth(), bounds.outWidth);
    }
}
