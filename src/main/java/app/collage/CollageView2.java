/*
 * Shows four photo frames in one view, lets the user fill each frame with a picture, and lets them
 * move, resize, rotate or remove that picture with one finger. `computeLayout` turns `layoutType`
 * and `gap` into four frame paths and matching hit-test regions. `onDraw` clips each slot's
 * sticker, or a plain fill, to its frame. `setImagePath` stores a path and requests a layout, and
 * `onLayout` then decodes the image into a sticker sized from the chosen frame. `onTouchEvent`
 * picks a slot on ACTION_DOWN, and later move, up and tap events act on that slot through the
 * shared `selectedIndex` and mode flags.
 */
package app.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import app.image.BitmapSticker;
import app.image.Sticker;
import java.io.FileNotFoundException;
import app.listener.ImagePickListener;
import app.util.ArcPathFactory;
import app.util.ImageUtils;

/**
 * Slot i always pairs `framePath`i, `frameRegion`i, `borderPath`i, `photos[i]` and
 * `imagePaths[i]`, for i from 0 to 3.
 */
public class CollageView2 extends View {
    /**
     * Fill for frames that have no picture yet. It starts light grey and is changed by
     * `setBoundaryColor`.
     */
    private Paint boundaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fill under each arc frame. Only layout 8 sets the border paths, so only that layout shows
     * it.
     */
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Margin to the view edges, in pixels. Doubled, it is the space between neighbouring frames.
     * It holds half of the spacing the caller asks for.
     */
    private float gap;
    /**
     * Lower limit for `gap`, also used to shrink the layout 8 arc frames inside their borders.
     */
    private float minGap;
    /**
     * Sticker rotation captured on ACTION_DOWN. The rotate and resize maths measure from it, and
     * ACTION_UP resets it to 0.
     */
    private float startRotation;
    /**
     * Fixed for the whole gesture, unlike `downX`/`downY`, so the rotation angle is measured from
     * where the finger first landed.
     */
    private float startTouchX;
    private float startTouchY;
    /**
     * Set by `setImagePath` and cleared after one load pass in `onLayout`, so later layouts only
     * rebuild the frames.
     */
    private boolean needsReload;
    /**
     * Sticker center captured on ACTION_DOWN. The resize branch uses it as one end of the
     * diameter.
     */
    private float startCenterX;
    private float startCenterY;
    /**
     * Set when the finger lands near the rotate handle. Its ACTION_MOVE branch changes the
     * rotation.
     */
    private boolean scaleMode;
    /**
     * Set when the finger lands near the scale handle. Its ACTION_MOVE branch changes the size.
     */
    private boolean rotateMode;
    /**
     * Last finger position. Each ACTION_MOVE updates it, so the drag delta is measured from the
     * previous event, not from the first touch.
     */
    private float downX;
    private float downY;
    private float touchX;
    private float touchY;
    /**
     * Index of the slot under the last ACTION_DOWN, or -1 for none. The tap listener,
     * `setImagePath` and `setZoom` all act on this slot.
     */
    private int selectedIndex = -1;
    /**
     * True while a gesture that began within `touchSlop` of the sticker center has stayed there.
     * If it is still true on ACTION_UP, the picture is removed.
     */
    private boolean moveMode;
    /**
     * Half the side of the square box around the center and handles, in raw pixels, so the box is
     * 80×80 px.
     */
    private float touchSlop = 40;
    private DisplayMetrics displayMetrics;
    /**
     * Chooses the loading branch in `onLayout`: every stored slot path, or only `imagePath` into
     * the selected slot.
     */
    private boolean usesMultipleImages;
    /**
     * Paths are stored by slot. The multi-image reload in onLayout skips null entries.
     */
    private String[] imagePaths = new String[4];
    /**
     * Each frame has a `Path` used for clipping and drawing, and a `Region` built from it for the
     * integer hit tests in `onTouchEvent` and for sticker placement.
     */
    private Path framePath0;
    private Region frameRegion0 = new Region();
    private Path framePath1;
    private Region frameRegion1 = new Region();
    private Path framePath2;
    private Region frameRegion2 = new Region();
    private Path framePath3;
    private Region frameRegion3 = new Region();
    /**
     * Outlines drawn under the frames in layout 8 only. No other layout assigns these.
     */
    private Path borderPath0;
    private Path borderPath1;
    private Path borderPath2;
    private Path borderPath3;
    /**
     * Selects one of the nine shape sets in `computeLayout`. Any other value leaves the paths as
     * they were.
     */
    private int layoutType;
    /**
     * Most recent path given to `setImagePath`. It is loaded into the selected slot only when
     * `usesMultipleImages` is false.
     */
    private String imagePath;
    /**
     * One sticker per frame slot. A null entry means the frame is empty and is drawn with
     * `boundaryPaint`.
     */
    private BitmapSticker[] photos = new BitmapSticker[4];
    private GestureDetector gestureDetector;
    /**
     * Told about a single tap on an empty frame so it can offer an image.
     */
    private ImagePickListener pickListener;
    /**
     * Sets up spacing from dp, keeps the display size used to limit decoding, and installs the tap
     * detector. No frames exist until `computeLayout` first runs.
     */
    public CollageView2( View view, Context context) throws FileNotFoundException {
        super(context);

        photos = new BitmapSticker[4];

        // `10 / 2` is integer division, giving 5 dp, the same `gap` as `setGap(10)`.
        this.gap = ImageUtils.dpToPx(10 / 2, context);
        this.minGap = ImageUtils.dpToPx(2, context);
        this.displayMetrics = context.getResources().getDisplayMetrics();
        // `onTouchEvent` gives each event to this detector first. Its single-tap callback fires on
        // the ACTION_UP of a short tap.
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // An empty frame, chosen by this tap's ACTION_DOWN, asks for an image.
                if (selectedIndex >= 0 && photos[selectedIndex] == null && pickListener != null) {
                    // Adding the view's own `getX()`/`getY()` turns the tap point into the
                    // parent's coordinate space.
                    pickListener.onPickRequested(getX() + e.getX(), getY() + e.getY());
                }
                return true;
            }
        });
        // Default colours: light grey for empty frames, white for layout 8 borders.
        boundaryPaint.setColor(Color.rgb(224, 224, 224));
        borderPaint.setColor(Color.WHITE);

    }

    /**
     * True only when every slot holds a sticker, whether or not its bitmap has been recycled.
     */
    public boolean hasAllPhotos() {
        for (int i = 0; i < photos.length; i++) {
            if (null == photos[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Recycles each sticker's bitmap and nulls the reference. The sticker objects stay in their
     * slots.
     */
    public void recycleBitmaps() {
        for (int i = 0; i < photos.length; i++) {
            if ((photos[i] != null) && (photos[i].getBitmap() != null)) {
                photos[i].getBitmap().recycle();
                photos[i].setBitmap(null);
            }
        }
    }


    /**
     * Rebuilds all four frame paths and their regions from the current width, height and `gap`.
     * Stickers already placed keep their positions and sizes. This runs from `onLayout`,
     * `setLayoutType` and `setGap`. Before the first layout the width and height are 0, so the
     * shapes come out with negative sizes until `onLayout` calls it again.
     */
    public void computeLayout() {
        // Example: height 800, width 1000, `gap` 10 gives `halfHeight` (800−20)/2 = 390 and
        // `halfWidth` (1000−40)/2 = 480.
        float halfHeight = (getHeight() - gap * 2) / 2;
        float halfWidth = (getWidth() - gap * 4) / 2;
        // One `RectF` is reused for every frame. `computeBounds` must refresh it right before each
        // `setPath`, or a region would be clipped to the previous frame's box.
        RectF bound = new RectF();
        // Layout 0: a full-width rectangle on top, and below it three triangles: left, center
        // pointing up, and right.
        if (layoutType == 0) {
            framePath0 = new Path();
            framePath0.moveTo(gap, gap);
            framePath0.lineTo(getWidth() - gap, gap);
            framePath0.lineTo(getWidth() - gap, gap + halfHeight);
            framePath0.lineTo(gap, gap + halfHeight);
            framePath0.close();
            framePath0.computeBounds(bound, true);
            // Turns the path into a pixel region limited to its own bounding box, truncated to
            // ints. Taps inside the box but outside the shape do not hit the frame.
            frameRegion0.setPath(framePath0, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath1 = new Path();
            // The lower row starts at `2*gap + halfHeight`, leaving a `gap` below the top frame.
            // With the numbers above, the left triangle's top edge spans x 10 to 490 at y 410.
            framePath1.moveTo(gap, (gap * 2) + halfHeight);
            framePath1.lineTo(gap + halfWidth, (gap * 2) + halfHeight);
            framePath1.lineTo(gap, getHeight() - (gap + gap / 2));
            framePath1.close();
            framePath1.computeBounds(bound, true);
            frameRegion1.setPath(framePath1, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath2 = new Path();
            framePath2.moveTo(gap + gap / 2, getHeight() - gap);
            framePath2.lineTo(getWidth() - (gap + gap / 2), getHeight() - gap);
            framePath2.lineTo(getWidth() / 2, (gap * 2) + halfHeight);
            framePath2.close();
            framePath2.computeBounds(bound, true);
            frameRegion2.setPath(framePath2, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath3 = new Path();
            // The right triangle starts at `3*gap + halfWidth`, which is 510 in the example,
            // mirroring the left one across the center.
            framePath3.moveTo((gap * 3) + halfWidth, (gap * 2) + halfHeight);
            framePath3.lineTo(getWidth() - gap, (gap * 2) + halfHeight);
            framePath3.lineTo(getWidth() - gap, getHeight() - (gap + gap / 2));
            framePath3.close();
            framePath3.computeBounds(bound, true);
            frameRegion3.setPath(framePath3, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
        } else if (layoutType == 1) {
            framePath0 = new Path();
            framePath0.moveTo(gap, gap + gap / 2);
            framePath0.lineTo(gap, gap + halfHeight);
            framePath0.lineTo(gap + halfWidth, gap + halfHeight);
            framePath0.close();
            framePath0.computeBounds(bound, true);
            frameRegion0.setPath(framePath0, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));

            framePath1 = new Path();
            framePath1.moveTo(gap + gap / 2, gap);
            framePath1.lineTo(getWidth() - (gap + gap / 2), gap);
            framePath1.lineTo(getWidth() / 2, gap + halfHeight);
            framePath1.close();
            framePath1.computeBounds(bound, true);
            frameRegion1.setPath(framePath1, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath2 = new Path();
            framePath2.moveTo(getWidth() - gap, gap + gap / 2);
            framePath2.lineTo(getWidth() - gap, gap + halfHeight);
            framePath2.lineTo((gap * 3) + halfWidth, gap + halfHeight);
            framePath2.close();
            framePath2.computeBounds(bound, true);
            frameRegion2.setPath(framePath2, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath3 = new Path();
            framePath3.moveTo(gap, (gap * 2) + halfHeight);
            framePath3.lineTo(getWidth() - gap, (gap * 2) + halfHeight);
            framePath3.lineTo(getWidth() - gap, getHeight() - gap);
            framePath3.lineTo(gap, getHeight() - gap);
            framePath3.close();
            framePath3.computeBounds(bound, true);
            frameRegion3.setPath(framePath3, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
        } else if (layoutType == 2) {
            float w = (getWidth() - gap * 3) / 2;
            float h = (getHeight() - gap * 3) / 2;
            // Example: width 1000, `gap` 10 gives (1000−30)×0.2 = 194 px.
            float reminderSize = (getWidth() - gap * 3) * 0.2F;
            framePath0 = new Path();
            framePath0.moveTo(gap, gap);
            framePath0.lineTo(getWidth() - (gap * 2 + reminderSize), gap);
            framePath0.lineTo(getWidth() / 2, gap + h);
            framePath0.lineTo(gap, gap + reminderSize);
            framePath0.close();
            framePath0.computeBounds(bound, true);
            frameRegion0.setPath(framePath0, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath1 = new Path();
            framePath1.moveTo(getWidth() - (gap + reminderSize), gap);
            framePath1.lineTo(getWidth() - gap, gap);
            framePath1.lineTo(getWidth() - gap, getHeight() - (gap * 2 + reminderSize));
            framePath1.lineTo((gap * 2) + w, getHeight() / 2);
            framePath1.close();
            framePath1.computeBounds(bound, true);
            frameRegion1.setPath(framePath1, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath2 = new Path();
            framePath2.moveTo(gap, (gap * 2) + reminderSize);
            framePath2.lineTo(gap, getHeight() - gap);
            framePath2.lineTo(gap + reminderSize, getHeight() - gap);
            framePath2.lineTo((gap) + w, getHeight() / 2);
            framePath2.close();
            framePath2.computeBounds(bound, true);
            frameRegion2.setPath(framePath2, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath3 = new Path();
            framePath3.moveTo(getWidth() / 2, (gap * 2) + h);
            framePath3.lineTo(getWidth() - gap, getHeight() - (gap + reminderSize));
            framePath3.lineTo(getWidth() - gap, getHeight() - gap);
            framePath3.lineTo(gap * 2 + reminderSize, getHeight() - gap);
            framePath3.close();
            framePath3.computeBounds(bound, true);
            frameRegion3.setPath(framePath3, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
        } else if (layoutType == 3) {
            float w = (getWidth() - gap * 3) / 2;
            float h = (getHeight() - gap * 3) / 2;
            float remindingSize = (getWidth() - gap * 3) * 0.2F;
            framePath0 = new Path();
            framePath0.moveTo(gap, gap);
            framePath0.lineTo(gap + remindingSize, gap);
            framePath0.lineTo(w + gap, getHeight() / 2);
            framePath0.lineTo(gap, getHeight() - (gap * 2 + remindingSize));
            framePath0.close();
            framePath0.computeBounds(bound, true);
            frameRegion0.setPath(framePath0, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath1 = new Path();
            framePath1.moveTo(gap * 2 + remindingSize, gap);
            framePath1.lineTo(getWidth() - gap, gap);
            framePath1.lineTo(getWidth() - gap, gap + remindingSize);
            framePath1.lineTo(getWidth() / 2, gap + h);
            framePath1.close();
            framePath1.computeBounds(bound, true);
            frameRegion1.setPath(framePath1, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath2 = new Path();
            framePath2.moveTo(gap, getHeight() - (gap + remindingSize));
            framePath2.lineTo(gap, getHeight() - gap);
            framePath2.lineTo(getWidth() - (gap * 2 + remindingSize), getHeight() - gap);
            framePath2.lineTo(getWidth() / 2, gap * 2 + h);
            framePath2.close();
            framePath2.computeBounds(bound, true);
            frameRegion2.setPath(framePath2, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath3 = new Path();
            framePath3.moveTo(gap * 2 + w, getHeight() / 2);
            framePath3.lineTo(getWidth() - gap, (gap * 2) + remindingSize);
            framePath3.lineTo(getWidth() - gap, getHeight() - gap);
            framePath3.lineTo(getWidth() - (gap + remindingSize), getHeight() - gap);
            framePath3.close();
            framePath3.computeBounds(bound, true);
            frameRegion3.setPath(framePath3, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
        } else if (layoutType == 4) {
            float w = (getWidth() - gap * 3) / 2;
            float h = (getHeight() - gap * 3) / 2;
            framePath0 = new Path();
            framePath0.moveTo(gap + gap / 2, gap);
            framePath0.lineTo(getWidth() - (gap + gap / 2), gap);
            framePath0.lineTo(getWidth() / 2, gap + h);
            framePath0.close();
            framePath0.computeBounds(bound, true);
            frameRegion0.setPath(framePath0, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath1 = new Path();
            framePath1.moveTo(gap, gap + gap / 2);
            framePath1.lineTo(gap, getHeight() - (gap + gap / 2));
            framePath1.lineTo(gap + w, getHeight() / 2);
            framePath1.close();
            framePath1.computeBounds(bound, true);
            frameRegion1.setPath(framePath1, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath2 = new Path();
            framePath2.moveTo(gap + gap / 2, getHeight() - gap);
            framePath2.lineTo(getWidth() - (gap + gap / 2), getHeight() - gap);
            framePath2.lineTo(getWidth() / 2, (gap * 2) + h);
            framePath2.close();
            framePath2.computeBounds(bound, true);
            frameRegion2.setPath(framePath2, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath3 = new Path();
            framePath3.moveTo((gap * 2) + w, getHeight() / 2);
            framePath3.lineTo(getWidth() - gap, gap + gap / 2);
            framePath3.lineTo(getWidth() - gap, getHeight() - (gap + gap / 2));
            framePath3.close();
            framePath3.computeBounds(bound, true);
            frameRegion3.setPath(framePath3, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
        } else if (layoutType == 5) {
            float remindingSize = (getWidth() - gap * 3) * 0.2F;
            framePath0 = new Path();
            framePath0.moveTo(gap, gap);
            framePath0.lineTo(gap + remindingSize, gap);
            framePath0.lineTo(gap + remindingSize, gap + remindingSize);
            framePath0.lineTo(gap, gap + remindingSize);
            framePath0.close();
            framePath0.computeBounds(bound, true);
            frameRegion0.setPath(framePath0, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath1 = new Path();
            framePath1.moveTo(getWidth() - (gap + remindingSize), getHeight() - (gap + remindingSize));
            framePath1.lineTo(getWidth() - (gap + remindingSize), getHeight() - (gap));
            framePath1.lineTo(getWidth() - gap, getHeight() - gap);
            framePath1.lineTo(getWidth() - gap, getHeight() - (gap + remindingSize));
            framePath1.close();
            framePath1.computeBounds(bound, true);
            frameRegion1.setPath(framePath1, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath2 = new Path();
            framePath2.moveTo(gap, gap * 2 + remindingSize);
            framePath2.lineTo(gap, getHeight() - gap);
            framePath2.lineTo(getWidth() - (gap * 2 + remindingSize), getHeight() - gap);
            framePath2.lineTo(getWidth() - (gap * 2 + remindingSize), getHeight() - (gap + remindingSize));
            framePath2.lineTo(gap + remindingSize, gap * 2 + remindingSize);
            framePath2.close();
            framePath2.computeBounds(bound, true);
            frameRegion2.setPath(framePath2, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath3 = new Path();
            framePath3.moveTo(gap * 2 + remindingSize, gap);
            framePath3.lineTo(getWidth() - gap, gap);
            framePath3.lineTo(getWidth() - gap, getHeight() - (gap * 2 + remindingSize));
            framePath3.lineTo(getWidth() - (gap + remindingSize), getHeight() - (gap * 2 + remindingSize));
            framePath3.lineTo(gap * 2 + remindingSize, gap + remindingSize);
            framePath3.close();
            framePath3.computeBounds(bound, true);
            frameRegion3.setPath(framePath3, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
        } else if (layoutType == 6) {
            float remindingSize = (getWidth() - gap * 3) * 0.2F;
            framePath0 = new Path();
            framePath0.moveTo(gap, getHeight() - (gap + remindingSize));
            framePath0.lineTo(gap + remindingSize, getHeight() - (gap + remindingSize));
            framePath0.lineTo(gap + remindingSize, getHeight() - gap);
            framePath0.lineTo(gap, getHeight() - gap);
            framePath0.close();
            framePath0.computeBounds(bound, true);
            frameRegion0.setPath(framePath0, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath1 = new Path();
            framePath1.moveTo(getWidth() - (gap + remindingSize), gap);
            framePath1.lineTo(getWidth() - gap, gap);
            framePath1.lineTo(getWidth() - gap, gap + remindingSize);
            framePath1.lineTo(getWidth() - (gap + remindingSize), gap + remindingSize);
            framePath1.close();
            framePath1.computeBounds(bound, true);
            frameRegion1.setPath(framePath1, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath2 = new Path();
            framePath2.moveTo(gap, gap);
            framePath2.lineTo(gap, getHeight() - (gap * 2 + remindingSize));
            framePath2.lineTo(gap + remindingSize, getHeight() - (gap * 2 + remindingSize));
            framePath2.lineTo(getWidth() - (gap * 2 + remindingSize), gap + remindingSize);
            framePath2.lineTo(getWidth() - (gap * 2 + remindingSize), gap);
            framePath2.close();
            framePath2.computeBounds(bound, true);
            frameRegion2.setPath(framePath2, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath3 = new Path();
            framePath3.moveTo(getWidth() - (gap + remindingSize), gap * 2 + remindingSize);
            framePath3.lineTo(getWidth() - gap, gap * 2 + remindingSize);
            framePath3.lineTo(getWidth() - gap, getHeight() - gap);
            framePath3.lineTo(gap * 2 + remindingSize, getHeight() - gap);
            framePath3.lineTo(gap * 2 + remindingSize, getHeight() - (gap + remindingSize));
            framePath3.close();
            framePath3.computeBounds(bound, true);
            frameRegion3.setPath(framePath3, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
        } else if (layoutType == 7) {
            float w = (getWidth() - gap * 3) / 2;
            float h = (getHeight() - gap * 3) / 2;
            // Depth of the bend. Example: width 1000, `gap` 10 gives 970×0.1 = 97 px.
            float r = (getWidth() - gap * 3) * 0.1F;
            framePath0 = new Path();
            framePath0.moveTo(gap, gap);
            framePath0.lineTo(gap + w, gap);
            framePath0.lineTo(gap + w - r, gap + h / 2);
            framePath0.lineTo(gap + w, gap + h);
            framePath0.lineTo(gap + w / 2, gap + h + r);
            framePath0.lineTo(gap, gap + h);
            framePath0.close();
            framePath0.computeBounds(bound, true);
            frameRegion0.setPath(framePath0, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath1 = new Path();
            framePath1.moveTo(gap * 2 + w, gap);
            framePath1.lineTo(getWidth() - gap, gap);
            framePath1.lineTo(getWidth() - gap, gap + h);
            framePath1.lineTo(getWidth() - (gap + w / 2), gap + h - r);
            framePath1.lineTo(gap * 2 + w, gap + h);
            framePath1.lineTo(gap * 2 + w - r, gap + h / 2);
            framePath1.close();
            framePath1.computeBounds(bound, true);
            frameRegion1.setPath(framePath1, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath2 = new Path();
            framePath2.moveTo(gap, gap * 2 + h);
            framePath2.lineTo(gap, getHeight() - gap);
            framePath2.lineTo(gap + w, getHeight() - gap);
            framePath2.lineTo(gap + w + r, getHeight() - (gap + h / 2));
            framePath2.lineTo(gap + w, getHeight() - (gap + h));
            framePath2.lineTo(gap + w / 2, getHeight() - (gap + h) + r);
            framePath2.close();
            framePath2.computeBounds(bound, true);
            frameRegion2.setPath(framePath2, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            framePath3 = new Path();
            framePath3.moveTo(gap * 2 + w, gap * 2 + h);
            framePath3.lineTo((gap * 2 + w) + r, gap * 2 + (h / 2 + h));
            framePath3.lineTo(gap * 2 + w, getHeight() - gap);
            framePath3.lineTo(getWidth() - gap, getHeight() - gap);
            framePath3.lineTo(getWidth() - gap, gap * 2 + h);
            framePath3.lineTo(getWidth() - (w / 2 + gap), gap * 2 + h - r);
            framePath3.close();
            framePath3.computeBounds(bound, true);
            frameRegion3.setPath(framePath3, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
        } else if (layoutType == 8) {
            // Example: width 1000, `gap` 10 gives a border radius of 980×0.7 = 686 px.
            float radius = (getWidth() - gap * 2) * 0.7F;
            // The frame radius is smaller by 1.4×`minGap`. With `minGap` 4 px that is 972×0.7 =
            // 680.4, truncated to 680, leaving a band of about 6 px of border.
            float radius_0 = (getWidth() - gap * 2 - minGap * 2) * 0.7F;
            // `>> 1` halves the width and height to get the integer center point shared by all
            // eight arcs.
            borderPath0 = ArcPathFactory.createArc((int) radius, 20, 70, new Point(getWidth() >> 1, getHeight() >> 1));
            framePath0 = ArcPathFactory.createArc((int) radius_0, 20, 70, new Point(getWidth() >> 1, getHeight() >> 1));
            framePath0.computeBounds(bound, true);
            frameRegion0.setPath(framePath0, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            borderPath1 = ArcPathFactory.createArc((int) radius, 110, 160, new Point(getWidth() >> 1, getHeight() >> 1));
            framePath1 = ArcPathFactory.createArc((int) radius_0, 110, 160, new Point(getWidth() >> 1, getHeight() >> 1));
            framePath1.computeBounds(bound, true);
            frameRegion1.setPath(framePath1, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            borderPath2 = ArcPathFactory.createArc((int) radius, 200, 250, new Point(getWidth() >> 1, getHeight() >> 1));
            framePath2 = ArcPathFactory.createArc((int) radius_0, 200, 250, new Point(getWidth() >> 1, getHeight() >> 1));
            framePath2.computeBounds(bound, true);
            frameRegion2.setPath(framePath2, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
            borderPath3 = ArcPathFactory.createArc((int) radius, 290, 340, new Point(getWidth() >> 1, getHeight() >> 1));
            framePath3 = ArcPathFactory.createArc((int) radius_0, 290, 340, new Point(getWidth() >> 1,
                    getHeight() >> 1));
            framePath3.computeBounds(bound, true);
            frameRegion3.setPath(framePath3, new Region((int) bound.left, (int) bound.top, (int) bound.right, (int) bound.bottom));
        }
        // Redraws so the new shapes appear at once, even when no layout pass follows.
        invalidate();
    }

    /**
     * Draws each slot in turn, 0 to 3, so where shapes overlap, later slots cover earlier ones.
     * Draws nothing until all four frame paths exist.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if ((framePath0 == null) || (framePath1 == null) || (framePath2 == null) || (framePath3 == null)) {
            return;
        }
        // Each slot begins from a saved state, so its clip does not shrink the clips of later
        // slots.
        canvas.save();
        // The border is clipped to itself and filled. Then the restore/save pair drops that clip,
        // so the frame clip below is not intersected with the border.
        if (borderPath0 != null) {
            canvas.clipPath(borderPath0);
            canvas.drawPath(borderPath0, borderPaint);
            canvas.restore();
            canvas.save();
        }
        // Cuts off any part of the sticker that spreads beyond its frame, because stickers are
        // sized to cover the frame's bounding box.
        canvas.clipPath(framePath0);
        if (photos[0] != null) {
            photos[0].draw(canvas, getContext());
        } else {
            // An empty frame is filled with `boundaryPaint` so its shape stays visible.
            canvas.drawPath(framePath0, boundaryPaint);
        }
        // Undoes the frame clip before the next slot, then saves again for it.
        canvas.restore();
        canvas.save();
        if (borderPath1 != null) {
            canvas.clipPath(borderPath1);
            canvas.drawPath(borderPath1, borderPaint);
            canvas.restore();
            canvas.save();
        }
        canvas.clipPath(framePath1);
        if (photos[1] != null) {
            photos[1].draw(canvas, getContext());
        } else {
            canvas.drawPath(framePath1, boundaryPaint);
        }
        canvas.restore();
        canvas.save();
        if (borderPath2 != null) {
            canvas.clipPath(borderPath2);
            canvas.drawPath(borderPath2, borderPaint);
            canvas.restore();
            canvas.save();
        }
        canvas.clipPath(framePath2);
        if (photos[2] != null) {
            photos[2].draw(canvas, getContext());
        } else {
            canvas.drawPath(framePath2, boundaryPaint);
        }
        canvas.restore();
        canvas.save();
        if (borderPath3 != null) {
            canvas.clipPath(borderPath3);
            canvas.drawPath(borderPath3, borderPaint);
            canvas.restore();
            canvas.save();
        }
        // The last slot follows the same steps, and the final restore balances the last save.
        canvas.clipPath(framePath3);
        if (photos[3] != null) {
            photos[3].draw(canvas, getContext());
        } else {
            canvas.drawPath(framePath3, boundaryPaint);
        }
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The frames must be current first, because the new stickers are placed and sized from the
        // region bounds.
        computeLayout();

        // Without a pending reload, existing stickers are left untouched.
        if (!needsReload) {
            return;
        }
        if (usesMultipleImages) {
            // Loads each slot from its stored path in order. A slot that already shows a sticker
            // keeps it, with any moves or zoom applied to it, unless it is the selected one.
            for (int i = 0; i < imagePaths.length; i++) {
                // `&&` binds tighter than `||`: a slot is skipped when it has no path, or when it
                // already has a sticker and is not the selected slot.
                if (imagePaths[i] == null || photos[i] != null && i != selectedIndex) {
                    continue;
                }
                // Decoding is limited to half the screen's width and height, which keeps the
                // bitmaps small.
                Bitmap bitmap = ImageUtils.decodeSampledBitmap(imagePaths[i], (int) (displayMetrics.widthPixels * 0.5F), (int) (displayMetrics.heightPixels * 0.5F));
                // A file that can't be decoded leaves its slot as it was.
                if (bitmap == null) {
                    continue;
                }
                if (i == 0) {
                    // The sticker's top-left starts at the frame region's bounding box corner.
                    BitmapSticker sticker = new BitmapSticker(getContext(), frameRegion0.getBounds().left, frameRegion0.getBounds().top, bitmap, false);
                    // The larger of the two ratios makes the picture cover the whole box. Example:
                    // a 480×390 box and a 960×540 bitmap give max(0.5, 0.722) = 0.722, so the
                    // sticker is about 693×390, and `onDraw`'s clip hides the extra width.
                    float scale = Math.max((float) (frameRegion0.getBounds().right - frameRegion0.getBounds().left) / bitmap.getWidth(), (float) (frameRegion0.getBounds().bottom - frameRegion0.getBounds().top) / bitmap.getHeight());
                    sticker.setStickerWidth(bitmap.getWidth() * scale);
                    sticker.setStickerHeight(bitmap.getHeight() * scale);
                    // Base size and current size start equal, so `setZoom` and the resize gesture
                    // measure from this fitted size.
                    sticker.setScaleWidth(bitmap.getWidth() * scale);
                    sticker.setScaleHeight(bitmap.getHeight() * scale);
                    // Recomputes the sticker's corner points after its size has been set.
                    sticker.updateCorners();
                    photos[i] = sticker;
                } else if (i == 1) {
                    BitmapSticker sticker = new BitmapSticker(getContext(), frameRegion1.getBounds().left, frameRegion1.getBounds().top, bitmap, false);
                    float scale = Math.max((float) (frameRegion1.getBounds().right - frameRegion1.getBounds().left) / bitmap.getWidth(), (float) (frameRegion1.getBounds().bottom - frameRegion1.getBounds().top) / bitmap.getHeight());
                    sticker.setStickerWidth(bitmap.getWidth() * scale);
                    sticker.setStickerHeight(bitmap.getHeight() * scale);
                    sticker.setScaleWidth(bitmap.getWidth() * scale);
                    sticker.setScaleHeight(bitmap.getHeight() * scale);
                    sticker.updateCorners();
                    photos[i] = sticker;
                } else if (i == 2) {
                    BitmapSticker sticker = new BitmapSticker(getContext(), frameRegion2.getBounds().left, frameRegion2.getBounds().top, bitmap, false);
                    float scale = Math.max((float) (frameRegion2.getBounds().right - frameRegion2.getBounds().left) / bitmap.getWidth(), (float) (frameRegion2.getBounds().bottom - frameRegion2.getBounds().top) / bitmap.getHeight());
                    sticker.setStickerWidth(bitmap.getWidth() * scale);
                    sticker.setStickerHeight(bitmap.getHeight() * scale);
                    sticker.setScaleWidth(bitmap.getWidth() * scale);
                    sticker.setScaleHeight(bitmap.getHeight() * scale);
                    sticker.updateCorners();
                    photos[i] = sticker;
                } else if (i == 3) {
                    BitmapSticker sticker = new BitmapSticker(getContext(), frameRegion3.getBounds().left, frameRegion3.getBounds().top, bitmap, false);
                    float scale = Math.max((float) (frameRegion3.getBounds().right - frameRegion3.getBounds().left) / bitmap.getWidth(), (float) (frameRegion3.getBounds().bottom - frameRegion3.getBounds().top) / bitmap.getHeight());
                    sticker.setStickerWidth(bitmap.getWidth() * scale);
                    sticker.setStickerHeight(bitmap.getHeight() * scale);
                    sticker.setScaleWidth(bitmap.getWidth() * scale);
                    sticker.setScaleHeight(bitmap.getHeight() * scale);
                    sticker.updateCorners();
                    photos[i] = sticker;
                }
            }
        } else {
            // Single-image mode loads only `imagePath` into the slot selected when the path was
            // set.
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(this.imagePath, (int) (displayMetrics.widthPixels * 0.5F), (int) (displayMetrics.heightPixels * 0.5F));
            // A failed decode cancels the reload, so the slot keeps what it had and later layouts
            // do not retry.
            if (bitmap == null) {
                this.needsReload = false;
                return;
            }
            // With `selectedIndex` at -1, no branch matches and the decoded bitmap is not placed,
            // but the reload is still cleared below.
            if (selectedIndex == 0) {
                BitmapSticker sticker = new BitmapSticker(getContext(), frameRegion0.getBounds().left, frameRegion0.getBounds().top, bitmap, false);
                float scale = Math.max((float) (frameRegion0.getBounds().right - frameRegion0.getBounds().left) / bitmap.getWidth(), (float) (frameRegion0.getBounds().bottom - frameRegion0.getBounds().top) / bitmap.getHeight());
                sticker.setStickerWidth(bitmap.getWidth() * scale);
                sticker.setStickerHeight(bitmap.getHeight() * scale);
                sticker.setScaleWidth(bitmap.getWidth() * scale);
                sticker.setScaleHeight(bitmap.getHeight() * scale);
                sticker.updateCorners();
                photos[selectedIndex] = sticker;
            } else if (selectedIndex == 1) {
                BitmapSticker sticker = new BitmapSticker(getContext(), frameRegion1.getBounds().left, frameRegion1.getBounds().top, bitmap, false);
                float scale = Math.max((float) (frameRegion1.getBounds().right - frameRegion1.getBounds().left) / bitmap.getWidth(), (float) (frameRegion1.getBounds().bottom - frameRegion1.getBounds().top) / bitmap.getHeight());
                sticker.setStickerWidth(bitmap.getWidth() * scale);
                sticker.setStickerHeight(bitmap.getHeight() * scale);
                sticker.setScaleWidth(bitmap.getWidth() * scale);
                sticker.setScaleHeight(bitmap.getHeight() * scale);
                sticker.updateCorners();
                photos[selectedIndex] = sticker;
            } else if (selectedIndex == 2) {
                BitmapSticker sticker = new BitmapSticker(getContext(), frameRegion2.getBounds().left, frameRegion2.getBounds().top, bitmap, false);
                float scale = Math.max((float) (frameRegion2.getBounds().right - frameRegion2.getBounds().left) / bitmap.getWidth(), (float) (frameRegion2.getBounds().bottom - frameRegion2.getBounds().top) / bitmap.getHeight());
                sticker.setStickerWidth(bitmap.getWidth() * scale);
                sticker.setStickerHeight(bitmap.getHeight() * scale);
                sticker.setScaleWidth(bitmap.getWidth() * scale);
                sticker.setScaleHeight(bitmap.getHeight() * scale);
                sticker.updateCorners();
                photos[selectedIndex] = sticker;
            } else if (selectedIndex == 3) {
                BitmapSticker sticker = new BitmapSticker(getContext(), frameRegion3.getBounds().left, frameRegion3.getBounds().top, bitmap, false);
                float scale = Math.max((float) (frameRegion3.getBounds().right - frameRegion3.getBounds().left) / bitmap.getWidth(), (float) (frameRegion3.getBounds().bottom - frameRegion3.getBounds().top) / bitmap.getHeight());
                sticker.setStickerWidth(bitmap.getWidth() * scale);
                sticker.setStickerHeight(bitmap.getHeight() * scale);
                sticker.setScaleWidth(bitmap.getWidth() * scale);
                sticker.setScaleHeight(bitmap.getHeight() * scale);
                sticker.updateCorners();
                photos[selectedIndex] = sticker;
            }
        }
        // One load per `setImagePath` call. Later layout passes only rebuild the frames.
        this.needsReload = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees the event before any selection changes below, and its return value is
        // ignored.
        gestureDetector.onTouchEvent(event);
        touchX = event.getX();
        touchY = event.getY();
        // This runs before the ACTION_DOWN branch updates `selectedIndex`. On a down event, the
        // sticker that gets the event is the one picked by the previous gesture.
        if (selectedIndex >= 0 && photos[selectedIndex] != null) {
            Sticker curImage = photos[selectedIndex];
            curImage.handleTouchEvent(event);
        }

        // Records where the gesture starts and picks the slot whose region holds the point.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            startTouchX = downX;
            startTouchY = downY;

            // Regions are tested in slot order, so a point inside two regions selects the lower
            // index.
            if (frameRegion0.contains((int) event.getX(), (int) event.getY())) {
                selectedIndex = 0;
            } else if (frameRegion1.contains((int) event.getX(), (int) event.getY())) {
                selectedIndex = 1;
            } else if (frameRegion2.contains((int) event.getX(), (int) event.getY())) {
                selectedIndex = 2;
            } else if (frameRegion3.contains((int) event.getX(), (int) event.getY())) {
                selectedIndex = 3;
            } else {
                selectedIndex = -1;
            }
            //If no sticker was touched, then return
            if (selectedIndex < 0) {
                // A touch outside every frame clears the selection, and later moves and up events
                // do nothing.
                return true;
            }
            // An empty frame stays selected, so the tap listener and `setImagePath` can fill it.
            if (photos[selectedIndex] == null) {
                return true;
            }
            //Check if finger is inside the current picture
            if (photos[selectedIndex].isTouchInside(downX, downY)) {
                photos[selectedIndex].setSelected(true);
                // Start values are saved here because the move branches measure from them while
                // the sticker keeps changing.
                startCenterX = photos[selectedIndex].getCenterX();
                startCenterY = photos[selectedIndex].getCenterY();
                startRotation = photos[selectedIndex].getRotation();
                //Finger near the center point
                if (downX <= photos[selectedIndex].getCenterX() + touchSlop
                        && downX >= photos[selectedIndex].getCenterX() - touchSlop
                        && downY <= photos[selectedIndex].getCenterY() + touchSlop
                        && downY >= photos[selectedIndex].getCenterY() - touchSlop) {
                    moveMode = true;
                } else {
                    moveMode = false;
                }
                //Finger near the rotate handle
                if (downX <= photos[selectedIndex].getRotateHandleX() + touchSlop
                        && downX >= photos[selectedIndex].getRotateHandleX() - touchSlop
                        && downY <= photos[selectedIndex].getRotateHandleY() + touchSlop
                        && downY >= photos[selectedIndex].getRotateHandleY() - touchSlop) {
                    scaleMode = true;
                } else {
                    scaleMode = false;
                }

                //Finger near the scale handle
                if (downX <= photos[selectedIndex].getScaleHandleX() + touchSlop
                        && downX >= photos[selectedIndex].getScaleHandleX() - touchSlop
                        && downY <= photos[selectedIndex].getScaleHandleY() + touchSlop
                        && downY >= photos[selectedIndex].getScaleHandleY() - touchSlop) {
                    rotateMode = true;
                } else {
                    rotateMode = false;
                }
            } else {
                photos[selectedIndex].setSelected(false);
            }
        }
        // Each move applies one step of the mode chosen on ACTION_DOWN.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // Delta from the previous event, because `downX`/`downY` are updated at the end of
            // this branch. Example: down at x 100, moves to 110 then 115 give dx 10 then 5.
            float dx = touchX - downX;
            float dy = touchY - downY;
            //If no sticker was selected, then return
            if (selectedIndex < 0) {
                invalidate();
                return true;
            }
            Sticker curImage = photos[selectedIndex];
            //If there is not image on the current selected buffer then return
            if (curImage == null || curImage.locked) {
                invalidate();
                return true;
            }
            // Only a sticker that was hit on ACTION_DOWN reacts, since `setSelected(false)` is
            // called otherwise.
            if (curImage.isSelected()) {
                // Resize branch, chosen by the flag set near the scale handle.
                if (rotateMode) {
                    //Resize the picture around the midpoint between its start center and the finger
                    float x0 = (startCenterX + touchX) / 2.0f;
                    float y0 = (startCenterY + touchY) / 2.0f;
                    // The sticker's start center and the finger are opposite ends of a diameter of
                    // this circle. Example: center (0,0), finger (60,80) give midpoint (30,40) and
                    // radius 50.
                    float radius = (float) Math.sqrt(Math.pow(touchX - startCenterX, 2.0) + Math.pow(touchY - startCenterY, 2.0)) / 2.0f;
                    // −0.017453293 is −π/180. It turns degrees into radians with the sign flipped
                    // to match the sine/cosine point formula used here.
                    float rpx = x0 - (float) (Math.sin(startRotation * -0.017453293) * radius);
                    float rpy = y0 - (float) (Math.cos(startRotation * -0.017453293) * radius);
                    double cacheRot = 180.0 - Math.toDegrees(ImageUtils.angleBetween(rpx, rpy, touchX, touchY, x0, y0));
                    double cornerRot = ((startRotation + 180.0f) + cacheRot) * -0.017453293;
                    // This corner point lies on the same circle, so it forms a right angle with
                    // the center and the finger. The two distances below are the sides of a right
                    // triangle whose long side is the center-to-finger line.
                    float cacheScx = x0 - (float) (Math.sin(cornerRot) * radius);
                    float cacheScy = y0 - (float) (Math.cos(cornerRot) * radius);
                    // In the example, `hA²` + `hB²` = 100² = 10000, whatever angle the corner
                    // point sits at.
                    float hA = (float) Math.sqrt(Math.pow(startCenterX - cacheScx, 2.0) + Math.pow(startCenterY - cacheScy, 2.0));
                    float hB = (float) Math.sqrt(Math.pow(touchX - cacheScx, 2.0) + Math.pow(touchY - cacheScy, 2.0));
                    double rot = -cacheRot * -0.017453293;
                    // The new top-left position is another point on the circle, found from
                    // `cacheRot` alone.
                    float X = x0 - (float) (Math.sin(rot) * radius);
                    float Y = y0 - (float) (Math.cos(rot) * radius);
                    // A side is applied only when it is larger than the fitted base size, so this
                    // gesture can enlarge a picture but never make it smaller than its fitted
                    // size.
                    if (hB > photos[selectedIndex].getStickerWidth()) {
                        photos[selectedIndex].setScaleWidth(hB);
                        photos[selectedIndex].setPositionX(X);
                        photos[selectedIndex].setPositionY(Y);
                    }
                    if (hA > photos[selectedIndex].getStickerHeight()) {
                        photos[selectedIndex].setScaleHeight(hA);
                        photos[selectedIndex].setPositionX(X);
                        photos[selectedIndex].setPositionY(Y);
                    }
                } else if (scaleMode) {
                    // The center is taken from the current position and current size, truncated to
                    // whole pixels.
                    int centerX = (int) (photos[selectedIndex].getPositionX() + (photos[selectedIndex].getCurrentWidth() / 2.0f));
                    int centerY = (int) (photos[selectedIndex].getPositionY() + (photos[selectedIndex].getCurrentHeight() / 2.0f));
                    // The angle is measured from the first touch, not the previous event, so the
                    // rotation is set absolutely from `startRotation`. Errors do not build up
                    // across moves.
                    double angle = ImageUtils.angleBetween(startTouchX, startTouchY, touchX, touchY, centerX, centerY);
                    // Both parts are truncated to whole degrees separately before being added.
                    photos[selectedIndex].setRotation((int) startRotation + (int) Math.toDegrees(angle));

                } else if (moveMode) {
                    //Keep the center lock only while the finger stays near the center
                    if (touchX <= photos[selectedIndex].getCenterX() + touchSlop
                            && touchX >= photos[selectedIndex].getCenterX() - touchSlop
                            && touchY <= photos[selectedIndex].getCenterY() + touchSlop
                            && touchY >= photos[selectedIndex].getCenterY() - touchSlop) {
                        moveMode = true;
                    } else {
                        moveMode = false;
                    }
                    //Otherwise move the picture along with the finger
                } else {
                    // Plain drag: the picture moves by the step since the last event.
                    photos[selectedIndex].setPositionX(photos[selectedIndex].getPositionX() + dx);
                    photos[selectedIndex].setPositionY(photos[selectedIndex].getPositionY() + dy);
                }
            }

            // Sets the reference point for the next move's delta.
            downX = touchX;
            downY = touchY;
        }
        // Ends the gesture and clears every mode flag, so the next ACTION_DOWN starts fresh.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (selectedIndex < 0) {
                return true;
            }
            //If there is not image on the current selected buffer then return
            if (photos[selectedIndex] == null) {
                return true;
            }

            //A tap on the center removes the picture
            if (moveMode) {
                // moveMode is still true here only if the finger never left the center box. The
                // path is forgotten too, so a multi-image reload leaves the slot empty.
                photos[selectedIndex] = null;
                imagePaths[selectedIndex] = null;
            }
            // Rotation is measured again from the sticker on the next ACTION_DOWN.
            startRotation = 0;
            moveMode = false;
            rotateMode = false;
            scaleMode = false;
        }
        // Redraws after every event that got this far, including ACTION_DOWN.
        invalidate();
        return true;
    }
    /**
     * Records a picked image and asks for a layout pass. `onLayout` does the decoding and
     * placement. The target slot is the one selected when this is called, set by a touch or by
     * `setClickedFrameIndex`. The flag is saved for every later reload, not just this one.
     */
    public void setImagePath(String path, boolean isChunkedUpload) {
        usesMultipleImages = isChunkedUpload;
        imagePath = path;
        needsReload = true;
        // With no selection, only `imagePath` is kept. In multi-image mode nothing is stored for a
        // slot.
        if (this.selectedIndex >= 0) {
            this.imagePaths[selectedIndex] = path;
        }
        // Loading waits for `onLayout`, so it happens only after the frame regions are rebuilt.
        requestLayout();
    }

    /**
     * Chooses the slot that the next `setImagePath`, `setZoom` and tap acts on. The value is not
     * range-checked, and a touch event overwrites it.
     */
    public void setClickedFrameIndex(int index) {
        this.selectedIndex = index;
    }

    /**
     * Picks the frame shapes, types 0 to 8, and rebuilds them at the current size.
     */
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        // Only the frames change. Pictures already placed keep their positions and sizes.
        computeLayout();
    }

    /**
     * Sets the spacing from a dp value, halved as at construction, and never below `minGap`.
     * Frames are rebuilt at once.
     */
    public void setGap(float value) {
        // Example: a value of 10 gives 5 dp. A value of 2 gives 1 dp, which is below 2 dp, so
        // `minGap` is used.
        float TMP_value = ImageUtils.dpToPx(value / 2, getContext());
        if (TMP_value >= minGap) {
            this.gap = TMP_value;
        } else {
            this.gap = minGap;
        }
        computeLayout();
    }

    /**
     * Sets the selected sticker's size as a fraction of its fitted base size. This is not relative
     * to its current size, so repeated calls with the same value give the same result.
     */
    public void setZoom(float value) {
        if (selectedIndex >= 0 && photos[selectedIndex] != null) {
            // The width becomes base × (1 + value/200). Example: value 100 gives 1.5×, value 0
            // restores the fitted size, and −200 gives zero.
            photos[selectedIndex].setScaleWidth(photos[selectedIndex].getStickerWidth() + value / 200.0f * photos[selectedIndex].getStickerWidth());
            photos[selectedIndex].setScaleHeight(photos[selectedIndex].getStickerHeight() + value / 200.0f * photos[selectedIndex].getStickerHeight());

            // Corner points are refreshed so handle positions and hit tests follow the new size.
            photos[selectedIndex].updateCorners();
        }
        invalidate();
    }

    /**
     * Recolours every empty frame at the next draw.
     */
    public void setBoundaryColor(int color) {
        boundaryPaint.setColor(color);
        invalidate();
    }

    /**
     * Replaces any earlier listener. When this is null, taps on empty frames do nothing.
     */
    public void setOnImagePickListener(ImagePickListener imagePickListener) {
        this.pickListener = imagePickListener;
    }




}
