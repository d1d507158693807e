/*
 * Checks how images are shrunk, decoded, rotated and resized: the sample size is computed from
 * given bounds, and a generated 1200×800 JPEG is decoded through a file path, a stream and the
 * content helper. The decoded bitmap is then passed through the rotate and resize helpers, and the
 * file's orientation is read back.
 */
package jp.melvoza.girlspic.plus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.melvoza.girlspic.plus.testing.PhotoMediaStore;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {

    /**
     * Sets only outWidth and outHeight, as a bounds-only decode would, so the sample size is
     * computed from these numbers alone.
     */
    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return ImageUtil.calculateInSampleSize(options, reqWidth, reqHeight);
    }

    @Test
    public void sampleSizeShrinksUntilAtMostTwiceTheRequestedPixels() {
        // An 800×600 image is already smaller than the 1000×1000 request, so it is not shrunk.
        assertEquals(1, sampleSize(800, 600, 1000, 1000));
        // The ratios 4 and 3 start at 3, and 12,000,000 / 9 ≈ 1,333,333 pixels is already under
        // 2,000,000, so 3 stays.
        assertEquals(3, sampleSize(4000, 3000, 1000, 1000));
        // ratios 4 and 1 start at 1; 4,000,000 pixels need 2 to come under 2,000,000
        assertEquals(2, sampleSize(4000, 1000, 1000, 1000));
    }

    @Test
    public void decodesAFileShrunkAndRotatesAndResizes() throws IOException {
        final File file = PhotoMediaStore.writeJpeg(
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"), 1200, 800, 0xFF3366CC);

        // 1200/300 = 4 and 800/300 rounds to 3, so the size starts at 3: 1200/3 = 400 wide and
        // 800/3 ≈ 267 tall, with one pixel of tolerance.
        final Bitmap decoded = ImageUtil.decodeBitmapFromFile(file.getPath(), 300, 300);
        assertEquals(400, decoded.getWidth());
        assertEquals(267, decoded.getHeight(), 1);
        // a stream is read once, for the size and the pixels alike
        try (InputStream stream = new FileInputStream(file)) {
            assertEquals(400, ImageUtil.decodeBitmapFromStream(stream, 300, 300).getWidth());
        }
        assertEquals(400, ContentImageUtil.loadBitmap(file.getPath(), 300, 300).getWidth());

        // A quarter turn swaps width and height.
        final Bitmap rotated = BitmapUtil.rotate(decoded, 90);
        assertEquals(decoded.getHeight(), rotated.getWidth());
        assertEquals(decoded.getWidth(), rotated.getHeight());
        // A rotation of 0 gives back the very same bitmap, not a copy.
        assertSame(decoded, BitmapUtil.rotate(decoded, 0));
        // The resize takes the given size as it is and does not keep the 3:2 aspect.
        assertEquals(64, BitmapUtil.resize(decoded, 64, 32).getWidth());
        assertEquals(0, ImageUtil.getImageOrientation(file.getPath()));
    }
}
