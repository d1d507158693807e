/*
 * Drives ImageEditActivity on a square 480 by 480 JPEG: applying a filter and saving, and placing
 * a frame, an image stamp and a text stamp from an installed deco pack. setUp writes the picture,
 * passes it as the intent's data, and gives the FilterEngineView a surface of the picture's size
 * before any test touches it. Tab switches and taps are followed by idling the main looper or by
 * waiting, because the activity reacts to them through posted work.
 */
package jp.melvoza.girlspic.plus.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import jp.co.renralix.FilterEngineView;
import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.manager.DecoDataManager;
import jp.melvoza.girlspic.plus.testing.PhotoMediaStore;
import jp.melvoza.girlspic.plus.testing.PhotoTesting;
import jp.melvoza.girlspic.plus.view.widget.AnzuMojiFontTextView;
import jp.melvoza.girlspic.plus.view.widget.ImageStampView;
import jp.melvoza.girlspic.plus.view.widget.TextStampView;

@RunWith(RobolectricTestRunner.class)
public class ImageEditActivityTest {

    /**
     * Built anew for each test by setUp.
     */
    private ImageEditActivity mActivity;

    @Before
    public void setUp() throws Exception {
        PhotoMediaStore.install();
        PhotoTesting.resetDecoDataManager();
        final File cropped = PhotoMediaStore.writeJpeg(
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.jpg"), 480, 480, 0xFF3366CC);
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class)
                .setData(Uri.fromFile(cropped));
        mActivity = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
        // Created by hand and sized to the picture, so the filter engine has a surface to draw on
        // in the test.
        PhotoTesting.createSurface((FilterEngineView) mActivity.findViewById(R.id.filterEngineView), 480, 480);
    }

    @Test
    public void aFilteredPictureIsSavedAndHandedToThePostScreen() {
        final FilterEngineView engine = (FilterEngineView) mActivity.findViewById(R.id.filterEngineView);
        final ViewGroup filters = (ViewGroup) mActivity.findViewById(R.id.scrollContents);
        // Child 1 of the filter strip is the mono filter; choosing it puts a layer at index 0 of
        // the engine.
        filters.getChildAt(1).performClick();
        PhotoTesting.waitFor("the mono filter", () -> engine.hasLayer(0));

        // Saving writes the result and opens PostActivity with the saved picture's URI under the
        // URI extra's name.
        mActivity.findViewById(R.id.saveButton).performClick();
        PhotoTesting.waitFor("the post screen", () -> shadowOf(mActivity).peekNextStartedActivity() != null);
        final Intent post = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        final Uri saved = post.getParcelableExtra(PostActivity.INTENT_FLAG.URI.name());
        assertNotNull(saved);
        // The URI names a media store row; its DATA column gives the file path, which must lie
        // under DCIM/girlspic.
        try (Cursor cursor = mActivity.getContentResolver().query(saved, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            assertTrue(path.contains("/DCIM/girlspic/"));
            final BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Only the bounds are decoded, which is enough to check that the saved picture is not
            // empty and stays square like its source.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            assertTrue(bounds.outWidth > 0);
            assertEquals(bounds.outWidth, bounds.outHeight);
        }
        // The editor finishes once it has handed off to the post screen.
        assertTrue(mActivity.isFinishing());
    }

    /** The thumbnail views of the grids in the current tab's list, once their images have come. */
    private View firstItemOfList(int row) {
        final ListView list = (ListView) mActivity.findViewById(R.id.stampListView);
        // Waits for the row to exist, its grid to hold an item and that item to carry a tag, the
        // sign that the image has arrived.
        PhotoTesting.waitFor("list row " + row, () -> list.getChildCount() > row
                && ((ViewGroup) list.getChildAt(row).findViewById(R.id.contentGrid)).getChildCount() > 0
                && ((ViewGroup) list.getChildAt(row).findViewById(R.id.contentGrid)).getChildAt(0).getTag() != null);
        return ((ViewGroup) list.getChildAt(row).findViewById(R.id.contentGrid)).getChildAt(0);
    }

    /** Robolectric keeps a tab host's tabs to itself: they are shown by their tags. */
    private void showTab(int id, String tag) {
        ((TabHost) mActivity.findViewById(id)).setCurrentTabByTag(tag);
        // Idling runs the work the tab change posts, so the new tab's list is there to wait on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void framesAndStampsOfADownloadedPackAndTextGoOnThePicture() throws Exception {
        // Installs pack 1, Basic, with one frame and one stamp, each given as an item-list line;
        // the install must report success.
        assertTrue(PhotoTesting.installDecoPack(mActivity, 1, "Basic",
                "1,1,0,Basic frame,f1.png,f1.png,basic_frame_1", "2,0,0,Basic star,s2.png,s2.png,basic_stamp_2"));

        // frame: the "all" tab lists "no frame", then the pack
        showTab(android.R.id.tabhost, "FRAME");
        showTab(R.id.tabhostStamp, "FRAME_ALL");
        // Row 0 is the no-frame entry, so row 1's first item is the pack's frame.
        firstItemOfList(1).performClick();
        final ImageView frame = (ImageView) mActivity.findViewById(R.id.imageviewFrame);
        PhotoTesting.waitFor("the frame", () -> frame.getDrawable() != null);
        // Choosing it makes the frame the only entry in the frame history, 1_1.
        assertArrayEquals(new String[]{"1_1"}, DecoDataManager.get(mActivity).getHistoryIdLst(DecoDataManager.DecoType.FRAME));

        // image stamp from the illust tab, placed by a tap on the picture; a tap before one is
        // chosen places nothing
        final ViewGroup stamps = (ViewGroup) mActivity.findViewById(R.id.stampFrame);
        showTab(android.R.id.tabhost, "STAMP");
        showTab(R.id.tabhostStamp, "STAMP_ILLIUST");
        // A tap before any stamp is chosen must add no view.
        PhotoTesting.tap(stamps);
        assertEquals(0, stamps.getChildCount());
        firstItemOfList(0).findViewById(R.id.decoContentItemImageView).performClick();
        // Idling lets the selection take effect before the tap that places it.
        shadowOf(Looper.getMainLooper()).idle();
        PhotoTesting.tap(stamps);
        assertEquals(1, stamps.getChildCount());
        assertTrue(stamps.getChildAt(0) instanceof ImageStampView);

        // text stamp in the Anzumoji font
        showTab(R.id.tabhostStamp, "STAMP_INPUT_TEXT");
        ((EditText) mActivity.findViewById(R.id.stampText)).setText("Hello");
        final TableLayout fonts = (TableLayout) mActivity.findViewById(R.id.selectFontType);
        ((TableRow) fonts.getChildAt(0)).getChildAt(0).performClick();
        mActivity.findViewById(R.id.applyTextStamp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapped at another point of the picture, and this time a text stamp is added after the
        // image stamp.
        PhotoTesting.tap(stamps, 0.2f, 0.8f);
        assertEquals(2, stamps.getChildCount());
        assertTrue(stamps.getChildAt(1) instanceof TextStampView);
        // The first font cell is the Anzumoji font; its typeface is kept in a static field, which
        // must be loaded and also set on the text field.
        assertNotNull(AnzuMojiFontTextView.sTypeface);
        assertSame(AnzuMojiFontTextView.sTypeface, ((EditText) mActivity.findViewById(R.id.stampText)).getTypeface());
    }
}
