/*
 * Checks that tapping an article's image on PhotoArticleDetailActivity opens ImageViewerActivity
 * with that image's URL, and that the viewer shows it with a matrix scale type. The article, id
 * 101, and its image URL come from the test backend.
 */
package jp.melvoza.girlspic.plus.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.backend.BackendData;
import jp.melvoza.girlspic.plus.testing.BrowseTesting;
import jp.melvoza.girlspic.plus.testing.PhotoTesting;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {

    @Test
    public void aTappedArticleImageOpensZoomable() {
        final BackendData backend = BrowseTesting.backend();
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoArticleDetailActivity.class)
                .putExtra("bundle_global_id", 101L);
        final PhotoArticleDetailActivity detail = Robolectric.buildActivity(PhotoArticleDetailActivity.class, intent)
                .setup().get();
        final ViewPager pager = (ViewPager) detail.findViewById(R.id.photo_view_pager);
        // The pager fills only after the article has loaded; its first child is the article's
        // first image.
        PhotoTesting.waitFor("the article image", () -> pager != null && pager.getChildCount() > 0);

        pager.getChildAt(0).performClick();
        final Intent zoom = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), zoom.getComponent().getClassName());
        // The URL passed under bundle.url must be the one the backend gives for article 101's
        // image.
        assertEquals(backend.imageUrl(backend.article(101)), zoom.getStringExtra("bundle.url"));

        final ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, zoom).setup().get();
        final ImageView image = (ImageView) viewer.findViewById(R.id.imageViewer);
        PhotoTesting.waitFor("the image", () -> image.getDrawable() != null);
        // MATRIX scaling, where the view's matrix places and scales the image, is what the test
        // checks for a zoomable view.
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
    }
}
