/*
 * Follows ImageProxyActivity from the photo selector to the editor for both sources: camera then
 * crop app, and gallery then crop app, plus a cancelled pick. The test plays the outside apps
 * itself. It reads each intent the proxy started for a result, writes the picture that app would
 * produce and feeds the result back. setUp prepares the backend, the test media store and one
 * installed deco pack before MainActivity is built.
 */
package jp.melvoza.girlspic.plus.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.testing.BrowseTesting;
import jp.melvoza.girlspic.plus.testing.PhotoMediaStore;
import jp.melvoza.girlspic.plus.testing.PhotoTesting;
import jp.melvoza.girlspic.plus.view.fragment.dialog.CameraSelectDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class ImageProxyActivityTest {

    @Before
    public void setUp() throws Exception {
        BrowseTesting.backend();
        PhotoMediaStore.install();
        PhotoTesting.resetDecoDataManager();
        // The camera button opens the photo selector once deco packs are on the device.
        PhotoTesting.installDecoPack(RuntimeEnvironment.getApplication(), 1, "Basic",
                "1,0,0,Basic star,s1.png,s1.png,basic_stamp_1");
    }

    /** Taps a button of the photo selector that the drawer's camera button opens. */
    private static Intent photoSelector(int button) {
        // A new MainActivity for each call; idling lets the selector dialog from the camera button
        // be shown before it is looked up by its class's simple name.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onCameraButtonClick();
        shadowOf(Looper.getMainLooper()).idle();
        final DialogFragment selector = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(CameraSelectDialogFragment.class.getSimpleName());
        selector.getDialog().findViewById(button).performClick();
        // The tapped button starts ImageProxyActivity, and that intent is returned for the test to
        // build the proxy from.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The crop app writes a square picture where it is asked to and answers OK. */
    private static Uri crop(ImageProxyActivity proxy, Uri picture) throws Exception {
        // The crop request must name the picture as its data and give an EXTRA_OUTPUT URI whose
        // path is then written to.
        final ShadowActivity.IntentForResult crop = shadowOf(proxy).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picture, crop.intent.getData());
        final Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 960 by 960 square at that path, as the crop app would.
        PhotoMediaStore.writeJpeg(new File(cropped.getPath()), 960, 960, 0xFF66BB6A);
        // The result carries no data, so the proxy has to find the cropped picture at the URI it
        // chose itself.
        shadowOf(proxy).receiveResult(crop.intent, Activity.RESULT_OK, null);
        return cropped;
    }

    @Test
    public void aPhotoTakenWithTheCameraIsCroppedAndOpenedForEditing() throws Exception {
        final Intent intent = photoSelector(R.id.buttonCamera);
        final ImageProxyActivity proxy = Robolectric.buildActivity(ImageProxyActivity.class, intent).setup().get();

        // Starting the proxy from the camera button's intent asks a camera app for a photo saved
        // to an EXTRA_OUTPUT URI.
        final ShadowActivity.IntentForResult camera = shadowOf(proxy).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        final Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 1280 by 960 photo through the content resolver to that URI before reporting OK
        // with no data.
        try (OutputStream out = proxy.getContentResolver().openOutputStream(photo)) {
            PhotoMediaStore.writeJpeg(out, 1280, 960, 0xFF42A5F5);
        }
        shadowOf(proxy).receiveResult(camera.intent, Activity.RESULT_OK, null);

        final Uri cropped = crop(proxy, photo);
        final Intent edit = shadowOf(proxy).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the cropped URI, not the original photo, and the proxy finishes.
        assertEquals(cropped, edit.getData());
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedAndACancelledOneClosesTheScreen() throws Exception {
        final Intent intent = photoSelector(R.id.buttonGallery);
        // The picture is added to the media store, and its content URI is returned as the pick's
        // data.
        final Uri picture = PhotoMediaStore.addImage(RuntimeEnvironment.getApplication(), 800, 600, 0xFFFFA726);

        final ImageProxyActivity proxy = Robolectric.buildActivity(ImageProxyActivity.class, intent).setup().get();
        final ShadowActivity.IntentForResult gallery = shadowOf(proxy).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(proxy).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
        final Uri cropped = crop(proxy, picture);
        assertEquals(cropped, shadowOf(proxy).getNextStartedActivity().getData());

        // A second proxy from the same intent; cancelling its pick must make it finish.
        final ImageProxyActivity again = Robolectric.buildActivity(ImageProxyActivity.class, intent).setup().get();
        final ShadowActivity.IntentForResult pick = shadowOf(again).getNextStartedActivityForResult();
        shadowOf(again).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(again.isFinishing());
    }
}
