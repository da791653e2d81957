/*
 * Runs CropActivity and its CropView2 under Robolectric with native graphics. The test image is a
 * JPEG that is red on the left and blue on the right, so orientation can be read from pixels.
 * Helpers start the activity with an image path, save and wait for it to finish, and measure, draw
 * and touch the view directly. The tests cover saving straight and turned crops, cancelling,
 * unreadable inputs, and the view's turn, ratio and behaviour once detached.
 */
package com.renlazo.manhairstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.renlazo.manhairstyle.photocollage.CropActivity;

import app.collage.CropView2;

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
            // Quality 100 keeps the colour halves sharp enough for the reddish test after JPEG
            // compression.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getPath();
    }

    private static CropActivity start(String path) {
        Intent intent = new Intent().putExtra("image", path);
        // setup runs the activity through create, start and resume, so it reads the path from the
        // "image" extra at once.
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    private static Bitmap save(CropActivity crop) throws InterruptedException {
        // save takes a View as a click handler would; null is passed since no button is involved.
        crop.save(null);
        // The activity only finishes after the save's work has run, so wait up to 100 rounds of 50
        // ms for it.
        for (int i = 0; i < 100 && !crop.isFinishing(); i++) {
            EditorFlow.idleFor(50);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(new File(CropActivity.savedImagePath).isFile());
        // The cropped bitmap is read from a static field, so it holds the result of the latest
        // save.
        return CropActivity.croppedImage;
    }

    private static boolean reddish(int pixel) {
        // Loose thresholds allow for JPEG colour shifts near the red and blue border.
        return Color.red(pixel) > 128 && Color.blue(pixel) < 128;
    }

    @Test
    public void rotateTurnsTheCroppedImage() throws Exception {
        CropActivity crop = start(twoColourPhoto());
        // 1300 ms lets the crop view's timed work of its first second pass before saving.
        EditorFlow.idleFor(1300);
        Bitmap straight = save(crop);
        assertNotNull(straight);
        assertTrue(reddish(straight.getPixel(2, straight.getHeight() / 2)));
        assertTrue(!reddish(straight.getPixel(straight.getWidth() - 3, straight.getHeight() / 2)));

        crop = start(twoColourPhoto());
        EditorFlow.idleFor(1300);
        // Only a down event is sent, so the button must act on the press itself.
        crop.findViewById(R.id.cropRotateRightImageButton).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        Bitmap turned = save(crop);
        // A right turn moves the red left half to the top: the top middle is red and the bottom
        // middle is not.
        assertTrue(reddish(turned.getPixel(turned.getWidth() / 2, 2)));
        assertTrue(!reddish(turned.getPixel(turned.getWidth() / 2, turned.getHeight() - 3)));
    }

    @Test
    public void cancelAndUnreadableImages() throws Exception {
        CropActivity crop = start(twoColourPhoto());
        crop.cancel(null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());

        // A null path and an empty file must both end the activity with the same toast.
        assertTrue(start(null).isFinishing());
        assertEquals("Unable to load Image.. Please try later !!!", ShadowToast.getTextOfLatestToast());
        File junk = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "junk.jpg");
        new FileOutputStream(junk).close();
        // Clearing the toast record makes the next check see a new toast rather than the one left
        // from the null path.
        ShadowToast.reset();
        assertTrue(start(junk.getPath()).isFinishing());
        assertEquals("Unable to load Image.. Please try later !!!", ShadowToast.getTextOfLatestToast());
    }

    private static Bitmap measureAndDraw(CropView2 view) {
        // requestLayout clears the cached measure so the view measures again at 400 x 600.
        view.requestLayout();
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 600);
        return EditorFlow.draw(view);
    }

    private static void touch(CropView2 view, int action, float x, float y) {
        view.onTouch(view, android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void cropViewKeepsItsPhotoTurnAndRatio() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A decoded photo is immutable; cropping it whole and unturned leaves it drawable.
        Bitmap photo = BitmapFactory.decodeFile(twoColourPhoto());
        CropView2 view = new CropView2(screen, photo, 0);
        measureAndDraw(view);
        // Cropping the whole, unturned photo must not recycle the source bitmap, which is
        // immutable because it was decoded.
        view.getCropB();
        assertFalse(photo.isRecycled());

        // A turn holds through a new measure pass.
        view.rotateRight();
        Bitmap turned = EditorFlow.draw(view);
        // Drawing after a fresh measure must match pixel for pixel, so the turn survives layout.
        assertTrue(measureAndDraw(view).sameAs(turned));

        // With the ratio kept, dragging the top-right corner out keeps the crop 1.5 times as tall
        // as wide, as the 400 x 600 view is.
        view.setAspectRatio(1);
        touch(view, android.view.MotionEvent.ACTION_DOWN, 250, 250);
        touch(view, android.view.MotionEvent.ACTION_MOVE, 270, 250);
        touch(view, android.view.MotionEvent.ACTION_UP, 270, 250);
        byte[] png = view.getCropB();
        Bitmap cropped = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The crop is expected to come out about 80 px wide, so 1.5 times its width is 120 within
        // 2 px.
        assertEquals(120, cropped.getWidth() * 1.5f, 2);
        assertEquals(1.5f, cropped.getHeight() / (float) cropped.getWidth(), 0.03f);

        // Taken off the screen before its first second is up, it stays quiet after it.
        Throwable[] thrown = {null};
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception on a thread without its own handler is stored in thrown; the previous
        // handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        try {
            CropView2 shown = new CropView2(screen, BitmapFactory.decodeFile(twoColourPhoto()), 0);
            screen.setContentView(shown);
            screen.setContentView(new android.view.View(screen));
            // A real sleep rather than looper idling, so work on other threads has time to run
            // after the view has been removed.
            Thread.sleep(1300);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(null, thrown[0]);
    }
}
