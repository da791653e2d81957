/*
 * Shows three picture frames inside one view, shaped by one of 26 numbered layouts, and lets the
 * user fill, drag, scale, rotate and remove a picture in each. updateFrames turns layoutType, gap
 * and the view size into three Paths, used for clipping and drawing, and three Regions, used for
 * hit testing. onLayout calls updateFrames on every layout pass and then, when setImage has left a
 * load pending, decodes the file into a BitmapSticker sized to cover the chosen frame.
 * selectedIndex is the shared state: ACTION_DOWN sets it by hit testing, and setImage, setZoom,
 * the tap handler and the move logic all read it. A picture set through setImage appears only
 * after a layout pass, because setImage just records the path and calls requestLayout.
 */
package app.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import app.util.ImageUtils;
import app.listener.ImagePickListener;
import app.image.BitmapSticker;

public class CollageView3 extends View {

    /**
     * Outlines of the three frames in view pixels, rebuilt by updateFrames. onDraw clips to them,
     * so a sticker only shows inside its own frame's shape.
     */
    private Path firstPath, secondPath, thirdPath;
    /**
     * Hit-test areas matching the three outlines, each limited to its path's bounds truncated to
     * whole pixels. ACTION_DOWN tests them in the order first, second, third, so where two overlap
     * the lower index wins.
     */
    private Region firstRegion, secondRegion, thirdRegion;
    private GestureDetector gestureDetector;
    private ImagePickListener pickListener;
    /**
     * Display size, used only to choose the requested decode size: half the display's width and
     * height in pixels.
     */
    private DisplayMetrics metrics;
    /**
     * Selects which branch of updateFrames builds the outlines. It is 0 until set, and a value
     * outside 0 to 25 leaves the previous paths and regions in place.
     */
    private int layoutType;
    /**
     * One sticker per frame, using the same index as the paths and regions. Null means the frame
     * is empty, and the frame then draws only its outline.
     */
    private BitmapSticker[] frames;
    /**
     * Stroke for empty-frame outlines. Each outline is drawn under a clip to its own path, so only
     * the inner half of this stroke shows.
     */
    private Paint boundaryPaint;
    /**
     * gap is the spacing in pixels between frames and from the view's edges. minGap, one dp
     * converted at construction, is the lowest value setGap accepts.
     */
    private float gap, minGap;
    /**
     * Per-gesture touch state. touchX/touchY hold the newest position and downX/downY the
     * ACTION_DOWN position that rotation measures from. frameX/frameY hold the delete-handle point
     * saved at ACTION_DOWN, which anchors scaling. rotation holds the sticker's angle at
     * ACTION_DOWN, and handleSlop the half-size of the square around each handle that counts as a
     * hit.
     */
    private float touchX, touchY, downX, downY, frameX, frameY, rotation, handleSlop;
    /**
     * Position of the previous event. The dx and dy used in ACTION_MOVE are measured from it.
     */
    private float lastX, lastY;
    /**
     * Which handle the current gesture started on. These are set at ACTION_DOWN and cleared at
     * ACTION_UP. More than one can be true at once, and ACTION_MOVE checks scale first, then
     * rotate, then delete.
     */
    private boolean deleteMode, rotateMode, scaleMode;
    /**
     * File path per frame. setImage writes it at selectedIndex and a delete on release clears it.
     * The multi-image load walks this array in index order.
     */
    private String[] paths;
    private String imagePath;
    /**
     * multiImage chooses which load onLayout runs. setImage sets pendingLoad and onLayout clears
     * it once the load is handled, so several setImage calls before one layout pass produce a
     * single load.
     */
    private boolean multiImage, pendingLoad;

    /**
     * Index of the frame being worked on: -1 for none, otherwise 0 to 2. It is set by the
     * ACTION_DOWN hit test or by setClickedFrameIndex, and read by setImage, setZoom and the tap
     * handler.
     */
    private int selectedIndex = -1;

