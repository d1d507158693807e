/*
 * Tests the picture picker against a test media store. Two images are added to the store, and the
 * gallery list is clicked to pick them. The test then checks the selected list, its counter label,
 * the paths handed to the collage screen and the refusal once nine are picked. The expected paths
 * are read back through the content resolver, so they match what the activity sent.
 */
package jp.melvoza.girlspic.plus.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.testing.PhotoMediaStore;
import jp.melvoza.girlspic.plus.testing.PhotoTesting;
import jp.melvoza.girlspic.plus.view.fragment.dialog.MessageDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class SelectPictureActivityTest {

    /**
     * Reads the MediaStore DATA column of the image's single row; try-with-resources closes the
     * cursor on return.
     */
    private static String path(Uri image) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(image, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void upToNinePicturesArePickedInOrderForTheCollage() throws Exception {
        PhotoMediaStore.install();
        final Uri older = PhotoMediaStore.addImage(RuntimeEnvironment.getApplication(), 640, 480, 0xFFEF5350);
        // Lets the second image be stored later than the first, so the newest-first gallery puts
        // it at position 0, which the clicks below rely on.
        Thread.sleep(5);
        final Uri newer = PhotoMediaStore.addImage(RuntimeEnvironment.getApplication(), 480, 640, 0xFF26A69A);

        final SelectPictureActivity activity = Robolectric.buildActivity(SelectPictureActivity.class,
                SelectPictureActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        final RecyclerView gallery = (RecyclerView) activity.findViewById(R.id.gallery_recycler);
        final RecyclerView selected = (RecyclerView) activity.findViewById(R.id.selected_recycler);
        // Clicking before both rows are laid out would hit a null child, so this polls until there
        // are two.
        PhotoTesting.waitFor("the gallery", () -> gallery.getChildCount() == 2);

        // newest first: picking the older, then the newer
        gallery.getChildAt(1).performClick();
        // Position 1 holds the older image and position 0 the newer, so the pick order is older
        // then newer, the order the path array below expects.
        gallery.getChildAt(0).performClick();
        // Runs the queued main-looper work so the selected list and its label reflect both clicks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, selected.getAdapter().getItemCount());
        // The label is formatted with the count and the maximum, here 2 and 9.
        assertEquals(activity.getString(R.string.label_number_of_selected_picture, 2, 9),
                ((TextView) activity.findViewById(R.id.text_selected_label)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.action_ok);
        final Intent collage = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), collage.getComponent().getClassName());
        // The paths arrive in pick order, not gallery order.
        assertArrayEquals(new String[]{path(older), path(newer)},
                collage.getStringArrayExtra("extra_picture_url_array"));

        // a tenth picture is refused with a message
        for (int i = 0; i < 8; i++) {
            // Picking the same picture again is allowed: 2 picks plus 7 of these make 9, and the
            // eighth click here, the tenth pick, is refused.
            gallery.getChildAt(0).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, selected.getAdapter().getItemCount());
        // The refusal shows its dialog under the fragment tag "tag", and the selected list stays
        // at 9.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tag") instanceof MessageDialogFragment);
    }
}
