/*
 * Robolectric tests with native graphics that drive each collage view through its own public calls
 * and judge the result by the pixels it draws. Generated images, coloured on the left and black on
 * the right, are written to the cache folder. Each view is laid out at 400x400 and drawn into a
 * bitmap, and find then counts the pixels of each frame's colour and gives their centre. check
 * covers filling, dragging, zooming, gaps and freeing; checkPicks covers which taps ask for a
 * picture; checkMultiImages covers layout types and per-frame loading in multi-image mode, reading
 * private sticker arrays by reflection.
 */
package app.collage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.image.BitmapSticker;
import app.image.TextSticker;
import app.listener.ImagePickListener;

import com.renlazo.manhairstyle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntConsumer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageViewsTest {

    /**
     * Indexed by frame number, so each frame's image has its own colour and find can tell the
     * frames apart; this also caps a view at five frames.
     */
    private static final int[] COLOURS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFFFF00FF};

    private final Context context = RuntimeEnvironment.getApplication();

    /** An image of the frame's colour on its left half and black on its right half. */
    private String image(int frame) throws Exception {
        // 200x200 pixels with the left 100 columns coloured, so an unscaled image has 20000
        // coloured pixels.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        Paint paint = new Paint();
        paint.setColor(COLOURS[frame]);
        new Canvas(bitmap).drawRect(0, 0, 100, 200, paint);
        // PNG is lossless, so the colour survives the round trip exactly and find's exact pixel
        // match can hit it.
        File file = new File(context.getCacheDir(), "frame" + frame + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Repeated after every change the tests make, so the view is measured and placed again before
     * it is drawn.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
    }

    private static Bitmap draw(View view) {
        // Same size as the layout, so every drawn pixel of the view lands in the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** How many pixels show the colour, and the middle one of them (x, y). */
    private static int[] find(Bitmap drawn, int colour) {
        int count = 0;
        long sumX = 0, sumY = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                // The match is exact; a blended edge pixel does not count.
                if (drawn.getPixel(x, y) == colour) {
                    count++;
                    sumX += x;
                    sumY += y;
                }
            }
        }
        // Returns {0, -1, -1} when the colour is absent. The centre uses integer division: pixels
        // at x=10 and x=13 give (10+13)/2 = 11.
        return count == 0 ? new int[]{0, -1, -1} : new int[]{count, (int) (sumX / count), (int) (sumY / count)};
    }

    /**
     * Sends a down at (x, y), four moves each a further quarter of (dx, dy) 20 ms apart, and an up
     * at the full offset 100 ms after the down. With dx=30 the moves reach x+7.5, x+15, x+22.5 and
     * x+30.
     */
    private static void drag(View view, float x, float y, float dx, float dy) {
        long time = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x + dx * step / 4, y + dy * step / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * Fills every frame through the view's own calls and checks what it draws, drags, gaps, zooms
     * and frees.
     */
    private void check(View view, int frames, IntConsumer select, Consumer<String> setImage, BooleanSupplier full,
                       Consumer<Float> gap, Consumer<Float> zoom, Runnable recycle) throws Exception {
        layout(view);
        for (int frame = 0; frame < frames; frame++) {
            // Not full before each frame is filled, so being full is first reached with the last
            // frame.
            assertFalse(full.getAsBoolean());
            select.accept(frame);
            setImage.accept(image(frame));
            layout(view);
        }
        assertTrue(full.getAsBoolean());
        Bitmap drawn = draw(view);
        for (int frame = 0; frame < frames; frame++) {
            // Each frame shows its own image, clipped to the frame.
            int shown = find(drawn, COLOURS[frame])[0];
            // More than zero proves the image is drawn; under half the view (80000 pixels) proves
            // it is clipped rather than covering the whole view.
            assertTrue("frame " + frame, shown > 0 && shown < 400 * 400 / 2);
        }

        // The drag starts at the centre of frame 0's colour, so the touch lands on that image.
        int[] first = find(drawn, COLOURS[0]);
        drag(view, first[1], first[2], 30, 0);
        Bitmap dragged = draw(view);
        // The image follows the finger to the right.
        assertTrue("drag", find(dragged, COLOURS[0])[1] > first[1] + 5);

        // The loop left the last frame selected, so frame 0 is chosen again before zooming; only a
        // change in the drawing is checked, not its direction.
        select.accept(0);
        zoom.accept(-100f);
        Bitmap zoomed = draw(view);
        assertFalse("zoom", zoomed.sameAs(dragged));

        // A 60 gap is set and the view laid out again before the comparison.
        gap.accept(60f);
        layout(view);
        assertFalse("gap", draw(view).sameAs(zoomed));

        // After freeing, no frame colour may be drawn, yet the view must still report itself full.
        recycle.run();
        Bitmap freed = draw(view);
        for (int frame = 0; frame < frames; frame++) {
            assertEquals("recycled frame " + frame, 0, find(freed, COLOURS[frame])[0]);
        }
        assertTrue(full.getAsBoolean());
    }

    @Test
    public void collageViewFiveFrames() throws Exception {
        CollageView view = new CollageView(context, null);
        check(view, 5, view::setClickedFrameIndex, path -> view.setImage(path, false),
                view::hasAllImages, view::setGap, view::setZoom, view::recycleImages);
    }

    @Test
    public void collageView2FourFrames() throws Exception {
        // CollageView2 takes the context as its second argument.
        CollageView2 view = new CollageView2(null, context);
        check(view, 4, view::setClickedFrameIndex, path -> view.setImagePath(path, false),
                view::hasAllPhotos, view::setGap, view::setZoom, view::recycleBitmaps);
    }

    @Test
    public void collageView3ThreeFrames() throws Exception {
        CollageView3 view = new CollageView3(context, null);
        check(view, 3, view::setClickedFrameIndex, path -> view.setImage(path, false),
                view::isFull, view::setGap, view::setZoom, view::releaseBitmaps);
    }

    @Test
    public void photoCollageViewTwoFrames() throws Exception {
        PhotoCollageView view = new PhotoCollageView(context, null);
        check(view, 2, view::setClickedFrameIndex, path -> view.setImagePath(path, false),
                view::isFull, view::setGap, view::setZoom, view::recycleBitmaps);
    }

    /**
     * A down and an up at the same spot, 50 ms apart.
     */
    private static void tap(View view, float x, float y, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Taps frame 0 at (x, y) while it is empty, again once it holds a picture, then the gap outside
     * every frame, a second apart so that no two taps make a double tap: only the first tap asks
     * the listener for a picture, at its place in the parent.
     */
    private void checkPicks(View view, float x, float y, Consumer<ImagePickListener> listen,
                            Consumer<Float> gap, Consumer<String> setImage) throws Exception {
        // Collects each request as an x, y pair, so the list's size is twice the number of
        // requests.
        List<Float> asked = new ArrayList<>();
        listen.accept(new ImagePickListener() {
            public void onPickRequested(float pickX, float pickY) {
                asked.add(pickX);
                asked.add(pickY);
            }

            public void onImageSelected() {
            }
        });
        // With a 60 gap, the point (2, 2) lies outside every frame.
        gap.accept(60f);
        layout(view);
        // Shifting the view 10 to the right in its parent means a request is expected at x+10 with
        // y unchanged, so the listener gets parent coordinates.
        view.setX(10);
        long time = SystemClock.uptimeMillis();
        tap(view, x, y, time);
        assertEquals(Arrays.asList(x + 10, y), asked);
        setImage.accept(image(0));
        layout(view);
        // A second between taps keeps the second and third taps from forming a double tap.
        tap(view, x, y, time + 1000);
        tap(view, 2, 2, time + 2000);
        // Two entries means only the first tap, on the empty frame, asked for a picture.
        assertEquals(2, asked.size());
    }

    @Test
    public void tapsOnEmptyFramesAskForPictures() throws Exception {
        CollageView collage = new CollageView(context, null);
        checkPicks(collage, 70, 200, collage::setOnImagePickListener, collage::setGap, path -> collage.setImage(path, false));
        CollageView2 collage2 = new CollageView2(null, context);
        checkPicks(collage2, 200, 100, collage2::setOnImagePickListener, collage2::setGap, path -> collage2.setImagePath(path, false));
        CollageView3 collage3 = new CollageView3(context, null);
        checkPicks(collage3, 100, 100, collage3::setOnImagePickListener, collage3::setGap, path -> collage3.setImage(path, false));
        PhotoCollageView photos = new PhotoCollageView(context, null);
        checkPicks(photos, 100, 100, photos::setOnImagePickListener, photos::setGap, path -> photos.setImagePath(path, false));
        // CropView is built with 1 as its second argument in both tests.
        CropView crop = new CropView(context, 1);
        checkPicks(crop, 200, 200, crop::setOnImagePickListener, crop::setGap, path -> crop.setImagePath(path, false));
    }

    @Test
    public void cropViewOneShapedFrame() throws Exception {
        CropView view = new CropView(context, 1);
        check(view, 1, view::setClickedFrameIndex, path -> view.setImagePath(path, false),
                view::hasImage, view::setGap, view::setZoom, view::recycleImages);
    }

    /**
     * Reads a private array field by name through reflection and casts one element to
     * BitmapSticker; renaming the field in a view breaks the test that names it.
     */
    private static BitmapSticker slot(View view, String field, int index) throws ReflectiveOperationException {
        java.lang.reflect.Field slots = view.getClass().getDeclaredField(field);
        slots.setAccessible(true);
        return (BitmapSticker) ((Object[]) slots.get(view))[index];
    }

    /**
     * Layout type n draws other frames than type 0. In multi-image mode frame 1 is filled first and
     * zoomed, and stays so while frame 0 is filled; a file that can't be decoded changes nothing;
     * frame 0's image, deleted by a tap where deleteAt puts it, stays deleted when frame 1 takes
     * another image.
     */
    private void checkMultiImages(View view, int n, IntConsumer layoutType, IntConsumer select, BiConsumer<String, Boolean> setImage,
                                  Consumer<Float> zoom, String slots, Function<BitmapSticker, float[]> deleteAt) throws Exception {
        layout(view);
        // Drawn with the default layout type, for comparison after the switch.
        Bitmap layout0 = draw(view);
        layoutType.accept(n);
        assertFalse("layout " + n, draw(view).sameAs(layout0));

        select.accept(1);
        setImage.accept(image(1), true);
        layout(view);
        // Frame 1 is filled while frame 0 is still empty.
        assertTrue("frame 1 alone", find(draw(view), COLOURS[1])[0] > 0);
        zoom.accept(-100f);
        int[] zoomed = find(draw(view), COLOURS[1]);

        // This file is never written, so it can't be decoded; it is tried with both flag values
        // before the real image goes in.
        String missing = new File(context.getCacheDir(), "missing.png").getPath();
        select.accept(0);
        setImage.accept(missing, true);
        layout(view);
        setImage.accept(missing, false);
        layout(view);
        setImage.accept(image(0), true);
        layout(view);
        Bitmap both = draw(view);
        assertTrue("frame 0", find(both, COLOURS[0])[0] > 0);
        // Equal count and centre show that frame 1's zoomed image neither moved nor rescaled while
        // frame 0 was loaded.
        assertArrayEquals("frame 1 kept", zoomed, find(both, COLOURS[1]));

        // deleteAt picks the tap point from the sticker held in frame 0's slot.
        float[] at = deleteAt.apply(slot(view, slots, 0));
        tap(view, at[0], at[1], SystemClock.uptimeMillis());
        assertEquals("deleted", 0, find(draw(view), COLOURS[0])[0]);
        select.accept(1);
        setImage.accept(image(2), true);
        layout(view);
        Bitmap after = draw(view);
        // Frame 0's colour must stay absent after frame 1 takes the third image.
        assertEquals("stays deleted", 0, find(after, COLOURS[0])[0]);
        assertTrue(find(after, COLOURS[2])[0] > 0);
    }

    @Test
    public void multiImageFramesLoadOnTheirOwn() throws Exception {
        Function<BitmapSticker, float[]> centre = sticker -> new float[]{sticker.getCenterX(), sticker.getCenterY()};
        // Taps just inside corner 1, offset by 3 and 8 from the delete handle.
        Function<BitmapSticker, float[]> deleteCorner = sticker -> new float[]{sticker.getDeleteHandleX() + 3, sticker.getDeleteHandleY() + 8};
        CollageView collage = new CollageView(context, null);
        // CollageView and CollageView2 delete on a tap at the sticker's centre, CollageView3 and
        // PhotoCollageView at the delete corner.
        checkMultiImages(collage, 1, collage::setLayoutMode, collage::setClickedFrameIndex, collage::setImage, collage::setZoom, "stickerItems", centre);
        CollageView2 collage2 = new CollageView2(null, context);
        checkMultiImages(collage2, 2, collage2::setLayoutType, collage2::setClickedFrameIndex, collage2::setImagePath, collage2::setZoom, "photos", centre);
        CollageView3 collage3 = new CollageView3(context, null);
        checkMultiImages(collage3, 1, collage3::setLayoutType, collage3::setClickedFrameIndex, collage3::setImage, collage3::setZoom, "frames", deleteCorner);
        PhotoCollageView photos = new PhotoCollageView(context, null);
        checkMultiImages(photos, 1, photos::setLayoutType, photos::setClickedFrameIndex, photos::setImagePath, photos::setZoom, "photos", deleteCorner);
    }

    @Test
    public void stickersFitAreasJustTheirSize() {
        Bitmap sticker = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker1);
        CollageView4 canvas = new CollageView4(context);
        // The view is sized exactly to the decoded sticker, so the area is just the sticker's
        // size.
        canvas.measure(View.MeasureSpec.makeMeasureSpec(sticker.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(sticker.getHeight(), View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, sticker.getWidth(), sticker.getHeight());
        canvas.addSticker(R.drawable.sticker1);
        // There are no assertions, so the test passes as long as adding the sticker and the text
        // throws nothing.
        canvas.addText(new TextSticker("Hi", 0, 0, context));
    }
}
