/*
 * Tests the upload flow for the profile and cover images. It signs in on the test backend and adds
 * two images to the test media store. It then follows the two image links of the my-page web
 * screen; each link leads to an upload screen that asks for a picture with ACTION_PICK, gets one
 * of the images back and uploads it. Finally the bytes the backend stored for the user's profile
 * and cover are compared with the images' own bytes.
 */
package jp.melvoza.girlspic.plus.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.backend.BackendData;
import jp.melvoza.girlspic.plus.constants.ApplicationConst;
import jp.melvoza.girlspic.plus.testing.PhotoMediaStore;
import jp.melvoza.girlspic.plus.testing.BrowseTesting;
import jp.melvoza.girlspic.plus.testing.PhotoTesting;

@RunWith(RobolectricTestRunner.class)
public class UploadProfileImageActivityTest {

    /** Follows a link of the web page to the upload screen, which picks the picture in the gallery and uploads it. */
    private static void upload(WebViewActivity web, String hook, Class<? extends Activity> screen, Uri picture) {
        final WebView view = (WebView) web.findViewById(R.id.web_view);
        // Calls the web view client's URL override directly with the my-page URL plus the hook, as
        // a tapped link would, and expects it to start the given screen.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, ApplicationConst.WebView.URL_MYPAGE + hook);
        final Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Builds the upload screen from the captured intent, so any extras the web screen put on
        // it reach the screen.
        final Activity upload = Robolectric.buildActivity(screen, next).setup().get();
        final ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returns the picture as the result of the pick request; the URI travels as the result
        // intent's data.
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        // The screen finishing is taken as the end of the upload, so this polls until isFinishing
        // turns true.
        PhotoTesting.waitFor("the upload of " + hook, upload::isFinishing);
    }

    @Test
    public void picturesChosenFromMyPageBecomeTheProfileAndCoverImages() throws Exception {
        final BackendData backend = BrowseTesting.backend();
        PhotoMediaStore.install();
        BrowseTesting.login();
        final Uri profile = PhotoMediaStore.addImage(RuntimeEnvironment.getApplication(), 200, 200, 0xFFFFCA28);
        final Uri cover = PhotoMediaStore.addImage(RuntimeEnvironment.getApplication(), 640, 240, 0xFF5C6BC0);

        final WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                        .putExtra(ModalWebViewActivity.EXTRA_URL, ApplicationConst.WebView.URL_MYPAGE)).setup().get();
        upload(web, "#changeProfileImage", UploadProfileImageActivity.class, profile);
        // Both links are followed from the same web screen; each getNextStartedActivity call
        // consumes the intent the preceding link started.
        upload(web, "#changeCoverImage", UploadCoverImageActivity.class, cover);

        // profileUpload and coverUpload are indexes into the backend's upload list; upload(index)
        // gives the stored bytes, or null past its end, which would fail the comparison.
        final BackendData.User user = backend.user(backend.testUserId());
        assertArrayEquals(bytes(profile), backend.upload(user.profileUpload));
        assertArrayEquals(bytes(cover), backend.upload(user.coverUpload));
    }

    private static byte[] bytes(Uri picture) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(picture)) {
            // Reads the whole image through the content resolver, the same bytes the upload screen
            // had to send.
            return IOUtils.toByteArray(in);
        }
    }
}
