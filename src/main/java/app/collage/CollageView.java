/*
 * Draws a collage of five frame shapes, using one of four layouts, and lets the user fill each
 * frame with a picture and then move, scale, rotate or remove it. updateFramePaths rebuilds the
 * frame geometry as matching Path and Region pairs whenever the layout, gap or view size changes.
 * onDraw clips to each path, and touch handling hit-tests the regions. setImage only records paths
 * and sets a flag, so decoding happens in the next onLayout, after the frame bounds are known.
 * selectedIndex is shared state: a touch-down picks the frame under the finger, and setImage,
 * setZoom, the tap listener and the drag logic all act on that slot.
 */
package app.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import app.image.BitmapSticker;
import app.image.Sticker;
import app.listener.ImagePickListener;
import app.util.ImageUtils;

/**
 * Index i of stickerItems and imagePaths belongs to framePathN and frameRegionN, where N = i + 1,
 * and every per-frame branch below keeps that mapping.
 */
public class CollageView extends View {
    /**
     * Fills any frame whose slot is empty. A new Paint defaults to fill style and black, so empty
     * frames show as solid black shapes until setBoundaryColor sets a colour.
     */
    private Paint borderPaint;

    /**
     * Chooses which branch of onLayout loads images. When true, every stored path that needs it is
     * reloaded; when false, only imagePath is decoded into the selected slot.
     */
    private boolean multiImage = false;
    private BitmapSticker[] stickerItems = new BitmapSticker[5];
    private String[] imagePaths = new String[5];
    /**
     * The slot, 0 to 4, that setImage, setZoom, the drags and the tap listener act on, or -1 after
     * a touch-down outside every frame. It starts at 0, so a first setImage fills frame 1.
     */
    private int selectedIndex = 0;
    /**
     * Path from the latest setImage call. Only the single-image branch of onLayout reads it.
     */
    private String imagePath;
    /**
     * Position of the current event in view coordinates, set at the start of each onTouchEvent.
     */
    private float touchX, touchY;

    /**
     * Replaced with new objects by each updateFramePaths call. onDraw draws nothing until all five
     * exist.
     */
    private Path framePath1, framePath2, framePath3, framePath4, framePath5;
    /**
     * Created once and refilled through setPath. They serve as touch hit areas and, through
     * getBounds, as the placement box for newly loaded stickers.
     */
    private Region frameRegion1, frameRegion2, frameRegion3, frameRegion4, frameRegion5;

    /**
     * Fed every event first in onTouchEvent. Only its single-tap callback is used.
     */
    private GestureDetector gestureDetector;
    private ImagePickListener pickListener;

    private boolean needsImageLoad = false; // images are decoded on the next layout pass
    private DisplayMetrics displayMetrics;

    /**
     * Inset around and between frames, in pixels, set by setGap. It stays 0 until setGap is
     * called, so until then neighbouring frames meet edge to edge.
     */
    private float framePadding;
    /**
     * Lower bound that setGap applies to framePadding.
     */
    private float minPadding;

