package com.renlazo.manhairstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.renlazo.manhairstyle.photocollage.CropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    /** A photo red on its left half and blue on its right half. */
    private static String twoColourPhoto() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        canvas.drawRect(0, 0, 200, 200, red);
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "two.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getPath();
    }

    private static CropActivity start(String path) {
        Intent intent = new Intent().putExtra("image", path);
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    private static Bitmap save(CropActivity crop) throws InterruptedException {
        crop.save(null);
        for (int i = 0; i < 100 && !crop.isFinishing(); i++) {
            EditorFlow.idleFor(50);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(new File(CropActivity.savedImagePath).isFile());
        return CropActivity.croppedImage;
    }

    private static boolean reddish(int pixel) {
        return Color.red(pixel) > 128 && Color.blue(pixel) < 128;
    }

    @Test
    public void rotateTurnsTheCroppedImage() throws Exception {
        CropActivity crop = start(twoColourPhoto());
        EditorFlow.idleFor(1300);
        Bitmap straight = save(crop);
        assertNotNull(straight);
        assertTrue(reddish(straight.getPixel(2, straight.getHeight() / 2)));
        assertTrue(!reddish(straight.getPixel(straight.getWidth() - 3, straight.getHeight() / 2)));

        crop = start(twoColourPhoto());
        EditorFlow.idleFor(1300);
        crop.findViewById(R.id.cropRotateRightImageButton).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        Bitmap turned = save(crop);
        assertTrue(reddish(turned.getPixel(turned.getWidth() / 2, 2)));
        assertTrue(!reddish(turned.getPixel(turned.getWidth() / 2, turned.getHeight() - 3)));
    }

    @Test
    public void cancelAndUnreadableImages() throws Exception {
        CropActivity crop = start(twoColourPhoto());
        crop.cancel(null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());

        assertTrue(start(null).isFinishing());
        assertEquals("Unable to load Image.. Please try later !!!", ShadowToast.getTextOfLatestToast());
        File junk = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "junk.jpg");
        new FileOutputStream(junk).close();
        ShadowToast.reset();
        assertTrue(start(junk.getPath()).isFinishing());
        assertEquals("Unable to load Image.. Please try later !!!", ShadowToast.getTextOfLatestToast());
    }
}
