/*
 * Checks three image helpers: the signed angle between two points about a centre, sampled JPEG
 * decoding against a requested size, and the mapping from EXIF orientation to degrees. Native
 * graphics mode makes bitmap compression and decoding produce real pixels and sizes.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    @Test
    public void angleBetweenIsSignedClockwiseAndTakesTheShortWay() {
        // From 3 o'clock to 6 o'clock on screen (y grows downwards) is a quarter turn clockwise.
        assertEquals(Math.PI / 2, ImageUtils.angleBetween(10, 0, 0, 10, 0, 0), 1e-9);
        // Swapping the two points flips the sign.
        assertEquals(-Math.PI / 2, ImageUtils.angleBetween(0, 10, 10, 0, 0, 0), 1e-9);
        // Across the 9 o'clock seam: from just above it to just below it is a small turn.
        assertEquals(-0.2, ImageUtils.angleBetween(-10, -1, -10, 1, 0, 0), 0.01);
        // The last pair is the centre, so both points are measured from (100, 50), giving the same
        // quarter turn as the first case.
        assertEquals(Math.PI / 2, ImageUtils.angleBetween(110, 50, 100, 60, 100, 50), 1e-9);
    }

    @Test
    public void decodeSampledBitmapCoversTheSizeOrGivesNull() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // Halved while both sides stay at or above the asked size.
        assertEquals(200, ImageUtils.decodeSampledBitmap(file.getPath(), 150, 90).getWidth());
        assertEquals(400, ImageUtils.decodeSampledBitmap(file.getPath(), 300, 150).getWidth());
        // Height 200 after one halving would be below 300, so the image stays full size.
        assertEquals(800, ImageUtils.decodeSampledBitmap(file.getPath(), 300, 300).getWidth());
        // A zero request is expected to decode at full size.
        assertEquals(800, ImageUtils.decodeSampledBitmap(file.getPath(), 0, 0).getWidth());
        // A missing file and a null path both give null rather than throwing.
        assertNull(ImageUtils.decodeSampledBitmap(new File(file.getParent(), "none.jpg").getPath(), 10, 10));
        assertNull(ImageUtils.decodeSampledBitmap(null, 10, 10));
    }

    @Test
    public void exifOrientationGivesTheTurnToShowTheImageUpright() {
        assertEquals(0, ImageUtils.exifToRotation(ExifInterface.ORIENTATION_NORMAL));
        assertEquals(90, ImageUtils.exifToRotation(ExifInterface.ORIENTATION_ROTATE_90));
        assertEquals(180, ImageUtils.exifToRotation(ExifInterface.ORIENTATION_ROTATE_180));
        assertEquals(270, ImageUtils.exifToRotation(ExifInterface.ORIENTATION_ROTATE_270));
    }
}