    /**
     * The regions are made here once. The paths stay null until the first updateFramePaths, so
     * nothing is drawn before the first layout.
     */
    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint = new Paint();
        frameRegion1 = new Region();
        frameRegion2 = new Region();
        frameRegion3 = new Region();
        frameRegion4 = new Region();
        frameRegion5 = new Region();
        displayMetrics = context.getResources().getDisplayMetrics();
        // The detector is fed before the removal step in the ACTION_UP branch. So a centre tap
        // that empties a slot does not also ask for a picture on that same tap; the next tap on
        // the now empty frame does.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // An empty frame, chosen by this tap's ACTION_DOWN, asks for an image.
                if (selectedIndex >= 0 && stickerItems[selectedIndex] == null && pickListener != null) {
                    // getX() and getY() add the view's own offset within its parent, so the
                    // listener receives parent coordinates rather than view coordinates.
                    pickListener.onPickRequested(getX() + e.getX(), getY() + e.getY());
                }
                // Returning true marks the tap as consumed. onTouchEvent does not read the
                // detector's result either way.
                return true;
            }
        });
    }

    /**
     * Receives pick requests for empty frames. While it is null, taps on empty frames do nothing.
     */
    public void setOnImagePickListener(ImagePickListener listener) {
        this.pickListener = listener;
    }

    /**
     * Selects the frame shapes in updateFramePaths. Only the values 0 to 3 have geometry.
     */
    private int layoutMode = 0;

    /**
     * Previous touch position, used for the per-event delta of a plain drag.
     */
    private float lastX, lastY;

    /**
     * Touch-down point, which serves as the fixed starting ray when measuring rotation.
     */
    private float downX, downY;

    /**
     * Half-width, in pixels, of the square hit box around the centre, rotate and scale handles. A
     * touch counts as on a handle when both its x and y distances from the handle are at most 30.
     */
    private float handleTolerance = 30;
    /**
     * Set on touch-down by three independent handle tests. On ACTION_MOVE the scale flag wins over
     * rotate and rotate over move; with none set, the sticker follows the finger delta.
     */
    private boolean moveDragActive;
    private boolean rotateDragActive;
    private boolean scaleDragActive;
    /**
     * Captured on touch-down, so rotation and scale are computed from the gesture start instead of
     * being accumulated event by event.
     */
    private float startRotation;
    private float startCenterX;
    private float startCenterY;

    /**
     * True only when all five slots hold a sticker. A slot emptied by a centre tap makes it false
     * again.
     */
    public boolean hasAllImages() {
        for (int i = 0; i < stickerItems.length; i++){
            if (stickerItems[i] == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Recycles each sticker's bitmap and clears the sticker's reference via setBitmap(null). The
     * stickers themselves stay in their slots, so hasAllImages returns the same result as before.
     */
    public void recycleImages() {
        for (int i = 0; i < stickerItems.length; i++){
            if (stickerItems[i] != null && stickerItems[i].getBitmap() != null) {
                stickerItems[i].getBitmap().recycle();
                stickerItems[i].setBitmap(null);
            }
        }

    }

    /**
     * Decoding is deferred to onLayout through requestLayout. In multi-image mode onLayout loads
     * each stored path whose slot is empty or selected; in single mode only the selected slot is
     * replaced. With selectedIndex -1, imagePaths is left unchanged.
     */
    public void setImage(String imagePath, boolean multiImage) {
        this.multiImage = multiImage;
        this.imagePath = imagePath;
        // onLayout checks this flag; without it, a layout pass only rebuilds the frames.
        needsImageLoad = true;
        if (selectedIndex >= 0) {
            imagePaths[selectedIndex] = imagePath;
        }
        // requestLayout schedules the onLayout pass that does the decoding, so nothing from the
        // new path is drawn before that pass runs.
        requestLayout();
    }

    /**
     * Rebuilds all five frame paths and their regions from the current width, height, framePadding
     * and layoutMode, then redraws. Each mode derives an inner offset as a fraction of getWidth()
     * - 4 * framePadding, so the shapes scale with the view width. Before the first layout
     * getWidth() is 0, and the shapes have no useful size until onLayout calls this again.
     */
    public void updateFramePaths() {
        // Mode 0 has four trapezoids along the left, top, right and bottom edges around a centre
        // rectangle. In a 1000 x 1000 view with framePadding 10, padding = 0.2 * 960 = 192. Frame
        // 1 then runs from (10,15) and (10,985) to (202,793) and (202,207).
        if (layoutMode == 0) {
            float half = (getWidth() - 4f * framePadding);
            float padding = half * 0.2f;

            framePath1 = new Path();
            framePath1.moveTo(framePadding, framePadding + framePadding / 2);
            framePath1.lineTo(framePadding, getHeight() - framePadding - framePadding / 2);
            framePath1.lineTo(padding + framePadding, getHeight() - padding - framePadding - framePadding / 2);
            framePath1.lineTo(padding + framePadding, padding + framePadding + framePadding / 2);
            framePath1.close();

            // One RectF is reused: computeBounds overwrites it for each frame before that frame's
            // setPath.
            RectF bounds = new RectF();
            framePath1.computeBounds(bounds, true);
            // setPath needs a clip region. Using the path's own bounds, truncated to whole pixels,
            // keeps essentially the whole shape inside the region that onTouchEvent tests and
            // onLayout places stickers in.
            frameRegion1.setPath(framePath1, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            framePath2 = new Path();
            framePath2.moveTo(framePadding + framePadding / 2, framePadding);
            framePath2.lineTo(getWidth() - framePadding - framePadding / 2, framePadding);
            framePath2.lineTo(getWidth() - padding - framePadding - framePadding / 2, padding + framePadding);
            framePath2.lineTo(padding + framePadding + framePadding / 2, padding + framePadding);
            framePath2.close();
            framePath2.computeBounds(bounds, true);
            frameRegion2.setPath(framePath2, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            framePath3 = new Path();
            framePath3.moveTo(getWidth() - framePadding, framePadding + framePadding / 2);
            framePath3.lineTo(getWidth() - framePadding, getHeight() - framePadding - framePadding / 2);
            framePath3.lineTo(getWidth() - padding - framePadding, getHeight() - padding - framePadding - framePadding / 2);
            framePath3.lineTo(getWidth() - padding - framePadding, padding + framePadding + framePadding / 2);
            framePath3.close();
            framePath3.computeBounds(bounds, true);
            frameRegion3.setPath(framePath3, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            framePath4 = new Path();
            framePath4.moveTo(framePadding + framePadding / 2, getHeight() - framePadding);
            framePath4.lineTo(getWidth() - framePadding - framePadding / 2, getHeight() - framePadding);
            framePath4.lineTo(getWidth() - padding - framePadding - framePadding / 2, getHeight() - padding - framePadding);
            framePath4.lineTo(padding + framePadding + framePadding / 2, getHeight() - padding - framePadding);
            framePath4.close();
            framePath4.computeBounds(bounds, true);
            frameRegion4.setPath(framePath4, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            framePath5 = new Path();
            // The centre rectangle is inset by padding + 2 * framePadding, one framePadding beyond
            // the trapezoids' inner edges, which leaves a gap of framePadding. In the example it
            // spans (212,212) to (788,788), ten pixels from frame 1's inner edge at 202.
            framePath5.moveTo(padding + framePadding * 2, padding + framePadding * 2);
            framePath5.lineTo(getWidth() - padding - framePadding * 2, padding + framePadding * 2);
            framePath5.lineTo(getWidth() - padding - framePadding * 2, getHeight() - padding - framePadding * 2);
            framePath5.lineTo(padding + framePadding * 2, getHeight() - padding - framePadding * 2);
            framePath5.close();
            framePath5.computeBounds(bounds, true);
            frameRegion5.setPath(framePath5, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

        } else if (layoutMode == 1) {
            // Mode 1 divides the view into two columns and two rows of width x height, with
            // framePadding between them. Each corner pentagon has a diagonal cut toward the
            // centre, where a diamond sits. With 1000 x 1000 and framePadding 10, width = height =
            // 485 and padding = 192, so frame 1 is (10,10), (10,495), (202,495), (495,202),
            // (495,10).
            float width = (getWidth() - 3f * framePadding) / 2f;
            float height = (getHeight() - 3f * framePadding) / 2f;
            float half = (getWidth() - 4f * framePadding);
            float padding = half *0.2f; // Leave a bit of padding for the diagonal

            // Top-left frame
            framePath1 = new Path();
            framePath1.moveTo(framePadding, framePadding);
            framePath1.lineTo(framePadding, framePadding + height);
            framePath1.lineTo(framePadding + padding, framePadding + height);
            framePath1.lineTo(framePadding + width, framePadding + padding);
            framePath1.lineTo(framePadding + width, framePadding);
            framePath1.close();
            RectF bounds = new RectF();
            framePath1.computeBounds(bounds, true);
            frameRegion1.setPath(framePath1, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            // Top-right frame
            framePath2 = new Path();
            framePath2.moveTo(framePadding * 2 + width, framePadding);
            framePath2.lineTo(getWidth() - framePadding, framePadding);
            framePath2.lineTo(getWidth() - framePadding, framePadding + height);
            framePath2.lineTo(getWidth() - padding - framePadding, framePadding + height);
            framePath2.lineTo(framePadding * 2 + width, framePadding + padding);
            framePath2.close();
            framePath2.computeBounds(bounds, true);
            frameRegion2.setPath(framePath2, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            // Bottom-left frame
            framePath3 = new Path();
            framePath3.moveTo(framePadding, framePadding * 2 + height);
            framePath3.lineTo(framePadding, getHeight() - framePadding);
            framePath3.lineTo(framePadding + width, getHeight() - framePadding);
            framePath3.lineTo(framePadding + width, getHeight() - framePadding - padding);
            framePath3.lineTo(framePadding + padding, framePadding * 2 + height);
            framePath3.close();
            framePath3.computeBounds(bounds, true);
            frameRegion3.setPath(framePath3, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            // Bottom-right frame
            framePath4 = new Path();
            framePath4.moveTo(getWidth() - padding - framePadding, framePadding * 2 + height);
            framePath4.lineTo(getWidth() - framePadding, framePadding * 2 + height);
            framePath4.lineTo(getWidth() - framePadding, getHeight() - framePadding);
            framePath4.lineTo(framePadding * 2 + width, getHeight() - framePadding);
            framePath4.lineTo(framePadding * 2 + width, getHeight() - framePadding - padding);
            framePath4.close();
            framePath4.computeBounds(bounds, true);
            frameRegion4.setPath(framePath4, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            // Diamond in the middle
            framePath5 = new Path();
            // getWidth() / 2 and getHeight() / 2 are int divisions, so for an odd size the
            // diamond's points sit half a pixel off centre. In the example its left and top
            // corners are (212,500) and (500,212), parallel to frame 1's cut.
            framePath5.moveTo(getWidth() / 2, padding + framePadding * 2);
            framePath5.lineTo(getWidth() - padding - framePadding * 2, getHeight() / 2);
            framePath5.lineTo(getWidth() / 2, getHeight() - padding - framePadding * 2);
            framePath5.lineTo(padding + framePadding * 2, getHeight() / 2);
            framePath5.close();
            framePath5.computeBounds(bounds, true);
            frameRegion5.setPath(framePath5, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));


        } else if (layoutMode == 2) {
            // Mode 2 has thin slanted strips in the four corners, at top and bottom, and a tall
            // hexagon between them. A strip is padding deep at its outer side and padding / 2 deep
            // at its inner side. With 1000 x 1000 and framePadding 10, width = 485 and padding =
            // 0.3 * 960 = 288, so frame 1 is (10,10), (10,298), (495,154), (495,10).
            float width = (getWidth() - 3f * framePadding) / 2f;
            float height = getHeight();

            float half = (getWidth() - 4f * framePadding);
            float padding = half * 0.3f; // Leave a bit of padding for the diagonal

            // Top-left frame
            framePath1 = new Path();
            framePath1.moveTo(framePadding, framePadding);
            framePath1.lineTo(framePadding, framePadding + padding);
            framePath1.lineTo(framePadding + width, framePadding + padding / 2);
            framePath1.lineTo(framePadding + width, framePadding);
            framePath1.close();
            RectF bounds = new RectF();
            framePath1.computeBounds(bounds, true);
            frameRegion1.setPath(framePath1, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            // Top-right frame
            framePath2 = new Path();
            framePath2.moveTo(framePadding * 2 + width, framePadding);
            framePath2.lineTo(getWidth() - framePadding, framePadding);
            framePath2.lineTo(getWidth() - framePadding, framePadding + padding);
            framePath2.lineTo(framePadding * 2 + width, framePadding + padding / 2);
            framePath2.close();
            framePath2.computeBounds(bounds, true);
            frameRegion2.setPath(framePath2, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            // Bottom-left frame
            framePath3 = new Path();
            framePath3.moveTo(framePadding, getHeight() - framePadding - padding);
            framePath3.lineTo(framePadding, getHeight() - framePadding);
            framePath3.lineTo(framePadding + width, getHeight() - framePadding);
            framePath3.lineTo(framePadding + width, getHeight() - framePadding - padding/2);
            framePath3.close();
            framePath3.computeBounds(bounds, true);
            frameRegion3.setPath(framePath3, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            // Bottom-right frame
            framePath4 = new Path();
            framePath4.moveTo(framePadding*2 + width, getHeight() - framePadding - padding/2);
            framePath4.lineTo(framePadding *2 + width, getHeight() - framePadding );
            framePath4.lineTo(getWidth() - framePadding, getHeight() - framePadding);
            framePath4.lineTo(getWidth() - framePadding, getHeight() - framePadding - padding);
            framePath4.close();
            framePath4.computeBounds(bounds, true);
            frameRegion4.setPath(framePath4, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            // Hexagon in the middle
            framePath5 = new Path();
            // The hexagon's corners come out at (500,164), (990,308), (990,692), (500,836),
            // (10,692) and (10,308) in the example. At the side edges each corner sits
            // framePadding beyond the nearest strip corner, for example 308 against 298.
            framePath5.moveTo(getWidth() / 2, framePadding * 2 + padding / 2);
            framePath5.lineTo(getWidth() - framePadding, framePadding * 2 + padding);
            framePath5.lineTo(getWidth() - framePadding, getHeight() - (framePadding * 2 + padding));
            framePath5.lineTo(getWidth() / 2, getHeight() - (framePadding * 2 + padding / 2));
            framePath5.lineTo(framePadding, getHeight() - (framePadding * 2 + padding));
            framePath5.lineTo(framePadding, framePadding * 2 + padding);

            framePath5.close();
            framePath5.computeBounds(bounds, true);
            frameRegion5.setPath(framePath5, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));


        } else if (layoutMode == 3) {
            // Mode 3 is a square turned about the view centre, with a triangle on each side
            // reaching from one view edge to one corner of the square. ratio is always 1, so angle
            // is always 45 degrees. The radius depends only on the width, while the centre uses
            // both width and height.
            float width = (getWidth() - 4f * framePadding);
            float half = width * 0.4f;// Leave a bit of padding for the diagonal

            float x1, y1, x2, y2, x3, y3, x4, y4;

            x1 = (getWidth() / 2);
            x2 = (getWidth() / 2);
            x3 = (getWidth() / 2);
            x4 = (getWidth() / 2);
            y1 = (getHeight() / 2);
            y2 = (getHeight() / 2);
            y3 = (getHeight() / 2);
            y4 = (getHeight() / 2);

            double ratio = (0.5f * half) / (0.5f * half);
            double angle = Math.atan(ratio) * 180 / Math.PI; // Convert to degrees
            // radi is half the diagonal of a half x half square, truncated twice: first by the int
            // cast of the square root, then by the integer division. With width 1000 and
            // framePadding 10, half = 0.4 * 960 = 384, and sqrt(2 * 384²) = 543.06 becomes 543,
            // then 543 / 2 = 271.
            int radi = (int) Math.sqrt(half* half + half * half) / 2;
            double angle1;
            angle1 = 25 + angle;
            // Multiplying by -0.017453293 turns degrees into negated radians, so each corner is x
            // = cx + radi * sin(a), y = cy - radi * cos(a). The corners therefore lie at 70, 160,
            // 250 and 340 degrees, measured clockwise from straight up: the 45-degree corners of
            // an axis-aligned square turned a further 25 degrees.
            angle1 = (angle1 * (-0.017453293));

            // x2 and y2 still hold the centre at this point, so x1 and y1 must be computed before
            // x2 and y2 are overwritten below. With a 1000 x 1000 view and radi 271, corner 1 is
            // about (754.7, 407.3).
            x1 = x2 - (float) (radi * Math.sin(angle1));
            y1 = y2 - (float) (radi * Math.cos(angle1));
            angle1 = 25 + angle + 180;
            angle1 = (angle1 * (-0.017453293));
            // Corner 2 is opposite corner 1, at about (245.3, 592.7) in the example.
            x2 = x2 - (float) (radi * Math.sin(angle1));
            y2 = y2 - (float) (radi * Math.cos(angle1));
            angle = Math.atan(ratio) * 180 / Math.PI; // Convert to degrees
            angle1 = (25+angle+90) * (-0.017453293);
            // Corners 3 and 4 complete the square at 160 and 340 degrees, at about (592.7, 754.7)
            // and (407.3, 245.3).
            x3 = x3 - (float) (radi * Math.sin(angle1));
            y3 = y3 - (float) (radi * Math.cos(angle1));
            angle1 = (25 + angle + 270) * (-0.017453293);
            x4 = x4 - (float) (radi * Math.sin(angle1));
            y4 = y4 - (float) (radi * Math.cos(angle1));

            // Left triangle
            framePath1 = new Path();
            // Each triangle's base lies along one view edge, shortened by framePadding / 2 at both
            // ends. Its apex is a square corner pushed framePadding further outward on both axes,
            // for example (397.3, 235.3) for this left triangle in the example.
            framePath1.moveTo(x4-framePadding, y4-framePadding);
            framePath1.lineTo(framePadding, getHeight() - (framePadding + (framePadding / 2)));
            framePath1.lineTo(framePadding, framePadding + (framePadding / 2));
            framePath1.close();
            RectF bounds = new RectF();
            framePath1.computeBounds(bounds, true);
            frameRegion1.setPath(framePath1, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            // Top triangle
            framePath2 = new Path();
            framePath2.moveTo(x1+framePadding, y1-framePadding);
            framePath2.lineTo(framePadding + (framePadding / 2), framePadding);
            framePath2.lineTo(getWidth() - (framePadding + (framePadding / 2)), framePadding);
            framePath2.close();
            framePath2.computeBounds(bounds, true);
            frameRegion2.setPath(framePath2, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            // Right triangle
            framePath3 = new Path();
            framePath3.moveTo(x3+framePadding, y3+framePadding);
            framePath3.lineTo(getWidth() - framePadding, framePadding + (framePadding / 2));
            framePath3.lineTo(getWidth() - framePadding, getHeight() - (framePadding + (framePadding / 2)));
            framePath3.close();
            framePath3.computeBounds(bounds, true);
            frameRegion3.setPath(framePath3, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            // Bottom triangle
            framePath4 = new Path();
            framePath4.moveTo(x2-framePadding, y2+framePadding);
            framePath4.lineTo(framePadding + (framePadding / 2), getHeight() - framePadding);
            framePath4.lineTo(getWidth() - (framePadding + (framePadding / 2)), getHeight() - framePadding);
            framePath4.close();
            framePath4.computeBounds(bounds, true);
            frameRegion4.setPath(framePath4, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            // Rotated square in the middle
            framePath5 = new Path();
            // The square is traced through its corners at 340, 70, 160 and 250 degrees, clockwise
            // around the centre.
            framePath5.moveTo(x4, y4);
            framePath5.lineTo(x1, y1);
            framePath5.lineTo(x3, y3);
            framePath5.lineTo(x2, y2);
            framePath5.close();
            framePath5.computeBounds(bounds, true);
            frameRegion5.setPath(framePath5, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));


        }


        // This method never moves or resizes stickers that are already placed, so after a layout
        // or gap change they keep their previous coordinates.
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // All five paths exist only after updateFramePaths has run with a mode from 0 to 3.
        if (framePath1 != null && framePath2 != null && framePath3 != null && framePath4 != null && framePath5 != null) {
            // Each frame gets its own save, clipPath and restore. The clip cuts a sticker that is
            // larger than its frame down to the shape. restore is needed so the next frame's clip
            // starts from the full canvas instead of intersecting with this one.
            canvas.save();
            canvas.clipPath(framePath1);

            if (stickerItems[0] != null){
                stickerItems[0].draw(canvas, getContext());
            } else {
                // An empty slot shows its frame filled with borderPaint.
                canvas.drawPath(framePath1, borderPaint);
            }

            canvas.restore();

            canvas.save();
            canvas.clipPath(framePath2);

            if (stickerItems[1] != null){
                stickerItems[1].draw(canvas, getContext());
            } else {
                canvas.drawPath(framePath2, borderPaint);
            }

            canvas.restore();

            canvas.save();
            canvas.clipPath(framePath3);

            if (stickerItems[2] != null){
                stickerItems[2].draw(canvas, getContext());
            } else {
                canvas.drawPath(framePath3, borderPaint);
            }

            canvas.restore();

            canvas.save();
            canvas.clipPath(framePath4);

            if (stickerItems[3] != null){
                stickerItems[3].draw(canvas, getContext());
            } else {
                canvas.drawPath(framePath4, borderPaint);
            }

            canvas.restore();

            canvas.save();
            canvas.clipPath(framePath5);

            if (stickerItems[4] != null){
                stickerItems[4].draw(canvas, getContext());
            } else {
                canvas.drawPath(framePath5, borderPaint);
            }

            canvas.restore();
        }
    }




    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Frames are rebuilt on every layout pass before any image is placed, so the region bounds
        // read below match the current size.
        super.onLayout(changed, left, top, right, bottom);
        updateFramePaths();

        // Image work runs only after setImage has set needsImageLoad. Other layout passes, such as
        // size changes, only rebuild the frames.
        if (needsImageLoad && multiImage){
            // Slots without a path are skipped, and a slot that already shows its sticker keeps it
            // unless it is the selected one, so earlier moves and zooms stay.
            for (int i = 0; i < imagePaths.length; i++){
                if (imagePaths[i] == null || stickerItems[i] != null && i != selectedIndex) continue;
                // Half the screen width and height are passed as the decode target.
                Bitmap bitmap = ImageUtils.decodeSampledBitmap(imagePaths[i], (int)(displayMetrics.widthPixels * 0.5f), (int)(displayMetrics.heightPixels * 0.5f));
                // A file that can't be decoded leaves its slot as it was.
                if (bitmap == null) continue;
                // The five branches differ only in which region they read: slot i uses
                // frameRegion(i+1). Each sticker starts at the top-left of its region's bounds and
                // is sized to cover the whole bounding box while keeping the bitmap's aspect
                // ratio.
                if (i == 0){
                    BitmapSticker sticker = new BitmapSticker(getContext(), frameRegion1.getBounds().left, frameRegion1.getBounds().top, bitmap, false);
                    // Cover fit: taking the larger ratio makes both sides reach at least the
                    // bounds. Mode 0 frame 1 in a 1000 x 1000 view with framePadding 10 has 192 x
                    // 970 bounds. A 1000 x 800 bitmap gives max(0.192, 1.2125) = 1.2125, so the
                    // sticker is 1212.5 x 970, and the clip in onDraw hides the extra width.
                    float scale = Math.max(
                            (float) (frameRegion1.getBounds().right - frameRegion1.getBounds().left) / bitmap.getWidth(),
                            (float) (frameRegion1.getBounds().bottom - frameRegion1.getBounds().top) / bitmap.getHeight()
                    );

                    // Sticker size and scale size start out equal. setZoom and the scale drag both
                    // measure from the sticker size, so it acts as the base size.
                    sticker.setStickerWidth(bitmap.getWidth() * scale);
                    sticker.setStickerHeight(bitmap.getHeight() * scale);

                    sticker.setScaleWidth(bitmap.getWidth() * scale);
                    sticker.setScaleHeight(bitmap.getHeight() * scale);

                    sticker.updateCorners();

                    stickerItems[i] = sticker;
                }
                else if (i == 1){
                    BitmapSticker sticker = new BitmapSticker(getContext(), frameRegion2.getBounds().left, frameRegion2.getBounds().top, bitmap, false);
                    float scale = Math.max(
                            (float) (frameRegion2.getBounds().right - frameRegion2.getBounds().left) / bitmap.getWidth(),
                            (float) (frameRegion2.getBounds().bottom - frameRegion2.getBounds().top) / bitmap.getHeight()
                    );

                    sticker.setStickerWidth(bitmap.getWidth() * scale);
                    sticker.setStickerHeight(bitmap.getHeight() * scale);

                    sticker.setScaleWidth(bitmap.getWidth() * scale);
                    sticker.setScaleHeight(bitmap.getHeight() * scale);

                    sticker.updateCorners();
                    stickerItems[i] = sticker;
                }
                else if (i == 2){
                    BitmapSticker sticker = new BitmapSticker(getContext(), frameRegion3.getBounds().left, frameRegion3.getBounds().top, bitmap, false);
                    float scale = Math.max(
                            (float) (frameRegion3.getBounds().right - frameRegion3.getBounds().left) / bitmap.getWidth(),
                            (float) (frameRegion3.getBounds().bottom - frameRegion3.getBounds().top) / bitmap.getHeight()
                    );

                    sticker.setStickerWidth(bitmap.getWidth() * scale);
                    sticker.setStickerHeight(bitmap.getHeight() * scale);

                    sticker.setScaleWidth(bitmap.getWidth() * scale);
                    sticker.setScaleHeight(bitmap.getHeight() * scale);
                    sticker.updateCorners();
                    stickerItems[i] = sticker;
                }
                else if (i == 3){
                    BitmapSticker sticker = new BitmapSticker(getContext(), frameRegion4.getBounds().left, frameRegion4.getBounds().top, bitmap, false);
                    float scale = Math.max(
                            (float) (frameRegion4.getBounds().right - frameRegion4.getBounds().left) / bitmap.getWidth(),
                            (float) (frameRegion4.getBounds().bottom - frameRegion4.getBounds().top) / bitmap.getHeight()
                    );

                    sticker.setStickerWidth(bitmap.getWidth() * scale);
                    sticker.setStickerHeight(bitmap.getHeight() * scale);

                    sticker.setScaleWidth(bitmap.getWidth() * scale);
                    sticker.setScaleHeight(bitmap.getHeight() * scale);
                    sticker.updateCorners();
                    stickerItems[i] = sticker;
                }
                else if (i == 4){
                    BitmapSticker sticker = new BitmapSticker(getContext(), frameRegion5.getBounds().left, frameRegion5.getBounds().top, bitmap, false);
                    float scale = Math.max(
                            (float) (frameRegion5.getBounds().right - frameRegion5.getBounds().left) / bitmap.getWidth(),
                            (float) (frameRegion5.getBounds().bottom - frameRegion5.getBounds().top) / bitmap.getHeight()
                    );

                    sticker.setStickerWidth(bitmap.getWidth() * scale);
                    sticker.setStickerHeight(bitmap.getHeight() * scale);

                    sticker.setScaleWidth(bitmap.getWidth() * scale);
                    sticker.setScaleHeight(bitmap.getHeight() * scale);

                    sticker.updateCorners();
                    stickerItems[i] = sticker;
                }
            }
            // Cleared after the loop so that later layout passes do not decode again.
            needsImageLoad = false;
        } else if (needsImageLoad && !multiImage){
            // Single mode reads imagePath, not imagePaths, and builds a fresh sticker at the
            // frame's top-left, so any earlier move or zoom of that slot is lost.
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(imagePath, (int)(displayMetrics.widthPixels * 0.5f), (int)(displayMetrics.heightPixels * 0.5f));
            if (bitmap == null){
                // A failed decode also clears the flag, so the same path is not retried on later
                // layout passes.
                needsImageLoad = false;
                return;
            }
            // With selectedIndex -1, none of the branches match and the decoded bitmap is not
            // stored.
            if (selectedIndex == 0){
                BitmapSticker sticker = new BitmapSticker(getContext(), frameRegion1.getBounds().left, frameRegion1.getBounds().top, bitmap, false);
                float scale = Math.max(
                        (float) (frameRegion1.getBounds().right - frameRegion1.getBounds().left) / bitmap.getWidth(),
                        (float) (frameRegion1.getBounds().bottom - frameRegion1.getBounds().top) / bitmap.getHeight()
                );

                sticker.setStickerWidth(bitmap.getWidth() * scale);
                sticker.setStickerHeight(bitmap.getHeight() * scale);

                sticker.setScaleWidth(bitmap.getWidth() * scale);
                sticker.setScaleHeight(bitmap.getHeight() * scale);

                sticker.updateCorners();

                stickerItems[selectedIndex] = sticker;
            }
            else if (selectedIndex == 1){
                BitmapSticker sticker = new BitmapSticker(getContext(), frameRegion2.getBounds().left, frameRegion2.getBounds().top, bitmap, false);
                float scale = Math.max(
                        (float) (frameRegion2.getBounds().right - frameRegion2.getBounds().left) / bitmap.getWidth(),
                        (float) (frameRegion2.getBounds().bottom - frameRegion2.getBounds().top) / bitmap.getHeight()
                );

                sticker.setStickerWidth(bitmap.getWidth() * scale);
                sticker.setStickerHeight(bitmap.getHeight() * scale);

                sticker.setScaleWidth(bitmap.getWidth() * scale);
                sticker.setScaleHeight(bitmap.getHeight() * scale);

                sticker.updateCorners();
                stickerItems[selectedIndex] = sticker;
            }
            else if (selectedIndex == 2){
                BitmapSticker sticker = new BitmapSticker(getContext(), frameRegion3.getBounds().left, frameRegion3.getBounds().top, bitmap, false);
                float scale = Math.max(
                        (float) (frameRegion3.getBounds().right - frameRegion3.getBounds().left) / bitmap.getWidth(),
                        (float) (frameRegion3.getBounds().bottom - frameRegion3.getBounds().top) / bitmap.getHeight()
                );

                sticker.setStickerWidth(bitmap.getWidth() * scale);
                sticker.setStickerHeight(bitmap.getHeight() * scale);

                sticker.setScaleWidth(bitmap.getWidth() * scale);
                sticker.setScaleHeight(bitmap.getHeight() * scale);
                sticker.updateCorners();
                stickerItems[selectedIndex] = sticker;
            }
            else if (selectedIndex == 3){
                BitmapSticker sticker = new BitmapSticker(getContext(), frameRegion4.getBounds().left, frameRegion4.getBounds().top, bitmap, false);
                float scale = Math.max(
                        (float) (frameRegion4.getBounds().right - frameRegion4.getBounds().left) / bitmap.getWidth(),
                        (float) (frameRegion4.getBounds().bottom - frameRegion4.getBounds().top) / bitmap.getHeight()
                );

                sticker.setStickerWidth(bitmap.getWidth() * scale);
                sticker.setStickerHeight(bitmap.getHeight() * scale);

                sticker.setScaleWidth(bitmap.getWidth() * scale);
                sticker.setScaleHeight(bitmap.getHeight() * scale);
                sticker.updateCorners();
                stickerItems[selectedIndex] = sticker;
            }
            else if (selectedIndex == 4){
                BitmapSticker sticker = new BitmapSticker(getContext(), frameRegion5.getBounds().left, frameRegion5.getBounds().top, bitmap, false);
                float scale = Math.max(
                        (float) (frameRegion5.getBounds().right - frameRegion5.getBounds().left) / bitmap.getWidth(),
                        (float) (frameRegion5.getBounds().bottom - frameRegion5.getBounds().top) / bitmap.getHeight()
                );

                sticker.setStickerWidth(bitmap.getWidth() * scale);
                sticker.setStickerHeight(bitmap.getHeight() * scale);

                sticker.setScaleWidth(bitmap.getWidth() * scale);
                sticker.setScaleHeight(bitmap.getHeight() * scale);

                sticker.updateCorners();
                stickerItems[selectedIndex] = sticker;
            }
            needsImageLoad = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event before the selection below changes. Its tap callback fires
        // on ACTION_UP, after this gesture's ACTION_DOWN has already picked the frame.
        gestureDetector.onTouchEvent(event);

        touchX = event.getX();
        touchY = event.getY();

        // This runs before the ACTION_DOWN hit test. So a touch-down reaches the sticker of the
        // previously selected slot, and later events in the gesture reach the newly selected one.
        if (selectedIndex >= 0 && stickerItems[selectedIndex] != null) {
                stickerItems[selectedIndex].handleTouchEvent(event);
        }

        // getAction() is compared without masking, so a second finger's pointer-down and
        // pointer-up events match none of the three branches and only reach the calls above.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            downX = lastX;
            downY = lastY;
            // Regions are tested in order 1 to 5, so where two overlap the lower-numbered frame
            // wins. A touch outside all of them sets -1, and then no slot is acted on until the
            // next touch-down.
            if (frameRegion1.contains((int) event.getX(), (int) event.getY())) {
                selectedIndex = 0;
            } else if (frameRegion2.contains((int) event.getX(), (int) event.getY())) {
                selectedIndex = 1;
            } else if (frameRegion3.contains((int) event.getX(), (int) event.getY())) {
                selectedIndex = 2;
            } else if (frameRegion4.contains((int) event.getX(), (int) event.getY())) {
                selectedIndex = 3;
            } else if (frameRegion5.contains((int) event.getX(), (int) event.getY())) {
                selectedIndex = 4;
            } else {
                selectedIndex = -1;
            }

            if (selectedIndex < 0) return true;

            // An empty frame stops here; the gesture detector's tap then requests a picture for
            // it.
            if (stickerItems[selectedIndex] == null) return true;

            // Handles only count when the touch lands inside the sticker. The three tests are
            // independent, so one touch can set more than one flag, and ACTION_MOVE resolves them
            // in the order scale, rotate, move.
            if (stickerItems[selectedIndex].isTouchInside(lastX, lastY)) {
                stickerItems[selectedIndex].setSelected(true);
                // The start centre and rotation stay fixed for the whole gesture; the scale and
                // rotate branches measure from them.
                startCenterX = stickerItems[selectedIndex].getCenterX();
                startCenterY = stickerItems[selectedIndex].getCenterY();
                startRotation = stickerItems[selectedIndex].getRotation();

                // A handle is hit when |lastX - handleX| <= 30 and |lastY - handleY| <= 30. For
                // example, a centre at (400, 300) accepts x from 370 to 430 and y from 270 to 330.
                if (lastX <= stickerItems[selectedIndex].getCenterX() + handleTolerance && lastX >= stickerItems[selectedIndex].getCenterX() - handleTolerance
                        && lastY <= stickerItems[selectedIndex].getCenterY() + handleTolerance && lastY >= stickerItems[selectedIndex].getCenterY() - handleTolerance){
                    moveDragActive = true;
                } else moveDragActive = false;
                if (lastX <= stickerItems[selectedIndex].getRotateHandleX() + handleTolerance && lastX >= stickerItems[selectedIndex].getRotateHandleX() - handleTolerance
                        && lastY <= stickerItems[selectedIndex].getRotateHandleY() + handleTolerance && lastY >= stickerItems[selectedIndex].getRotateHandleY() - handleTolerance){
                    rotateDragActive = true;
                } else rotateDragActive = false;
                if (lastX <= stickerItems[selectedIndex].getScaleHandleX() + handleTolerance && lastX >= stickerItems[selectedIndex].getScaleHandleX() - handleTolerance
                        && lastY <= stickerItems[selectedIndex].getScaleHandleY() + handleTolerance && lastY >= stickerItems[selectedIndex].getScaleHandleY() - handleTolerance){
                    scaleDragActive = true;
                } else scaleDragActive = false;
            } else {
                // A touch inside the frame but outside the sticker deselects it, so ACTION_MOVE
                // changes nothing until a later touch-down lands on the sticker.
                stickerItems[selectedIndex].setSelected(false);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Delta since the previous handled move or the touch-down, used only by the plain drag
            // branch.
            float deltaX = touchX - lastX;
            float deltaY = touchY - lastY;
            float x1, x2, y1, y2;

            if (selectedIndex < 0) {
                invalidate();
                return true;
            }

            Sticker sticker = stickerItems[selectedIndex];
            // Locked stickers and empty slots ignore movement but still redraw.
            if (sticker == null || sticker.locked) {
                invalidate();
                return true;
            }

            if (sticker.isSelected() ) {
                // Scale handle: the start centre and the finger are the ends of a diameter of a
                // circle of radius lenLong around their midpoint, and both anchors are placed on
                // that circle. By Thales' theorem each anchor sees the two ends at a right angle,
                // so h and w are perpendicular sides with h² + w² = (2 * lenLong)². A start centre
                // at (0,0) and finger at (300,400) give lenLong 250, so h² + w² = 500².
                if (scaleDragActive) {
                    x1 = startCenterX;
                    x2 = touchX;
                    y1 = startCenterY;
                    y2 = touchY;

                    float centerX = (x1 + x2) / 2f;
                    float centerY = (y1 + y2) / 2f;

                    float lenLong = (float) Math.sqrt(
                            Math.pow((x2 - x1), 2) +
                                    Math.pow((y2 - y1), 2)
                    );

                    lenLong /= 2;

                    double angle = (0.017453293);
                    // Negated degrees to radians, as in mode 3 of updateFramePaths. The first
                    // point therefore sits at the start rotation, measured clockwise from straight
                    // up, around the midpoint.
                    angle = startRotation * -angle;

                    float x = (float) (lenLong * Math.sin(angle));
                    float y = (float) (lenLong * Math.cos(angle));

                    // This is the angle at the midpoint between that rotated point and the finger.
                    // The code below treats it as radians.
                    angle = ImageUtils.angleBetween(centerX - x, centerY - y, touchX, touchY, centerX, centerY);

                    // Convert radians to degrees
                    double sweep = 180 - Math.toDegrees(angle);
                    // The first anchor sits at startRotation + 180 + sweep degrees on the circle.
                    // h is its distance to the start centre and w its distance to the finger.
                    angle = (startRotation + 180) + sweep;
                    angle = (angle * (-0.017453293));
                    x = (float) (lenLong * Math.sin(angle));
                    y = (float) (lenLong * Math.cos(angle));
                    float anchorX = centerX - x;
                    float anchorY = centerY - y;

                    float h = (float) Math.sqrt(
                            Math.pow((startCenterX - anchorX), 2) +
                                    Math.pow((startCenterY - anchorY), 2)
                    );

                    float w = (float) Math.sqrt(
                            Math.pow((touchX - anchorX), 2) +
                                    Math.pow((touchY - anchorY), 2)
                    );
                    // The anchor is recomputed at -sweep degrees, and this second point, not the
                    // one used for h and w, becomes the new position.
                    angle = (-sweep);
                    angle = angle * (-0.017453293);
                    x = (float) (lenLong * Math.sin(angle));
                    y = (float) (lenLong * Math.cos(angle));
                    anchorX = centerX - x;
                    anchorY = centerY - y;

                    // Grow the sticker only when it gets larger
                    if (w > stickerItems[selectedIndex].getStickerWidth()){
                        // The comparison is with the base sticker size, not the current scale. A
                        // drag therefore only sets the scaled size above the base, and a smaller w
                        // or h leaves the last value in place.
                        stickerItems[selectedIndex].setScaleWidth(w);

                        stickerItems[selectedIndex].setPositionX(anchorX);
                        stickerItems[selectedIndex].setPositionY(anchorY);

                    }
                    if (h > stickerItems[selectedIndex].getStickerHeight()){
                        stickerItems[selectedIndex].setScaleHeight(h);

                        stickerItems[selectedIndex].setPositionX(anchorX);
                        stickerItems[selectedIndex].setPositionY(anchorY);

                    }
                }
                else if (rotateDragActive) {

                    // Rotation pivots on the centre of the current scaled box, measured from the
                    // position and truncated to whole pixels.
                    int centerX = (int) (stickerItems[selectedIndex].getPositionX() + stickerItems[selectedIndex].getCurrentWidth() / 2f);
                    int centerY = (int) (stickerItems[selectedIndex].getPositionY() + stickerItems[selectedIndex].getCurrentHeight() / 2f);

                    // The angle swept from the touch-down point to the finger around the pivot is
                    // added to the start rotation. The sticker therefore turns by the finger's
                    // sweep, not toward the finger's direction.
                    double angle = ImageUtils.angleBetween(downX, downY, touchX, touchY, centerX, centerY);

                    // Both parts are truncated to int. startRotation 30.7 with a 0.5 rad sweep
                    // (28.6 degrees) gives 30 + 28 = 58.
                    stickerItems[selectedIndex].setRotation((int) startRotation + (int) Math.toDegrees(angle));
                }
                else if (moveDragActive){
                    float x, y;
                    // The centre handle never moves the sticker; it only checks whether the finger
                    // is still within 30 pixels of the centre. Once the finger leaves, the flag
                    // drops, later moves fall through to the plain drag, and ACTION_UP no longer
                    // removes the sticker.
                    x = touchX;
                    y = touchY;
                    if (x <= stickerItems[selectedIndex].getCenterX() + handleTolerance && x >= stickerItems[selectedIndex].getCenterX() - handleTolerance
                            && y <= stickerItems[selectedIndex].getCenterY() + handleTolerance && y >= stickerItems[selectedIndex].getCenterY() - handleTolerance){
                        moveDragActive = true;
                    } else moveDragActive = false;
                }
                else {
                    // The plain drag shifts the position by the finger's movement since the
                    // previous event.
                    stickerItems[selectedIndex].setPositionX(stickerItems[selectedIndex].getPositionX() + deltaX);
                    stickerItems[selectedIndex].setPositionY(stickerItems[selectedIndex].getPositionY() + deltaY);
                }
            }

            // Updated only after a handled move. The early returns above skip this, but those
            // cases never use the delta.
            lastX = touchX;
            lastY = touchY;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (selectedIndex < 0) return true;

            if (stickerItems[selectedIndex] == null) return true;

            // Releasing with the centre handle still active empties the slot and forgets its path.
            // The frame is then drawn filled with borderPaint, and hasAllImages returns false.
            if (moveDragActive){
                stickerItems[selectedIndex] = null;
                imagePaths[selectedIndex] = null;
            }

            // Flags and start rotation are reset only when the selected slot holds a sticker.
            // After the two early returns above, the old values stay until a touch-down on a
            // sticker sets them again.
            startRotation = 0;
            moveDragActive = false;
            scaleDragActive = false;
            rotateDragActive = false;
        }

        // Every path that reaches here redraws and consumes the event, so the view keeps receiving
        // the rest of the gesture.
        invalidate();
        return true;
    }

    /**
     * Colour used to fill empty frames in onDraw.
     */
    public void setBoundaryColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate(); // Refresh the view to reflect the new border color
    }
    /**
     * Lets the host choose the slot that the next setImage or setZoom acts on. The value is used
     * as an array index, so it must be below 5; any negative value means no slot.
     */
    public void setClickedFrameIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Picks the frame shapes, modes 0 to 3, and rebuilds them at the current size.
     */
    public void setLayoutMode(int layoutMode){
        // Values other than 0 to 3 leave the previous mode's paths in place. If no valid mode has
        // been built yet, the paths stay null and onDraw draws nothing.
        this.layoutMode = layoutMode;
        updateFramePaths();
    }

    public void setGap(float gap){
        // Half the gap, converted to pixels, becomes framePadding, but never less than minPadding.
        // The frames are rebuilt straight away.
        float padding = ImageUtils.dpToPx(gap / 2f, getContext());

        if (padding >= minPadding) {
            framePadding = padding;
        } else {
            framePadding = minPadding;
        }
        updateFramePaths();
    }

    public void setZoom(float zoom){
        // Zoom is a percentage over 200 applied to the base sticker size, not the current scale,
        // so calls do not compound. Zoom 50 gives 1.25 times the base, 0 restores the base, and
        // -200 gives zero size.
        if (selectedIndex >= 0 && stickerItems[selectedIndex] != null) {
                stickerItems[selectedIndex].setScaleWidth(stickerItems[selectedIndex].getStickerWidth() + zoom / 200f * stickerItems[selectedIndex].getStickerWidth());
                stickerItems[selectedIndex].setScaleHeight(stickerItems[selectedIndex].getStickerHeight() + zoom / 200f * stickerItems[selectedIndex].getStickerHeight());
                stickerItems[selectedIndex].updateCorners();
        }
        invalidate();
    }
}