    public CollageView3(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Three slots in each array, one per frame. Every index used elsewhere must stay within 0
        // to 2.
        frames = new BitmapSticker[3];
        paths = new String[3];
        // Empty paths and regions exist from the start, so drawing and hit testing have objects
        // before the first layout. updateFrames later replaces the paths and resets the regions.
        firstPath = new Path();
        secondPath = new Path();
        thirdPath = new Path();
        firstRegion = new Region();
        secondRegion = new Region();
        thirdRegion = new Region();
        // Anti-aliased 2dp white stroke. setBoundaryColor can change its colour later.
        boundaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boundaryPaint.setStyle(Paint.Style.STROKE);
        boundaryPaint.setStrokeWidth(ImageUtils.dpToPx(2, getContext()));
        boundaryPaint.setColor(Color.WHITE);

        // The gap starts at its smallest allowed value until setGap is called.
        minGap = ImageUtils.dpToPx(1, getContext());
        gap = minGap;

        metrics = getContext().getResources().getDisplayMetrics();

        ViewConfiguration vc = ViewConfiguration.get(getContext());
        // The system touch slop plus 30 pixels. A touch this close to a handle point on both axes
        // selects that handle.
        handleSlop = vc.getScaledTouchSlop() + 30;

        // Only single taps go through the detector. Drags, scaling and rotation are worked out by
        // hand in onTouchEvent.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // selectedIndex was set by the ACTION_DOWN of this same tap, so -1 means the tap
                // landed outside all three frames.
                if (selectedIndex < 0) return true;

                // Only an empty frame asks for an image. A tap on a filled frame is left to the
                // sticker handling.
                if (frames[selectedIndex] == null) {
                    if (pickListener != null) {
                        // getX() and getY() give this view's position in its parent, so the
                        // listener receives the tap in parent coordinates. For example, a view at
                        // x 40 tapped at local x 100 reports 140.
                        pickListener.onPickRequested(getX() + e.getX(), getY() + e.getY());
                    }
                    // Drops any handle mode and the scale anchor left over from earlier touches.
                    deleteMode = false;
                    rotateMode = false;
                    frameX = 0;
                    frameY = 0;
                }

                return true;
            }
        });
    }

    /**
     * Chooses the frame that setImage and setZoom act on, without a touch. Pass -1 or 0 to 2; any
     * other non-negative value indexes past the three-slot arrays.
     */
    public void setClickedFrameIndex(int clickedFrameIndex) {
        this.selectedIndex = clickedFrameIndex;
    }

    /**
     * True only when all three slots hold a sticker. A sticker whose bitmap was released by
     * releaseBitmaps still counts as present.
     */
    public boolean isFull() {
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] == null) return false;
        }
        return true;
    }

    /**
     * Recycles each sticker's bitmap and clears the sticker's reference to it. The stickers stay
     * in their slots, so isFull and the frame contents are unchanged.
     */
    public void releaseBitmaps() {

        for (int i = 0; i < frames.length; i++) {
            if (frames[i] != null && frames[i].getBitmap() != null) {
                frames[i].getBitmap().recycle();
                frames[i].setBitmap(null);
            }
        }
    }

    /**
     * Changes the outline colour and redraws. Frames showing a sticker draw no outline, so only
     * empty frames change.
     */
    public void setBoundaryColor(int color) {
        boundaryPaint.setColor(color);
        invalidate();
    }


    /**
     * Queues one image for the next layout pass. It records the path and the mode, stores the path
     * for the selected frame when one is selected, and calls requestLayout so that onLayout does
     * the decode. In single mode with no frame selected, the load later runs and ends without
     * placing anything.
     */
    public void setImage(String filePath, boolean multi) {
        multiImage = multi;
        imagePath = filePath;
        pendingLoad = true;
        if (selectedIndex >= 0)
            paths[selectedIndex] = filePath;
        requestLayout();
    }

    // Builds the three frame outlines and their touch regions for the current layout type.
    public void updateFrames() {

        // Shared sizes for splitting the view into halves and full spans after three gaps. For
        // example, a 1000 by 1000 view with gap 10 gives 485 for firstWidth and firstHeight, and
        // 970 for secondWidth and secondHeight.
        float firstWidth = (getWidth() - gap * 3) / 2;
        float firstHeight = (getHeight() - gap * 3) / 2;
        float secondWidth = getWidth() - gap * 3;
        float secondHeight = getHeight() - gap * 3;

        // Layout 0 has two side pieces whose inner edges stop at half height and slant outwards to
        // the bottom corners, with an upward triangle between them. With the 1000 by 1000, gap 10
        // sizes, the first piece is (10,10), (495,10), (495,495), (10,980).
        if (layoutType == 0) {

            firstPath = new Path();
            firstPath.moveTo(gap, gap);

            firstPath.lineTo(gap + firstWidth, gap);
            firstPath.lineTo(gap + firstWidth, gap + firstHeight);
            firstPath.lineTo(gap, gap + secondHeight);
            firstPath.close();

            // One RectF holds each path's bounds in turn within a branch. Each computeBounds call
            // overwrites it before the next setPath.
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            // The region is the path's area clipped to its bounds cast to int, which truncates
            // fractional edges. ACTION_DOWN tests touches against it in whole pixels.
            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            secondPath = new Path();
            // Mirror of the first piece. It starts one gap to the right and ends at 2 * gap + 2 *
            // firstWidth, which equals the width minus one gap; in the example it runs from
            // (505,10) to (990,980).
            secondPath.moveTo(gap * 2 + firstWidth, gap);

            secondPath.lineTo(gap * 2 + firstWidth * 2, gap);
            secondPath.lineTo(gap * 2 + firstWidth * 2, gap + secondHeight);
            secondPath.lineTo(gap * 2 + firstWidth, gap + firstHeight);
            secondPath.close();

            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            // Bottom triangle. Its base lies one gap above the bottom edge and starts 1.5 gaps in
            // from each side. Its apex sits on the centre line, one gap below the side pieces'
            // inner corners: (15,990), (500,505), (985,990) in the example. getWidth() / 2 is
            // integer division, so a width of 1001 also gives 500.
            thirdPath.moveTo(gap + gap / 2, gap * 2 + secondHeight);
            thirdPath.lineTo(getWidth() / 2, gap * 2 + firstHeight);
            thirdPath.lineTo(gap + gap / 2 + secondWidth, gap * 2 + secondHeight);
            thirdPath.close();

            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutType == 1) {

            // Layout 1 is layout 0 turned upside down. The side pieces start two gaps down and run
            // to one gap above the bottom, and the triangle hangs from the top edge with its point
            // at gap + firstHeight.
            firstPath = new Path();
            firstPath.moveTo(gap, gap * 2);

            firstPath.lineTo(gap, gap * 2 + secondHeight);
            firstPath.lineTo(gap + firstWidth, gap * 2 + secondHeight);
            firstPath.lineTo(gap + firstWidth, gap * 2 + firstHeight);
            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            secondPath = new Path();
            secondPath.moveTo(gap * 2 + firstWidth * 2, gap * 2);

            secondPath.lineTo(gap * 2 + firstWidth * 2, gap * 2 + secondHeight);
            secondPath.lineTo(gap * 2 + firstWidth, gap * 2 + secondHeight);
            secondPath.lineTo(gap * 2 + firstWidth, gap * 2 + firstHeight);
            secondPath.close();

            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            thirdPath.moveTo(gap + gap / 2, gap);
            thirdPath.lineTo(getWidth() / 2, gap + firstHeight);
            thirdPath.lineTo(gap + gap / 2 + secondWidth, gap);
            thirdPath.close();

            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutType == 2) {

            // Layout 2 is layout 0 turned on its side. A top strip and a bottom strip have inner
            // ends that slant towards the middle, and a triangle on the left edge points right to
            // x = gap + firstWidth at half height.
            firstPath = new Path();
            firstPath.moveTo(gap * 2, gap);

            firstPath.lineTo(gap * 2 + secondWidth, gap);
            firstPath.lineTo(gap * 2 + secondWidth, gap + firstHeight);
            firstPath.lineTo(gap * 2 + firstWidth, gap + firstHeight);
            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            secondPath = new Path();
            secondPath.moveTo(gap * 2, gap * 2 + secondHeight);

            secondPath.lineTo(gap * 2 + secondWidth, gap * 2 + secondHeight);
            secondPath.lineTo(gap * 2 + secondWidth, gap * 2 + firstHeight);
            secondPath.lineTo(gap * 2 + firstWidth, gap * 2 + firstHeight);
            secondPath.close();

            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            thirdPath.moveTo(gap, gap + gap / 2);
            thirdPath.lineTo(gap, gap + gap / 2 + secondHeight);
            // getHeight() >> 1 halves the height and rounds down, the same as getHeight() / 2 for
            // a non-negative size.
            thirdPath.lineTo(gap + firstWidth, getHeight() >> 1);
            thirdPath.close();

            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutType == 3) {

            // Layout 3 mirrors layout 2. The top and bottom pieces slant towards the right edge,
            // where a triangle points left to x = 2 * gap + firstWidth.
            firstPath = new Path();
            firstPath.moveTo(gap, gap);

            firstPath.lineTo(gap + secondWidth, gap);
            firstPath.lineTo(gap + firstWidth, gap + firstHeight);
            firstPath.lineTo(gap, gap + firstHeight);
            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            secondPath = new Path();
            secondPath.moveTo(gap, gap * 2 + firstHeight);

            secondPath.lineTo(gap + firstWidth, gap * 2 + firstHeight);
            secondPath.lineTo(gap + secondWidth, gap * 2 + secondHeight);
            secondPath.lineTo(gap, gap * 2 + secondHeight);
            secondPath.close();

            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            thirdPath.moveTo(gap * 2 + secondWidth, gap + gap / 2);
            thirdPath.lineTo(gap * 2 + secondWidth, gap + gap / 2 + secondHeight);
            thirdPath.lineTo(gap * 2 + firstWidth, getHeight() >> 1);
            thirdPath.close();

            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (layoutType == 4) {

            // Layout 4 uses a border thickness of one fifth of the width left after three gaps.
            // For example, width 1000 and gap 10 give a thickness of 194 and a half width of 485.
            float secondWidth2 = (getWidth() - gap * 3) * 0.2f;
            float firstWidth2 = (getWidth() - gap * 3) / 2;


            // The left piece is a bracket of thickness secondWidth2: full height along the outer
            // edge, with arms reaching to the half width along the top and bottom. The arms use
            // the same width-based thickness vertically, so their height does not follow the view
            // height.
            firstPath = new Path();
            firstPath.moveTo(gap, gap);

            firstPath.lineTo(gap + firstWidth2, gap);
            firstPath.lineTo(gap + firstWidth2, gap + secondWidth2);
            firstPath.lineTo(gap + secondWidth2, gap + secondWidth2);
            firstPath.lineTo(gap + secondWidth2, getHeight() - (gap + secondWidth2));
            firstPath.lineTo(gap + firstWidth2, getHeight() - (gap + secondWidth2));
            firstPath.lineTo(gap + firstWidth2, getHeight() - gap);
            firstPath.lineTo(gap, getHeight() - gap);
            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            // The right piece mirrors the bracket. Its arms reach in to one gap right of the left
            // piece's arms.
            secondPath = new Path();
            secondPath.moveTo(gap * 2 + firstWidth2, gap);

            secondPath.lineTo(getWidth() - gap, gap);
            secondPath.lineTo(getWidth() - gap, getHeight() - gap);
            secondPath.lineTo(gap * 2 + firstWidth2, getHeight() - gap);
            secondPath.lineTo(gap * 2 + firstWidth2, getHeight() - (gap + secondWidth2));
            secondPath.lineTo(getWidth() - (gap + secondWidth2), getHeight() - (gap + secondWidth2));
            secondPath.lineTo(getWidth() - (gap + secondWidth2), gap + secondWidth2);
            secondPath.lineTo(gap * 2 + firstWidth2, gap + secondWidth2);
            secondPath.close();

            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            // Centre rectangle, inset from every edge by 2 * gap + secondWidth2. That leaves
            // exactly one gap between it and both brackets' inner edges and arms.
            thirdPath.moveTo(gap * 2 + secondWidth2, gap * 2 + secondWidth2);
            thirdPath.lineTo(getWidth() - (gap * 2 + secondWidth2), gap * 2 + secondWidth2);
            thirdPath.lineTo(getWidth() - (gap * 2 + secondWidth2), getHeight() - (gap * 2 + secondWidth2));
            thirdPath.lineTo(gap * 2 + secondWidth2, getHeight() - (gap * 2 + secondWidth2));
            thirdPath.close();

            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));


        } else if (layoutType == 5) {

            // Layout 5 turns layout 4's brackets into top and bottom halves. The thickness still
            // comes from the width, while firstHeight2 splits the height after three gaps.
            float secondWidth2 = (getWidth() - gap * 3) * 0.2f;
            float firstHeight2 = (getHeight() - gap * 3) / 2;


            // The top piece runs the full width along the top edge, with legs of width
            // secondWidth2 hanging down to half height at both sides.
            firstPath = new Path();
            firstPath.moveTo(gap, gap);

            firstPath.lineTo(getWidth() - gap, gap);
            firstPath.lineTo(getWidth() - gap, gap + firstHeight2);
            firstPath.lineTo(getWidth() - (gap + secondWidth2), gap + firstHeight2);
            firstPath.lineTo(getWidth() - (gap + secondWidth2), gap + secondWidth2);
            firstPath.lineTo(gap + secondWidth2, gap + secondWidth2);
            firstPath.lineTo(gap + secondWidth2, gap + firstHeight2);
            firstPath.lineTo(gap, gap + firstHeight2);
            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            // The bottom piece mirrors the top one and starts one gap below the top piece's legs.
            secondPath = new Path();
            secondPath.moveTo(gap, gap * 2 + firstHeight2);

            secondPath.lineTo(gap + secondWidth2, gap * 2 + firstHeight2);
            secondPath.lineTo(gap + secondWidth2, getHeight() - (gap + secondWidth2));
            secondPath.lineTo(getWidth() - (gap + secondWidth2), getHeight() - (gap + secondWidth2));
            secondPath.lineTo(getWidth() - (gap + secondWidth2), gap * 2 + firstHeight2);
            secondPath.lineTo(getWidth() - gap, gap * 2 + firstHeight2);
            secondPath.lineTo(getWidth() - gap, getHeight() - gap);
            secondPath.lineTo(gap, getHeight() - gap);
            secondPath.close();

            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            // The centre rectangle is the same as in layout 4.
            thirdPath.moveTo(gap * 2 + secondWidth2, gap * 2 + secondWidth2);
            thirdPath.lineTo(getWidth() - (gap * 2 + secondWidth2), gap * 2 + secondWidth2);
            thirdPath.lineTo(getWidth() - (gap * 2 + secondWidth2), getHeight() - (gap * 2 + secondWidth2));
            thirdPath.lineTo(gap * 2 + secondWidth2, getHeight() - (gap * 2 + secondWidth2));
            thirdPath.close();

            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));


        } else if (layoutType == 6) {

            // Layout 6 has left and right pieces with a half-ellipse cut from their inner edges,
            // and a full ellipse in the middle. Here the thickness is a fifth of the width minus
            // two gaps, not three; width 1000 and gap 10 give 196.
            float secondWidth2 = (getWidth() - gap * 2) * 0.2f;
            float firstWidth2 = (getWidth() - gap * 3) / 2;


            firstPath = new Path();
            firstPath.moveTo(gap, gap);

            firstPath.lineTo(gap, getHeight() - gap);

            firstPath.lineTo(gap + firstWidth2, getHeight() - gap);
            firstPath.lineTo(gap + firstWidth2, getHeight() - (gap + secondWidth2));

            // Size of the ellipse whose left half is cut from the left piece: the view size less
            // one gap and one thickness on each side.
            float od2w = getWidth() - (gap*2 + secondWidth2*2);
            float od2h = getHeight() - (gap*2 + secondWidth2*2);

            // The oval is centred on the left piece's inner edge at x = gap + firstWidth2. It runs
            // from gap + secondWidth2 down to height - (gap + secondWidth2), so its bottom point
            // is exactly the path's current point.
            RectF oval = new RectF(gap + firstWidth2 - (od2w/2), getHeight() - (gap + secondWidth2) - od2h, gap + firstWidth2 + (od2w/2), getHeight() - (gap + secondWidth2));
            // The arc starts at 90 degrees, the oval's bottom, and sweeps 180 degrees clockwise
            // through its leftmost point to its top. The next line then returns to the top edge.
            // The arc starts at the current point, so arcTo adds no connecting line.
            firstPath.arcTo(oval, 90, 180);
            firstPath.lineTo(gap + firstWidth2, gap);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            // The right piece runs down its inner edge to the top of an oval of the same size,
            // centred one gap to the right of the left piece's oval. It then arcs from -90 degrees
            // through the rightmost point to the bottom.
            secondPath = new Path();
            secondPath.moveTo(gap * 2 + firstWidth2, gap);

            secondPath.lineTo(gap * 2 + firstWidth2, gap + secondWidth2);

            float ss2w = getWidth() - (gap * 2 + secondWidth2 * 2);
            float ss2h = getHeight() - (gap * 2 + secondWidth2 * 2);
            RectF se = new RectF(gap * 2 + firstWidth2 - (ss2w / 2), gap + secondWidth2, gap * 2 + firstWidth2 + (ss2w / 2), gap + secondWidth2 + (ss2h));
            secondPath.arcTo(se, -90, 180);

            secondPath.lineTo(gap * 2 + firstWidth2, getHeight() - gap);
            secondPath.lineTo(getWidth() - gap, getHeight() - gap);
            secondPath.lineTo(getWidth() - gap, gap);
            secondPath.close();
            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            // Middle ellipse: the path starts at the top point of an oval centred on the view, one
            // gap smaller on each side than the cut-outs. Two 180-degree arcs trace the full oval.
            // The contour is left open, and filling or clipping treats it as closed.
            thirdPath.moveTo(getWidth()/2, gap * 2 + secondWidth2);

            float td2w = getWidth() - (gap * 4 + secondWidth2 * 2);
            float td2h = getHeight() - (gap * 4 + secondWidth2 * 2);
            RectF oval1 = new RectF((getWidth()/2) - (td2w / 2), (getHeight() / 2) - (td2h / 2), (getWidth()/2) + (td2w / 2), (getHeight() / 2) + (td2h / 2));

            thirdPath.arcTo(oval1, -90, 180);
            thirdPath.arcTo(oval1, 90, 180);
            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

        } else if (layoutType == 7) {

            // Layout 7 is layout 6 turned on its side: top and bottom pieces with half-ellipse
            // cuts, plus the same middle ellipse. Here firstWidth2 is half the height after three
            // gaps, while secondWidth2 still comes from the width.
            float secondWidth2 = (getWidth() - gap * 2) * 0.2f;
            float firstWidth2 = (getHeight() - gap * 3) / 2;


            firstPath = new Path();
            firstPath.moveTo(gap, gap);

            // The top piece goes down the left edge to half height, steps in by one thickness,
            // passes over the top half of the oval, then goes out to the right edge and back up.
            firstPath.lineTo(gap, gap + firstWidth2);

            firstPath.lineTo(gap + secondWidth2, gap + firstWidth2);

            float od2w = getWidth() - (gap*2 + secondWidth2*2);
            float od2h = getHeight() - (gap*2 + secondWidth2*2);

            // The oval runs from x = gap + secondWidth2 to width - (gap + secondWidth2) and is
            // centred vertically on gap + firstWidth2, so its leftmost point is the current point.
            RectF oval = new RectF(gap + secondWidth2, gap + firstWidth2 - (od2h/2), gap + secondWidth2 + (od2w), gap + firstWidth2 + (od2h/2));
            // Starting at -180 degrees, the leftmost point, a 180-degree clockwise sweep passes
            // over the top to the rightmost point.
            firstPath.arcTo(oval, -180, 180);
            firstPath.lineTo(getWidth() - gap, gap + firstWidth2);
            firstPath.lineTo(getWidth() - gap, gap);
            firstPath.close();
            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            secondPath = new Path();
            secondPath.moveTo(gap , gap * 2 + firstWidth2);

            secondPath.lineTo(gap, getHeight() - gap);

            secondPath.lineTo(getWidth() - gap, getHeight() - gap);

            secondPath.lineTo(getWidth() - gap, gap * 2 + firstWidth2);

            // The bottom piece runs round its outer edges, then comes in to the right end of its
            // oval before arcing.
            secondPath.lineTo(getWidth() - (gap + secondWidth2), gap * 2 + firstWidth2);


            float ss2w = getWidth() - (gap * 2 + secondWidth2 * 2);
            float ss2h = getHeight() - (gap * 2 + secondWidth2 * 2);
            RectF se = new RectF(gap + secondWidth2, gap * 2 + firstWidth2 - (ss2h / 2), gap  + secondWidth2 + (ss2w), gap * 2 + firstWidth2 + (ss2h/2));
            // From 0 degrees, the rightmost point, a 180-degree clockwise sweep passes under the
            // bottom to the leftmost point. close() then joins that point to the start on the left
            // edge.
            secondPath.arcTo(se, 0, 180);
            secondPath.close();
            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            // The middle ellipse is the same as in layout 6.
            thirdPath.moveTo(getWidth()/2, gap * 2 + secondWidth2);

            float td2w = getWidth() - (gap * 4 + secondWidth2 * 2);
            float td2h = getHeight() - (gap * 4 + secondWidth2 * 2);
            RectF oval1 = new RectF((getWidth()/2) - (td2w / 2), (getHeight() / 2) - (td2h / 2), (getWidth()/2) + (td2w / 2), (getHeight() / 2) + (td2h / 2));

            thirdPath.arcTo(oval1, -90, 180);
            thirdPath.arcTo(oval1, 90, 180);
            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

        } else if (layoutType == 8) {

            // Layout 8 has left and right pieces with a V-shaped notch pointing outwards at half
            // height, and a diamond between them. halfHeight comes from integer division of the
            // height.
            float secondWidth2 = (getWidth() - gap * 2) * 0.2f;
            float secondHeight2 = getHeight() - gap * 2;
            float firstWidth2 = getWidth();
            float firstWidth3 = (getWidth() - gap * 3) / 2;
            float halfHeight = getHeight() / 2;


            firstPath = new Path();
            firstPath.moveTo(gap, gap);

            firstPath.lineTo(gap, getHeight() - gap);
            firstPath.lineTo(gap + firstWidth3, getHeight() - gap);
            firstPath.lineTo(gap + firstWidth3, getHeight() - (gap + secondWidth2));
            // The notch tip sits half a thickness in from the left edge at half height. The notch
            // opens along the inner edge from gap + secondWidth2 to height - (gap + secondWidth2).
            firstPath.lineTo(gap + secondWidth2 / 2, halfHeight);
            firstPath.lineTo(gap + firstWidth3, gap + secondWidth2);
            firstPath.lineTo(gap + firstWidth3, gap);
            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            secondPath = new Path();
            secondPath.moveTo(gap * 2 + firstWidth3, gap);

            secondPath.lineTo(getWidth() - gap, gap);
            secondPath.lineTo(getWidth() - gap, gap + secondHeight2);
            secondPath.lineTo(gap * 2 + firstWidth3, gap + secondHeight2);
            secondPath.lineTo(gap * 2 + firstWidth3, getHeight() - (gap + secondWidth2));
            // The right piece's notch tip mirrors the left one, half a thickness in from the right
            // edge.
            secondPath.lineTo(getWidth() - (gap + secondWidth2 / 2), halfHeight);
            secondPath.lineTo(gap * 2 + firstWidth3, gap + secondWidth2);
            secondPath.close();

            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            // Diamond. Its left and right points are one gap inside the notch tips, and its top
            // and bottom points are half a gap inside the ends of the notch openings, so it sits
            // within both notches.
            thirdPath.moveTo(getWidth() / 2, gap * 2 + secondWidth2 - gap / 2);
            thirdPath.lineTo(getWidth() - (gap * 2 + secondWidth2 / 2), halfHeight);
            thirdPath.lineTo(getWidth() / 2, getHeight() - (gap * 2 + secondWidth2) + gap / 2);
            thirdPath.lineTo(gap * 2 + secondWidth2 / 2, halfHeight);
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

        }
        else if (layoutType == 9) {

            // Layout 9 is layout 8 turned on its side: top and bottom pieces with notches pointing
            // at the top and bottom edges, and a diamond between them.
            float secondWidth2 = (getWidth() - gap * 2) * 0.2f;
            float firstWidth2 = getWidth() - gap * 2;
            float firstHeight2 = (getHeight() - gap * 3) / 2;


            firstPath = new Path();
            firstPath.moveTo(gap, gap);

            firstPath.lineTo(gap + firstWidth2, gap);
            
            firstPath.lineTo(gap + firstWidth2, gap + firstHeight2);
            firstPath.lineTo(getWidth() - (gap + secondWidth2), gap + firstHeight2);

            // The top notch tip lies on the centre line, half a thickness below the top edge. The
            // notch opens along the piece's lower edge from gap + secondWidth2 to width - (gap +
            // secondWidth2).
            firstPath.lineTo(getWidth() / 2, gap + secondWidth2/2);
            firstPath.lineTo(gap + secondWidth2, gap + firstHeight2);
            firstPath.lineTo(gap, gap + firstHeight2);
            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            secondPath = new Path();
            secondPath.moveTo(gap, gap * 2 + firstHeight2);

            secondPath.lineTo(gap, getHeight() - gap);
            secondPath.lineTo(getWidth() - gap, getHeight() - gap);

            secondPath.lineTo(getWidth() - gap, gap * 2 + firstHeight2);
            secondPath.lineTo(getWidth() - (gap + secondWidth2), gap * 2 + firstHeight2);
            // The bottom notch mirrors it, with its tip half a thickness above the bottom edge.
            secondPath.lineTo(getWidth() / 2, getHeight() - (gap + secondWidth2/2));
            secondPath.lineTo(gap + secondWidth2, gap * 2 + firstHeight2);
            secondPath.close();

            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            // Diamond. Its top and bottom points are one gap inside the notch tips, and its side
            // points are half a gap inside the ends of the notch openings.
            thirdPath.moveTo(getWidth()/2, gap * 2 + secondWidth2/2);

            thirdPath.lineTo(getWidth() - (gap * 2 + secondWidth2) + (gap/2), getHeight() / 2);
            thirdPath.lineTo(getWidth() / 2, getHeight() - (gap * 2 + secondWidth2/2));
            thirdPath.lineTo(gap * 2 + secondWidth2 - (gap/2), getHeight() / 2);
            thirdPath.close();
            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

        }
        else if (layoutType == 10) {

            // Layouts 10 to 23 use only straight edges, mostly triangles and four-sided pieces,
            // sized by the halves left after three gaps.
            float halfWidth = getWidth();
            float halfHeight = getHeight();
            float firstWidth2 = (getWidth() - gap * 3) / 2;
            float firstHeight2 = (getHeight() - gap * 3) / 2;


            // Layout 10 has three pieces. A left triangle points right to x = gap + firstWidth2 at
            // half height, and a top triangle points down to gap + firstHeight2 on the centre
            // line. A right-angled triangle fills the lower right below the diagonal. At 1000 by
            // 1000 with gap 10 the two tips land at (495,500) and (500,495), just short of that
            // diagonal, which runs from (990,15) to (15,990).
            firstPath = new Path();
            firstPath.moveTo(gap, gap + gap/2);

            firstPath.lineTo(gap, getHeight() - (gap + gap/2));

            firstPath.lineTo(gap + firstWidth2, getHeight() / 2);

            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            secondPath = new Path();
            secondPath.moveTo(gap + gap/2, gap);

            secondPath.lineTo(getWidth() - (gap + gap / 2), gap);

            secondPath.lineTo(getWidth() / 2, gap + firstHeight2);

            secondPath.close();
            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            thirdPath.moveTo(getWidth() - gap, gap + gap/2);

            thirdPath.lineTo(getWidth() - gap, getHeight() - gap);

            thirdPath.lineTo(gap + gap/2, getHeight() - gap);

            thirdPath.close();
            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));


        }
        else if (layoutType == 11) {

            // Here firstWidth2 is the full width, so the first piece's last point is width - 1.5
            // gaps. The first piece is the lower-left half below the diagonal, with a downward
            // triangle at the top and a left-pointing triangle on the right.
            float halfWidth = getWidth();
            float halfHeight = getHeight();
            float firstWidth2 = halfWidth;
            float firstWidth3 = (getWidth() - gap * 3) / 2;
            float firstHeight2 = (getHeight() - gap * 3) / 2;


            firstPath = new Path();
            firstPath.moveTo(gap, gap + gap/2);

            firstPath.lineTo(gap, getHeight() - gap);

            firstPath.lineTo(gap + (firstWidth2 - ((gap*2 + gap / 2))), getHeight() - gap);

            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            secondPath = new Path();
            secondPath.moveTo(gap + gap/2, gap);

            secondPath.lineTo(getWidth() - (gap + gap / 2), gap);
            secondPath.lineTo(getWidth()/2, gap + firstHeight2);

            secondPath.close();
            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            thirdPath.moveTo(getWidth() - gap, gap + gap/2);

            thirdPath.lineTo(getWidth() - gap, getHeight() - (gap + gap/2));

            thirdPath.lineTo(getWidth() - (gap + firstWidth3), getHeight()/2);

            thirdPath.close();
            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));


        }
        else if (layoutType == 12) {

            // Layout 12 has the upper-left half above the diagonal from bottom-left to top-right,
            // a left-pointing triangle on the right edge, and an upward triangle on the bottom
            // edge.
            float halfWidth = getWidth();
            float halfHeight = getHeight();
            float firstWidth2 = (getWidth() - gap * 3) / 2;
            float firstHeight2 = (getHeight() - gap * 3) / 2;


            firstPath = new Path();
            firstPath.moveTo(gap, gap);

            firstPath.lineTo(gap, getHeight() - (gap + gap/2));

            firstPath.lineTo(getWidth() - (gap + gap / 2), gap);

            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            secondPath = new Path();
            secondPath.moveTo(getWidth() - gap, gap + gap/2);

            secondPath.lineTo(getWidth() - gap, getHeight() - (gap + gap / 2));

            secondPath.lineTo(getWidth() - (gap + firstWidth2), getHeight() / 2);

            secondPath.close();

            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            thirdPath.moveTo(gap + gap/2, getHeight() - gap);

            thirdPath.lineTo(getWidth() - (gap + gap/2), getHeight() - gap);

            thirdPath.lineTo(getWidth()/2, getHeight() - (gap + firstHeight2));

            thirdPath.close();
            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));


        }
        else if (layoutType == 13) {

            // Layout 13 has a right-pointing triangle on the left edge, the upper-right half above
            // the diagonal from top-left to bottom-right, and an upward triangle on the bottom
            // edge.
            float halfWidth = getWidth();
            float halfHeight = getHeight();
            float firstWidth2 = (getWidth() - gap * 3) / 2;
            float firstHeight2 = (getHeight() - gap * 3) / 2;


            firstPath = new Path();
            firstPath.moveTo(gap, gap + gap/2);

            firstPath.lineTo(gap, getHeight() - (gap + gap / 2));

            firstPath.lineTo(gap + firstWidth2, getHeight() / 2);

            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            secondPath = new Path();
            secondPath.moveTo(gap + gap/2, gap);

            secondPath.lineTo(getWidth() - gap, gap);

            secondPath.lineTo(getWidth() - gap, getHeight() - (gap + gap / 2));

            secondPath.close();

            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            thirdPath.moveTo(gap + gap/2, getHeight() - gap);

            thirdPath.lineTo(getWidth() - (gap + gap/2), getHeight() - gap);

            thirdPath.lineTo(getWidth()/2, getHeight() - (gap + firstHeight2));

            thirdPath.close();
            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));


        }
        else if (layoutType == 14) {

            // Layout 14 has three pieces. A left column's lower edge slants from near the
            // bottom-left corner up to the centre, and a rectangle fills the top right. A bottom
            // piece's left end slants from the bottom-left up to the centre line.
            float halfWidth = getWidth();
            float halfHeight = getHeight();
            float firstWidth2 = (getWidth() - gap * 3) / 2;
            float firstHeight2 = (getHeight() - gap * 3) / 2;


            firstPath = new Path();
            firstPath.moveTo(gap, gap);

            firstPath.lineTo(gap, getHeight() - (gap + gap/2));

            firstPath.lineTo(gap + firstWidth2, getHeight() / 2);

            firstPath.lineTo(gap + firstWidth2, gap);

            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            secondPath = new Path();
            secondPath.moveTo(gap * 2 + firstWidth2, gap);

            secondPath.lineTo(getWidth() - gap, gap);

            secondPath.lineTo(getWidth() - gap, gap + firstHeight2);

            secondPath.lineTo(gap * 2 + firstWidth2, gap + firstHeight2);

            secondPath.close();

            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            thirdPath.moveTo(gap + gap/2, getHeight() - gap);

            thirdPath.lineTo(getWidth() - gap, getHeight() - gap);

            thirdPath.lineTo(getWidth() - gap, getHeight() - (gap + firstHeight2));

            thirdPath.lineTo(getWidth()/2, getHeight() - (gap + firstHeight2));

            thirdPath.close();
            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));


        }
        else if (layoutType == 15) {

            // Layout 15 has three pieces. A rectangle fills the top left. A right column's left
            // edge ends at half height and slants down to the bottom-right corner. A bottom
            // piece's top edge stops at the centre line and slants to that same corner.
            float halfWidth = getWidth();
            float halfHeight = getHeight();
            float firstWidth2 = (getWidth() - gap * 3) / 2;
            float firstHeight2 = (getHeight() - gap * 3) / 2;


            firstPath = new Path();
            firstPath.moveTo(gap, gap);

            firstPath.lineTo(gap, gap + firstHeight2);

            firstPath.lineTo(gap + firstWidth2, gap + firstHeight2);

            firstPath.lineTo(gap + firstWidth2, gap);

            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            secondPath = new Path();
            secondPath.moveTo(gap * 2 + firstWidth2, gap);

            secondPath.lineTo(getWidth() - gap, gap);

            secondPath.lineTo(getWidth() - gap, getHeight()-(gap + gap/2));

            secondPath.lineTo(gap * 2 + firstWidth2, getHeight() /2);

            secondPath.close();

            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            thirdPath.moveTo(gap, gap * 2 + firstHeight2);

            thirdPath.lineTo(getWidth()/2, gap * 2 + firstHeight2);

            thirdPath.lineTo(getWidth() - (gap + gap/2), getHeight() - gap);

            thirdPath.lineTo(gap, getHeight() - gap);

            thirdPath.close();
            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));


        }
        else if (layoutType == 16) {

            // Layout 16 has three pieces. A top piece's lower edge stops at the centre line and
            // slants up to the top-right corner, and a rectangle fills the bottom left. A right
            // column's left edge rises from the bottom to half height, then slants up to the
            // top-right corner.
            float halfWidth = getWidth();
            float halfHeight = getHeight();
            float firstWidth2 = (getWidth() - gap * 3) / 2;
            float firstHeight2 = (getHeight() - gap * 3) / 2;


            firstPath = new Path();
            firstPath.moveTo(gap, gap);

            firstPath.lineTo(gap, gap + firstHeight2);

            firstPath.lineTo(getWidth()/2, gap + firstHeight2);

            firstPath.lineTo(getWidth() - (gap + gap/2), gap);

            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            secondPath = new Path();
            secondPath.moveTo(gap , gap * 2 + firstHeight2);

            secondPath.lineTo(gap + firstWidth2, gap * 2 + firstHeight2);

            secondPath.lineTo(gap + firstWidth2, getHeight() - gap);

            secondPath.lineTo(gap, getHeight() - gap);

            secondPath.close();

            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            thirdPath.moveTo(getWidth() - gap, gap + gap/2);

            thirdPath.lineTo(getWidth() - gap, getHeight() - gap);

            thirdPath.lineTo(gap * 2 + firstWidth2, getHeight() - gap);

            thirdPath.lineTo(gap * 2 + firstWidth2, getHeight() /2);

            thirdPath.close();
            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));


        }
        else if (layoutType == 17) {

            // Here halfHeight is the height less 1.5 gaps, so the first piece's lower corners sit
            // at height - gap / 2. For example, height 1000 with gap 10 puts them at 995.
            float halfWidth = getWidth();
            float halfHeight = getHeight() - (gap + gap/2);
            float firstWidth2 = (getWidth() - gap * 3) / 2;
            float firstHeight2 = (getHeight() - gap * 3) / 2;


            // Layout 17 has three pieces. A left column's upper edge slants from the centre at
            // half height to the top-left. A top-right piece's left end slants to the top-left
            // corner. A rectangle fills the bottom right.
            firstPath = new Path();
            firstPath.moveTo(gap, gap + gap/2);

            firstPath.lineTo(gap, gap + halfHeight);

            firstPath.lineTo(gap + firstWidth2, gap + halfHeight);

            firstPath.lineTo(gap + firstWidth2, getHeight() / 2);

            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            secondPath = new Path();
            secondPath.moveTo(gap + gap/2, gap);

            secondPath.lineTo(getWidth() - gap, gap);

            secondPath.lineTo(getWidth() - gap, gap + firstHeight2);

            secondPath.lineTo(getWidth() / 2, gap + firstHeight2);

            secondPath.close();

            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            thirdPath.moveTo(gap * 2 + firstWidth2, gap * 2 + firstHeight2);

            thirdPath.lineTo(getWidth() - gap, gap * 2 + firstHeight2);

            thirdPath.lineTo(getWidth() - gap, getHeight() - gap);

            thirdPath.lineTo(gap * 2 + firstWidth2, getHeight() - gap);

            thirdPath.close();
            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));


        }
        else if (layoutType == 18) {

            // Layout 18 has right-angled triangles at the lower left and lower right. Between them
            // a downward triangle reaches from the top edge to 1.5 gaps above the bottom.
            float halfWidth = getWidth();
            float halfHeight = getHeight() - (gap + gap/2);
            float firstWidth2 = (getWidth() - gap * 3) / 2;
            float firstHeight2 = (getHeight() /2);


            firstPath = new Path();
            firstPath.moveTo(gap, gap + gap/2);

            firstPath.lineTo(gap, getHeight() - gap);

            firstPath.lineTo(gap + firstWidth2, getHeight() - gap);

            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            secondPath = new Path();
            secondPath.moveTo(gap + gap/2, gap);

            secondPath.lineTo(getWidth() - (gap + gap/2), gap);

            secondPath.lineTo(getWidth() / 2, getHeight() - (gap + gap/2));

            secondPath.close();

            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            thirdPath.moveTo(getWidth() - gap, gap + gap/2);

            thirdPath.lineTo(getWidth() - gap, getHeight() - gap);

            thirdPath.lineTo(gap * 2 + firstWidth2, getHeight() - gap);

            thirdPath.close();
            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));


        }
        else if (layoutType == 19) {

            // Layout 19 is layout 18 upside down: right-angled triangles at the upper left and
            // upper right, with an upward triangle between them from 1.5 gaps below the top down
            // to the bottom edge.
            float halfWidth = getWidth();
            float halfHeight = getHeight() - (gap + gap/2);
            float firstWidth2 = (getWidth() - gap * 3) / 2;
            float firstHeight2 = (getHeight() /2);


            firstPath = new Path();
            firstPath.moveTo(gap, gap);

            firstPath.lineTo(gap, getHeight() - (gap + gap/2));

            firstPath.lineTo(gap + firstWidth2, gap);

            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            secondPath = new Path();
            secondPath.moveTo(getWidth() / 2, gap + gap/2);

            secondPath.lineTo(getWidth() - (gap + gap/2), getHeight() - gap);

            secondPath.lineTo(gap + gap/2, getHeight() - gap);

            secondPath.close();

            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            thirdPath.moveTo(gap  * 2 + firstWidth2, gap);

            thirdPath.lineTo(getWidth() - gap, gap);

            thirdPath.lineTo(getWidth() - gap, getHeight() - (gap + gap/2));

            thirdPath.close();
            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));


        }
        else if (layoutType == 20) {

            // Layout 20 has corner triangles at the top-left and bottom-right, each with legs of
            // half the width and half the height after three gaps. A six-sided band runs between
            // them along the other diagonal.
            float halfWidth = getWidth();
            float halfHeight = getHeight();
            float firstWidth2 = (getWidth() - gap * 3) / 2;
            float firstHeight2 = (getHeight() - gap * 3) / 2;


            firstPath = new Path();
            firstPath.moveTo(gap, gap);

            firstPath.lineTo(gap, gap + firstHeight2);

            firstPath.lineTo(gap + firstWidth2, gap);

            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            secondPath = new Path();
            secondPath.moveTo(gap * 2 + firstWidth2 , gap);

            secondPath.lineTo(getWidth() - gap, gap);

            secondPath.lineTo(getWidth() - gap, gap + firstHeight2);

            secondPath.lineTo(gap + firstWidth2, getHeight() - gap);

            secondPath.lineTo(gap, getHeight() - gap);

            secondPath.lineTo(gap, gap * 2 + firstHeight2);

            secondPath.close();

            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            thirdPath.moveTo(getWidth() - gap, gap * 2 + firstHeight2);

            thirdPath.lineTo(getWidth() - gap, getHeight() - gap);

            thirdPath.lineTo(gap * 2 + firstWidth2, getHeight() - gap);

            thirdPath.close();
            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));


        }
        else if (layoutType == 21) {

            // Layout 21 has a six-sided band along the diagonal from top-left to bottom-right,
            // with corner triangles at the bottom-left and top-right.
            float halfWidth = getWidth();
            float halfHeight = getHeight();
            float firstWidth2 = (getWidth() - gap * 3) / 2;
            float firstHeight2 = (getHeight() - gap * 3) / 2;


            firstPath = new Path();
            firstPath.moveTo(gap, gap);

            firstPath.lineTo(gap, gap + firstHeight2);

            firstPath.lineTo(gap * 2 + firstWidth2, getHeight() - gap);

            firstPath.lineTo(getWidth() - gap, getHeight() - gap);

            firstPath.lineTo(getWidth() - gap, getHeight() - (gap  + firstHeight2));

            firstPath.lineTo(gap + firstWidth2, gap);

            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            secondPath = new Path();
            secondPath.moveTo(gap , gap * 2 + firstHeight2);

            secondPath.lineTo(gap, getHeight() - gap);

            secondPath.lineTo(gap + firstWidth2, getHeight() - gap);

            secondPath.close();
            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            thirdPath.moveTo(gap * 2 + firstWidth2, gap);

            thirdPath.lineTo(getWidth() - gap, gap);

            thirdPath.lineTo(getWidth() - gap, gap + firstHeight2);

            thirdPath.close();
            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));


        }
        else if (layoutType == 22) {

            // Layout 22 has three slanted pieces across the width: a left triangle, a
            // parallelogram leaning the same way, and a right triangle. Here firstWidth2 is half
            // of the width less 3.5 gaps; width 1000 and gap 10 give 482.5, which is also the
            // parallelogram's top and bottom width.
            float halfWidth = getWidth() - (gap*3 + gap/2);
            float halfHeight = getHeight();
            float firstWidth2 = halfWidth / 2;
            float firstHeight2 = (getHeight() - gap * 3) / 2;


            firstPath = new Path();
            firstPath.moveTo(gap, gap);

            firstPath.lineTo(gap, getHeight() - (gap + gap/2));

            firstPath.lineTo(gap + firstWidth2, gap);

            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            secondPath = new Path();
            secondPath.moveTo(gap * 2 + firstWidth2 , gap);

            secondPath.lineTo(getWidth() - (gap + gap/2), gap);

            secondPath.lineTo(gap + gap/2 + firstWidth2, getHeight() - gap);

            secondPath.lineTo(gap + gap/2, getHeight() - gap);

            secondPath.close();

            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            thirdPath.moveTo(getWidth() - gap, gap + gap/2);

            thirdPath.lineTo(getWidth() - gap, getHeight() - gap);

            thirdPath.lineTo(getWidth() - (gap + firstWidth2), getHeight() - gap);

            thirdPath.close();

            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));


        }
        else if (layoutType == 23) {

            // Layout 23 is layout 22 flipped top to bottom, so the pieces lean the other way, with
            // the same firstWidth2.
            float halfWidth = getWidth() - (gap*3 + gap/2);
            float halfHeight = getHeight();
            float firstWidth2 = halfWidth / 2;
            float firstHeight2 = (getHeight() - gap * 3) / 2;


            firstPath = new Path();
            firstPath.moveTo(gap, gap + gap/2);

            firstPath.lineTo(gap, getHeight() - gap);

            firstPath.lineTo(gap + firstWidth2, getHeight() - gap);

            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            secondPath = new Path();
            secondPath.moveTo(gap + gap/2, gap);
            secondPath.lineTo(gap + gap/2 + firstWidth2, gap);

            secondPath.lineTo(getWidth() - (gap + gap/2), getHeight() - gap);

            secondPath.lineTo(gap * 2 + firstWidth2, getHeight() - gap);

            secondPath.close();

            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();

            thirdPath.moveTo(gap * 2 + gap/2 + firstWidth2, gap);

            thirdPath.lineTo(getWidth() - gap, gap);

            thirdPath.lineTo(getWidth() - gap, getHeight() - (gap + gap/2));

            thirdPath.close();

            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));


        }
        else if (layoutType == 24) {

            // Layout 24 places quarter discs in the top-right and bottom-left corners, and the
            // third piece fills the rest. The disc radius is secondWidth2, a fifth of the width
            // minus two gaps; width 1000 and gap 10 give 196.
            float secondWidth2 = (getWidth() - gap * 2) * 0.2f;

            firstPath = new Path();
            firstPath.moveTo(getWidth() - gap, gap);

            firstPath.lineTo(getWidth() - gap, gap + secondWidth2);

            // The oval is a circle centred on the inset top-right corner (width - gap, gap). The
            // arc sweeps clockwise from 90 degrees, its bottom point, to 180, its left point.
            // close() then returns along the top edge to the corner.
            RectF oval = new RectF(getWidth() - gap - secondWidth2, gap - secondWidth2, getWidth() - gap+ secondWidth2, gap + secondWidth2);
            firstPath.arcTo(oval, 90, 90);

            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            secondPath = new Path();

            secondPath.moveTo(gap, getHeight() - (gap + secondWidth2));

            // A circle centred on the inset bottom-left corner. The arc sweeps from -90 degrees,
            // its top point and the current point, to 0, its right point, before the line back to
            // the corner.
            RectF oval1 = new RectF(gap - secondWidth2, getHeight() - (gap + secondWidth2), gap + secondWidth2, getHeight() - gap + secondWidth2);
            secondPath.arcTo(oval1, -90, 90);
            secondPath.lineTo(gap, getHeight() - gap);

            secondPath.close();

            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();
            thirdPath.moveTo(gap, gap);
            // The third piece cuts round both discs along circles of radius gap + secondWidth2
            // about the same corners, which leaves one gap between it and each disc: radius 206
            // against the discs' 196 in the example.
            thirdPath.lineTo(gap, getHeight() - (gap * 2 + secondWidth2));

            // oval2 spans from -secondWidth2 to 2 * gap + secondWidth2 across, and from height -
            // (2 * gap + secondWidth2) to height + secondWidth2 down. Its centre is therefore
            // (gap, height - gap) and its radius gap + secondWidth2.
            RectF oval2 = new RectF(gap - (secondWidth2 + gap), (getHeight() - ((gap * 2) + secondWidth2)), gap * 2 + secondWidth2, getHeight() - gap + (gap + secondWidth2));

            // From that circle's top point, which is the current point, a 90-degree clockwise
            // sweep reaches its right point on the bottom inset line.
            thirdPath.arcTo(oval2, -90, 90);

            thirdPath.lineTo(getWidth() - gap, getHeight() - gap);
            thirdPath.lineTo(getWidth() - gap, gap * 2 + secondWidth2);

            RectF oval3 = new RectF(getWidth() - (gap * 2 + secondWidth2), gap - (secondWidth2 + gap), getWidth() - gap + (gap + secondWidth2), gap + (gap + secondWidth2));

            // oval3 is centred on (width - gap, gap) with the same larger radius. The arc runs
            // from its bottom point on the right edge to its left point on the top edge, and
            // close() goes back along the top edge to (gap, gap).
            thirdPath.arcTo(oval3, 90, 90);

            thirdPath.close();
            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));


        }
        else if (layoutType == 25) {

            // Layout 25 mirrors layout 24, placing the quarter discs in the top-left and
            // bottom-right corners.
            float secondWidth2 = (getWidth() - gap * 2) * 0.2f;

            firstPath = new Path();
            firstPath.moveTo(gap, gap);

            firstPath.lineTo(gap + secondWidth2, gap);

            // A circle about (gap, gap). The arc sweeps from its right point, where the line
            // ended, to its bottom point on the left edge.
            RectF oval = new RectF(gap - secondWidth2, gap - secondWidth2, gap + secondWidth2, gap + secondWidth2);
            firstPath.arcTo(oval, 0, 90);

            firstPath.close();

            RectF bounds = new RectF();
            firstPath.computeBounds(bounds, true);

            firstRegion.setPath(firstPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            secondPath = new Path();

            secondPath.moveTo(getWidth() - gap, getHeight() - gap);

            secondPath.lineTo(getWidth() - (gap + secondWidth2), getHeight() - gap);

            // A circle about (width - gap, height - gap). The arc goes from its left point, the
            // current point, to its top point.
            RectF oval1 = new RectF(getWidth() - (gap + secondWidth2), getHeight() - (gap + secondWidth2), getWidth() - gap + secondWidth2, getHeight() - gap + secondWidth2);
            secondPath.arcTo(oval1, 180, 90);

            secondPath.close();

            secondPath.computeBounds(bounds, true);

            secondRegion.setPath(secondPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            thirdPath = new Path();
            thirdPath.moveTo(gap * 2 + secondWidth2, gap);
            // The cut round the top-left disc follows a circle of radius gap + secondWidth2 about
            // (gap, gap), from its right point to its bottom point. The leading + on the right
            // bound is a unary plus.
            thirdPath.arcTo(new RectF(gap - (gap + secondWidth2), gap - (gap + secondWidth2), +gap + (gap + secondWidth2), gap + (gap + secondWidth2)), 0, 90);
            thirdPath.lineTo(gap, getHeight() - gap);
            thirdPath.lineTo(getWidth() - (gap * 2 + secondWidth2), getHeight() - gap);
            // The cut round the bottom-right disc uses the same larger radius, from its left point
            // to its top point, before the line up the right edge.
            thirdPath.arcTo(new RectF(getWidth() - (gap * 2 + secondWidth2), getHeight() - (gap * 2 + secondWidth2), getWidth() - gap + (gap + secondWidth2), getHeight() - gap + (gap + secondWidth2)), 180, 90);
            thirdPath.lineTo(getWidth() - gap, gap);

            thirdPath.close();
            thirdPath.computeBounds(bounds, true);

            thirdRegion.setPath(thirdPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));


        }

        // Redraws with the new outlines. This runs even when layoutType matched no branch.
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (firstPath == null || secondPath == null || thirdPath == null) return;

        // Each frame is drawn between save, clipPath and restore. The sticker, which may be larger
        // than its frame, then only shows inside that outline, and the clip does not carry over to
        // the next frame.
        canvas.save();
        canvas.clipPath(firstPath);
        if (frames[0] != null) {
            frames[0].draw(canvas, getContext());
        } else {
            // The stroke is centred on the outline and clipped by the same path, so only its inner
            // half shows: about 1dp of the 2dp width.
            canvas.drawPath(firstPath, boundaryPaint);
        }
        canvas.restore();

        canvas.save();
        canvas.clipPath(secondPath);
        if (frames[1] != null) {
            frames[1].draw(canvas, getContext());
        } else {
            canvas.drawPath(secondPath, boundaryPaint);
        }
        canvas.restore();

        // Frames paint in index order, so where outlines overlap, the third frame's content ends
        // up on top.
        canvas.save();
        canvas.clipPath(thirdPath);
        if (frames[2] != null) {
            frames[2].draw(canvas, getContext());
        } else {
            canvas.drawPath(thirdPath, boundaryPaint);
        }
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Outlines and regions are rebuilt on every layout pass so they follow size changes. This
        // must come before the load below, which sizes new stickers from the region bounds.
        // Stickers already placed are not moved or resized here.
        updateFrames();

        if (pendingLoad) {
            if (multiImage) {
                // Multi-image mode fills frames from index 0 in the order of paths and skips null
                // entries. A frame that already shows a sticker keeps it, with the user's moves
                // and zoom, unless it is the selected one.
                for (int i = 0; i < paths.length; i++) {
                    if (paths[i] == null || frames[i] != null && i != selectedIndex) continue;
                    // Requests a decode at half the display's pixel width and height, the same
                    // size as the single-image load.
                    Bitmap b = ImageUtils.decodeSampledBitmap(paths[i], (int) (metrics.widthPixels * 0.5f), (int) (metrics.heightPixels * 0.5f));
                    // A file that can't be decoded leaves its frame as it was.
                    if (b == null) continue;
                    if (i == 0) {
                        // The sticker starts at the top-left corner of its frame's region bounds.
                        BitmapSticker sticker = new BitmapSticker(getContext(), firstRegion.getBounds().left, firstRegion.getBounds().top, b, false);
                        // Cover scale: the larger of the two fit ratios, so the image fills the
                        // frame's bounding box in both directions with its aspect kept, and the
                        // clip cuts off any overflow. For example, bounds of 485 by 970 and an 800
                        // by 600 image give max(0.606, 1.617) = 1.617, or about 1293 by 970.
                        float scale = Math.max(((float) (firstRegion.getBounds().right - firstRegion.getBounds().left)) / b.getWidth(), ((float) (firstRegion.getBounds().bottom - firstRegion.getBounds().top)) / b.getHeight());
                        // The base size and the scaled size start equal. Scale gestures never set
                        // a size below the base, and setZoom always works from the base.
                        sticker.setStickerWidth(b.getWidth() * scale);
                        sticker.setStickerHeight(b.getHeight() * scale);
                        sticker.setScaleWidth(b.getWidth() * scale);
                        sticker.setScaleHeight(b.getHeight() * scale);
                        sticker.updateCorners();
                        frames[i] = sticker;
                    } else if (i == 1) {
                        BitmapSticker sticker = new BitmapSticker(getContext(), secondRegion.getBounds().left, secondRegion.getBounds().top, b, false);
                        float scale = Math.max(((float) (secondRegion.getBounds().right - secondRegion.getBounds().left)) / b.getWidth(), ((float) (secondRegion.getBounds().bottom - secondRegion.getBounds().top)) / b.getHeight());
                        sticker.setStickerWidth(b.getWidth() * scale);
                        sticker.setStickerHeight(b.getHeight() * scale);
                        sticker.setScaleWidth(b.getWidth() * scale);
                        sticker.setScaleHeight(b.getHeight() * scale);
                        sticker.updateCorners();
                        frames[i] = sticker;
                    } else if (i == 2) {
                        BitmapSticker sticker = new BitmapSticker(getContext(), thirdRegion.getBounds().left, thirdRegion.getBounds().top, b, false);
                        float scale = Math.max(((float) (thirdRegion.getBounds().right - thirdRegion.getBounds().left)) / b.getWidth(), ((float) (thirdRegion.getBounds().bottom - thirdRegion.getBounds().top)) / b.getHeight());
                        sticker.setStickerWidth(b.getWidth() * scale);
                        sticker.setStickerHeight(b.getHeight() * scale);
                        sticker.setScaleWidth(b.getWidth() * scale);
                        sticker.setScaleHeight(b.getHeight() * scale);
                        sticker.updateCorners();
                        frames[i] = sticker;
                    }

                }
            } else {
                // Single-image load: one decode of imagePath into the selected frame, replacing
                // any sticker that frame held.
                Bitmap b = ImageUtils.decodeSampledBitmap(imagePath, (int) (metrics.widthPixels * 0.5f), (int) (metrics.heightPixels * 0.5f));
                // A failed decode still clears the pending flag, so the next layout pass makes no
                // new attempt.
                if (b == null) {
                    pendingLoad = false;
                    return;
                }
                // With selectedIndex at -1 no branch matches, and the decoded bitmap is not placed
                // in any frame.
                if (selectedIndex == 0) {
                    BitmapSticker sticker = new BitmapSticker(getContext(), firstRegion.getBounds().left, firstRegion.getBounds().top, b, false);
                    float scale = Math.max(((float) (firstRegion.getBounds().right - firstRegion.getBounds().left)) / b.getWidth(), ((float) (firstRegion.getBounds().bottom - firstRegion.getBounds().top)) / b.getHeight());
                    sticker.setStickerWidth(b.getWidth() * scale);
                    sticker.setStickerHeight(b.getHeight() * scale);
                    sticker.setScaleWidth(b.getWidth() * scale);
                    sticker.setScaleHeight(b.getHeight() * scale);
                    sticker.updateCorners();
                    frames[selectedIndex] = sticker;
                } else if (selectedIndex == 1) {
                    BitmapSticker sticker = new BitmapSticker(getContext(), secondRegion.getBounds().left, secondRegion.getBounds().top, b, false);
                    float scale = Math.max(((float) (secondRegion.getBounds().right - secondRegion.getBounds().left)) / b.getWidth(), ((float) (secondRegion.getBounds().bottom - secondRegion.getBounds().top)) / b.getHeight());
                    sticker.setStickerWidth(b.getWidth() * scale);
                    sticker.setStickerHeight(b.getHeight() * scale);
                    sticker.setScaleWidth(b.getWidth() * scale);
                    sticker.setScaleHeight(b.getHeight() * scale);
                    sticker.updateCorners();
                    frames[selectedIndex] = sticker;
                } else if (selectedIndex == 2) {
                    BitmapSticker sticker = new BitmapSticker(getContext(), thirdRegion.getBounds().left, thirdRegion.getBounds().top, b, false);
                    float scale = Math.max(((float) (thirdRegion.getBounds().right - thirdRegion.getBounds().left)) / b.getWidth(), ((float) (thirdRegion.getBounds().bottom - thirdRegion.getBounds().top)) / b.getHeight());
                    sticker.setStickerWidth(b.getWidth() * scale);
                    sticker.setStickerHeight(b.getHeight() * scale);
                    sticker.setScaleWidth(b.getWidth() * scale);
                    sticker.setScaleHeight(b.getHeight() * scale);
                    sticker.updateCorners();
                    frames[selectedIndex] = sticker;
                }
            }
            // Cleared after either load, so later layout passes only rebuild the outlines.
            pendingLoad = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the default measurement. updateFrames reads getWidth and getHeight, so the frames
        // fill whatever size the parent grants.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so on the ACTION_UP of a tap, onSingleTapUp runs
        // before the ACTION_UP branch below. A release that deletes a sticker therefore does not
        // also open the picker, because the frame is still filled at that moment.
        gestureDetector.onTouchEvent(event);

        touchX = event.getX();
        touchY = event.getY();

        // This forwarding happens before the ACTION_DOWN hit test, so a down event goes to the
        // sticker of the frame chosen earlier, either by the previous gesture or by
        // setClickedFrameIndex.
        if (selectedIndex >= 0 && frames[selectedIndex] != null)
            frames[selectedIndex].handleTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // downX/downY stay fixed for the whole gesture as the rotation reference, while
            // lastX/lastY advance with each move.
            downX = lastX = event.getX();
            downY = lastY = event.getY();

            // The regions are tested in order, so a point inside more than one selects the lowest
            // index. A point inside none clears the selection.
            if (firstRegion.contains((int) event.getX(), (int) event.getY())) {
                selectedIndex = 0;
            } else if (secondRegion.contains((int) event.getX(), (int) event.getY())) {
                selectedIndex = 1;
            } else if (thirdRegion.contains((int) event.getX(), (int) event.getY())) {
                selectedIndex = 2;
            } else {
                selectedIndex = -1;
            }

            // Returning here skips the invalidate at the end. A touch on an empty frame leaves its
            // tap for onSingleTapUp on release.
            if (selectedIndex < 0) return true;

            if (frames[selectedIndex] == null) return true;


            // A touch inside the sticker selects it and saves the scale anchor (the delete-handle
            // point) and the starting angle. A touch in the frame but outside the sticker
            // deselects it, which turns off all editing for this gesture.
            if (frames[selectedIndex].isTouchInside(lastX, lastY)) {
                frames[selectedIndex].setSelected(true);
                frameX = frames[selectedIndex].getDeleteHandleX();
                frameY = frames[selectedIndex].getDeleteHandleY();
                rotation = frames[selectedIndex].getRotation();

                // Which corner handle (if any) the touch started on.
                if (lastX <= frames[selectedIndex].getDeleteHandleX() + handleSlop && lastX >= frames[selectedIndex].getDeleteHandleX() - handleSlop && lastY <= frames[selectedIndex].getDeleteHandleY() + handleSlop && lastY >= frames[selectedIndex].getDeleteHandleY() - handleSlop) {
                    deleteMode = true;
                } else deleteMode = false;

                // A handle is hit when the touch lies within handleSlop of its point on both axes,
                // a square 2 * handleSlop wide. The three tests are independent, so overlapping
                // squares can arm more than one mode.
                if (lastX <= frames[selectedIndex].getRotateHandleX() + handleSlop && lastX >= frames[selectedIndex].getRotateHandleX() - handleSlop && lastY <= frames[selectedIndex].getRotateHandleY() + handleSlop && lastY >= frames[selectedIndex].getRotateHandleY() - handleSlop) {
                    rotateMode = true;
                } else rotateMode = false;

                if (lastX <= frames[selectedIndex].getScaleHandleX() + handleSlop && lastX >= frames[selectedIndex].getScaleHandleX() - handleSlop && lastY <= frames[selectedIndex].getScaleHandleY() + handleSlop && lastY >= frames[selectedIndex].getScaleHandleY() - handleSlop) {
                    scaleMode = true;
                } else scaleMode = false;

            } else frames[selectedIndex].setSelected(false);
        }

        // A move edits the selected sticker with the first armed mode in the order scale, rotate,
        // delete, and drags it when none is armed.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = touchX - lastX;
            float dy = touchY - lastY;

            // With no frame, an empty frame or a locked sticker, the move only redraws.
            if (selectedIndex < 0) {
                invalidate();
                return true;
            }
            if (frames[selectedIndex] == null || frames[selectedIndex].locked) {
                invalidate();
                return true;
            }

            // isSelected gates scaling, rotating, deleting and dragging alike. lastX/lastY still
            // advance below when it is false.
            if (frames[selectedIndex].isSelected()) {
                // Scaling works from the anchor saved at ACTION_DOWN and the finger. A derived end
                // point sets the new width from the finger's distance to it and the new height
                // from the anchor's distance to it.
                if (scaleMode) {
                    // Midpoint and half-distance between the anchor and the finger. For example,
                    // anchor (100,100) and finger (400,500) give centre (250,300) and halfdiagonal
                    // 250.
                    float xc = (frameX + touchX) / 2;
                    float yc = (frameY + touchY) / 2;

                    float halfdiagonal = (float) Math.sqrt(Math.pow(touchX - frameX, 2) + Math.pow(touchY - frameY, 2)) / 2;
                    // A point on the circle of that radius about the centre, in the direction of
                    // the starting rotation. Multiplying by -0.017453293 turns degrees into
                    // radians with the sign flipped. With rotation 0 the point lies straight above
                    // the centre, at (250,50) in the example.
                    float startX = xc - (float) (halfdiagonal * Math.sin(rotation * -0.017453293));
                    float startY = yc - (float) (halfdiagonal * Math.cos(rotation * -0.017453293));

                    // The angle that ImageUtils.angleBetween returns for that point and the finger
                    // about the centre is turned into degrees and subtracted from 180.
                    double degree = Math.toDegrees(ImageUtils.angleBetween(startX, startY, touchX, touchY, xc, yc));
                    degree = 180 - degree;

                    // The end point lies on the same circle, at rotation + 180 + degree.
                    float endX = xc - (float) (halfdiagonal * Math.sin((rotation + 180 + degree) * -0.017453293));
                    float endY = yc - (float) (halfdiagonal * Math.cos((rotation + 180 + degree) * -0.017453293));

                    // The anchor-to-end distance becomes the new height, and the finger-to-end
                    // distance on the next line becomes the new width.
                    float diagonal = (float) Math.sqrt(Math.pow(frameX - endX, 2) + Math.pow(frameY - endY, 2));

                    float vector = (float) Math.sqrt(Math.pow(touchX - endX, 2) + Math.pow(touchY - endY, 2));

                    double da = -degree;
                    // The new position is the circle point at -degree, independent of the starting
                    // rotation.
                    float x = xc - (float) (halfdiagonal * Math.sin(da * -0.017453293));
                    float y = yc - (float) (halfdiagonal * Math.cos(da * -0.017453293));


                    // Each dimension changes only when the new value exceeds the base size, so a
                    // scale gesture never sets the width or height below it.
                    if (vector > frames[selectedIndex].getStickerWidth()) {
                        frames[selectedIndex].setScaleWidth(vector);
                        frames[selectedIndex].setPositionX(x);
                        frames[selectedIndex].setPositionY(y);
                    }

                    if (diagonal > frames[selectedIndex].getStickerHeight()) {
                        frames[selectedIndex].setScaleHeight(diagonal);
                        frames[selectedIndex].setPositionX(x);
                        frames[selectedIndex].setPositionY(y);
                    }

                } else if (rotateMode) {
                    // The rotation centre is the middle of the sticker's current size, measured
                    // from its position and truncated to whole pixels.
                    int cx = (int) (frames[selectedIndex].getPositionX() + frames[selectedIndex].getCurrentWidth() / 2.0f);
                    int cy = (int) (frames[selectedIndex].getPositionY() + frames[selectedIndex].getCurrentHeight() / 2.0f);

                    // The angle is measured from the ACTION_DOWN point, not the previous move, and
                    // added to the rotation saved at ACTION_DOWN, so it does not drift over many
                    // moves. For example, a starting rotation of 30 and an angle of 0.5 radians
                    // (28.6 degrees, truncated to 28) give 58.
                    double degree = ImageUtils.angleBetween(downX, downY, touchX, touchY, cx, cy);

                    frames[selectedIndex].setRotation((int) rotation + ((int) Math.toDegrees(degree)));
                } else if (deleteMode) {
                    // Delete stays armed only while the finger stays within handleSlop of the
                    // delete handle. Once the finger leaves, deleteMode stays false for the rest
                    // of the gesture, and later moves fall through to dragging.
                    deleteMode = touchX <= frames[selectedIndex].getDeleteHandleX() + handleSlop && touchX >= frames[selectedIndex].getDeleteHandleX() - handleSlop && touchY <= frames[selectedIndex].getDeleteHandleY() + handleSlop && touchY >= frames[selectedIndex].getDeleteHandleY() - handleSlop;
                } else {
                    // Drags by the finger's movement since the previous event.
                    frames[selectedIndex].setPositionX(frames[selectedIndex].getPositionX() + dx);
                    frames[selectedIndex].setPositionY(frames[selectedIndex].getPositionY() + dy);
                }
            }
            // Updated after the edit even when the sticker is not selected, so dx and dy always
            // span a single event.
            lastX = touchX;
            lastY = touchY;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // An UP outside all frames or on an empty frame ends here; the detector has already
            // handled a tap on an empty frame.
            if (selectedIndex < 0) return true;
            if (frames[selectedIndex] == null) return true;

            // An armed delete empties the frame on release and forgets its path. The frame then
            // draws its outline again, and a later tap on it asks for a new image.
            if (deleteMode) {
                frames[selectedIndex] = null;
                paths[selectedIndex] = null;
            }

            // Clears the modes and the saved rotation so the next gesture starts fresh. The next
            // ACTION_DOWN inside a sticker overwrites frameX/frameY.
            rotation = 0;
            deleteMode = false;
            scaleMode = false;
            rotateMode = false;
        }

        // Redraws after every event that reaches this point.
        invalidate();

        // Returning true for every event keeps the gesture's MOVE and UP events coming to this
        // view.
        return true;
    }

    /**
     * Picks the frame shapes, types 0 to 25, and rebuilds them at the current size.
     */
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        // Rebuilds at once with the current size. Before the first layout that size is zero, and
        // onLayout builds the outlines again once the view has its real size.
        updateFrames();
    }

    public void setGap(float gap) {

        // Half the given value goes through ImageUtils.dpToPx, the same helper that set minGap
        // from 1, and a result below minGap is raised to it. For example, setGap(10) converts 5.
        gap = gap / 2;

        float gap2 = ImageUtils.dpToPx(gap, getContext());

        if (gap2 >= minGap) this.gap = gap2;
        else this.gap = minGap;

        // Rebuilds the outlines so the new spacing shows at once. Stickers already placed keep
        // their position and size.
        updateFrames();
    }

    public void setOnImagePickListener(ImagePickListener listener) {
        // Receives pick requests from taps on empty frames. With null, such a tap only resets the
        // handle state.
        pickListener = listener;
    }

    public void setZoom(float zoom) {

        if (selectedIndex >= 0 && frames[selectedIndex] != null) {
            // Sets the scaled size to the base size times 1 + zoom / 200, always starting from the
            // base rather than the current size, so repeated calls do not compound. For example, a
            // 400 by 300 base with zoom 50 gives 500 by 375, and zoom 0 restores the base.
            frames[selectedIndex].setScaleWidth((frames[selectedIndex].getStickerWidth() + frames[selectedIndex].getStickerWidth() * (zoom / 200)));
            frames[selectedIndex].setScaleHeight(frames[selectedIndex].getStickerHeight() + frames[selectedIndex].getStickerHeight() * (zoom / 200));
            frames[selectedIndex].updateCorners();
        }

        invalidate();

    }
}
