/*
 * Shows one photo slot cut to a shape and lets the user place a photo in it. updateFrame turns the
 * view width and shape id into an outer path painted white, an inner frame path, and a clip region
 * used for hit tests and sticker placement. setImagePath only records the file and requests
 * layout. onLayout rebuilds the frame first and then decodes the file into a sticker sized to
 * cover that region, so the region must exist before the image. onTouchEvent moves the sticker
 * through its handles (drag, resize, rotate, or delete by releasing on the delete handle), and a
 * tap on an empty frame asks the pick listener for an image.
 */
package app.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.image.BitmapSticker;
import app.listener.ImagePickListener;
import app.util.ArcPathFactory;
import app.util.ImageUtils;

public class CropView extends View {
    /**
     * Shape ids read by updateFrame. Any value other than these and 7 builds no paths, so onDraw
     * draws nothing.
     */
    private static final int CIRCLE = 1;
    private static final int FREE = 0;
    private static final int OVAL_1 = 2;
    private static final int OVAL_1_2 = 6;
    private static final int OVAL_2 = 3;
    private static final int OVAL_3 = 4;
    private static final int OVAL_3_2 = 5;
    /**
     * Selected slot: 0 when the last ACTION_DOWN fell inside clipRegion, -1 otherwise. It starts
     * at 0, so the slot counts as selected before any touch, and setClickedFrameIndex can also set
     * it.
     */
    private int clickedIndex;
    /**
     * Pixel region of the inner frame. Touches outside it deselect the slot, and its bounds give
     * the top-left corner and the size that new stickers are fitted to.
     */
    private Region clipRegion;
    /**
     * Touch point at ACTION_DOWN, kept for the whole gesture so rotation is measured from where
     * the finger first landed.
     */
    private float startX;
    private float startY;
    /**
     * Previous touch point, reset on each ACTION_MOVE, so the drag delta is per event rather than
     * from the gesture start.
     */
    private float downX;
    private float downY;
    private int shape;
    private float borderWidth;
    private Path framePath;
    private Path outerPath;
    /**
     * Gap between the view edge and the white outer shape, never below borderWidth (see setGap).
     */
    private float inset;
    /**
     * Set by setImagePath and cleared by onLayout after one decode, so later layout passes rebuild
     * the frame without decoding the file again.
     */
    private boolean pendingLoad;
    private String pendingPath;
    /**
     * When true, onLayout reads the paths array instead of pendingPath.
     */
    private boolean multiImages;
    private float touchX;
    private float touchY;
    /**
     * Half-side, in pixels, of the square around each handle that counts as a hit (20dp from the
     * constructor).
     */
    private float tolerance;
    /**
     * Delete-handle position and rotation captured at ACTION_DOWN. The resize math uses the handle
     * as the fixed far corner, and the rotate math adds to the captured angle.
     */
    private float imageLeft;
    private float imageTop;
    private float imageAngle;
    private ImagePickListener pickListener;
    private String[] paths;
    /**
     * Gesture mode flags, set at ACTION_DOWN from which handle was hit and cleared at ACTION_UP.
     */
    private boolean moving;
    private boolean scaling;
    private boolean rotating;
    private DisplayMetrics displayMetrics;

    /**
     * One frame of the given shape (FREE, CIRCLE, OVAL_1 .. OVAL_3_2, or 7), with a white border
     * and a grey fill while it has no image.
     */
    public CropView(Context context, int shape) {
        super(context);
        this.shape = shape;
        this.images = new BitmapSticker[1];
        this.paths = new String[1];
        this.clipRegion = new Region();
        this.boundaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.boundaryPaint.setColor(Color.GRAY);
        this.outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.outerPaint.setColor(Color.WHITE);
        this.borderWidth = ImageUtils.dpToPx(2, context);
        // The inset starts at its minimum, one border width from the view edge.
        this.inset = this.borderWidth;
        this.tolerance = ImageUtils.dpToPx(20, context);
        // Screen size, used to cap the decoded bitmap at half the screen in each direction.
        this.displayMetrics = context.getResources().getDisplayMetrics();
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // An empty frame, chosen by this tap's ACTION_DOWN, asks for an image.
                if (clickedIndex >= 0 && images[clickedIndex] == null && pickListener != null) {
                    pickListener.onPickRequested(getX() + e.getX(), getY() + e.getY());
                }
                return true;
            }
        });
    }

    /**
     * Checks slot 0 only. After recycleImages the sticker object is still in the slot, so this
     * still returns true.
     */
    public boolean hasImage() {
        return images[0] != null;
    }

    /**
     * One sticker slot. paths has the same length, so index 0 is the only valid slot.
     */
    private BitmapSticker[] images;
    private GestureDetector gestureDetector;
    /**
     * Grey fill drawn in the frame while it has no image; setBoundaryColor changes it.
     */
    private Paint boundaryPaint;
    /**
     * White fill of the outer shape. The part left visible outside the frame path forms the border
     * ring.
     */
    private Paint outerPaint;

    /**
     * Frees each sticker's bitmap and clears it from the sticker, but leaves the sticker objects
     * in their slots.
     */
    public void recycleImages() {
        for (int i = 0; i < images.length; i++) {
            if (images[i] != null && images[i].getBitmap() != null) {
                images[i].getBitmap().recycle();
                images[i].setBitmap(null);
            }
        }
    }

    /**
     * Records the file and leaves decoding to onLayout, where the frame size is known. The path
     * goes into paths only when a slot is selected. In single-image mode onLayout loads it only if
     * clickedIndex is 0 at that time.
     */
    public void setImagePath(String path, boolean multipleImages) {
        this.multiImages = multipleImages;
        this.pendingPath = path;
        this.pendingLoad = true;
        if (clickedIndex >= 0) {
            paths[clickedIndex] = path;
        }
        requestLayout();
    }

    /**
     * Rebuilds both shape paths and the clip region from the current width. The inner shape is the
     * outer one shrunk by one border width on each side: with width 400, inset 6 and border 6, the
     * outer size is (400 - 12) / 2 = 194 and the inner is (400 - 12 - 12) / 2 = 188. Height sets
     * only the centre. onLayout calls this on every pass, so the paths follow size changes.
     */
    public void updateFrame() {
        if (this.shape == FREE) {
            // For FREE the second size passed to createOval is half the first.
            this.outerPath = ArcPathFactory.createOval(getWidth() >> 1, getHeight() >> 1, (getWidth() - (this.inset * 2.0f)) / 2.0f, (getWidth() - (this.inset * 2.0f)) / 4.0f);
            this.framePath = ArcPathFactory.createOval(getWidth() >> 1, getHeight() >> 1, ((getWidth() - (this.inset * 2.0f)) - (this.borderWidth * 2.0f)) / 2.0f, ((getWidth() - (this.inset * 2.0f)) - (this.borderWidth * 2.0f)) / 4.0f);
            RectF bounds = new RectF();
            this.framePath.computeBounds(bounds, true);
            // Region.setPath needs a clip region. The path's own bounds, truncated to int, serve
            // as that clip.
            this.clipRegion.setPath(this.framePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (this.shape == CIRCLE) {
            // createCircle takes an int radius, so the float size is truncated here.
            this.outerPath = ArcPathFactory.createCircle((int) ((getWidth() - (this.inset * 2.0f)) / 2.0f), new Point(getWidth() >> 1, getHeight() >> 1));
            this.framePath = ArcPathFactory.createCircle((int) (((getWidth() - (this.inset * 2.0f)) - (this.borderWidth * 2.0f)) / 2.0f), new Point(getWidth() >> 1, getHeight() >> 1));
            RectF bounds = new RectF();
            this.framePath.computeBounds(bounds, true);
            this.clipRegion.setPath(this.framePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (this.shape == OVAL_1) {
            // The arc shapes differ only in the pair of angle values passed. The centre uses
            // integer division of width and height.
            this.outerPath = ArcPathFactory.createArc(new PointF(getWidth() / 2, getHeight() / 2), (getWidth() - (this.inset * 2.0f)) / 2.0f, 30.0f, 60.0f);
            this.framePath = ArcPathFactory.createArc(new PointF(getWidth() / 2, getHeight() / 2), ((getWidth() - (this.inset * 2.0f)) - (this.borderWidth * 2.0f)) / 2.0f, 30.0f, 60.0f);
            RectF bounds = new RectF();
            this.framePath.computeBounds(bounds, true);
            this.clipRegion.setPath(this.framePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (this.shape == OVAL_2) {
            this.outerPath = ArcPathFactory.createArc(new PointF(getWidth() / 2, getHeight() / 2), (getWidth() - (this.inset * 2.0f)) / 2.0f, 0.0f, 60.0f);
            this.framePath = ArcPathFactory.createArc(new PointF(getWidth() / 2, getHeight() / 2), ((getWidth() - (this.inset * 2.0f)) - (this.borderWidth * 2.0f)) / 2.0f, 0.0f, 60.0f);
            RectF bounds = new RectF();
            this.framePath.computeBounds(bounds, true);
            this.clipRegion.setPath(this.framePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (this.shape == OVAL_3) {
            this.outerPath = ArcPathFactory.createArc(new PointF(getWidth() / 2, getHeight() / 2), (getWidth() - (this.inset * 2.0f)) / 2.0f, 30.0f, 120.0f);
            this.framePath = ArcPathFactory.createArc(new PointF(getWidth() / 2, getHeight() / 2), ((getWidth() - (this.inset * 2.0f)) - (this.borderWidth * 2.0f)) / 2.0f, 30.0f, 120.0f);
            RectF bounds = new RectF();
            this.framePath.computeBounds(bounds, true);
            this.clipRegion.setPath(this.framePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (this.shape == OVAL_3_2) {
            this.outerPath = ArcPathFactory.createArc(new PointF(getWidth() / 2, getHeight() / 2), (getWidth() - (this.inset * 2.0f)) / 2.0f, 90.0f, 120.0f);
            this.framePath = ArcPathFactory.createArc(new PointF(getWidth() / 2, getHeight() / 2), ((getWidth() - (this.inset * 2.0f)) - (this.borderWidth * 2.0f)) / 2.0f, 90.0f, 120.0f);
            RectF bounds = new RectF();
            this.framePath.computeBounds(bounds, true);
            this.clipRegion.setPath(this.framePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (this.shape == OVAL_1_2) {
            this.outerPath = ArcPathFactory.createArc(new PointF(getWidth() / 2, getHeight() / 2), (getWidth() - (this.inset * 2.0f)) / 2.0f, 0.0f, 90.0f);
            this.framePath = ArcPathFactory.createArc(new PointF(getWidth() / 2, getHeight() / 2), ((getWidth() - (this.inset * 2.0f)) - (this.borderWidth * 2.0f)) / 2.0f, 0.0f, 90.0f);
            RectF bounds = new RectF();
            this.framePath.computeBounds(bounds, true);
            this.clipRegion.setPath(this.framePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        } else if (this.shape == 7) {
            this.outerPath = new Path();
            this.outerPath.addCircle(getWidth() / 2, getHeight() / 2, (getWidth() - (this.inset * 2.0f)) / 2.0f, Path.Direction.CW);
            this.framePath = new Path();
            this.framePath.addCircle(getWidth() / 2, getHeight() / 2, ((getWidth() - (this.inset * 2.0f)) - (this.borderWidth * 2.0f)) / 2.0f, Path.Direction.CW);
            RectF bounds = new RectF();
            this.framePath.computeBounds(bounds, true);
            this.clipRegion.setPath(this.framePath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        }
        invalidate();
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        // There are no paths until updateFrame has matched a shape, so nothing is drawn.
        if (this.framePath == null) {
            return;
        }
        // The outer shape is drawn under its own clip, then the canvas is restored so the frame
        // clip starts fresh. The frame fill or image drawn on top leaves only a border-wide ring
        // of the white fill visible.
        canvas.save();
        if (this.outerPath != null) {
            canvas.clipPath(this.outerPath);
            canvas.drawPath(this.outerPath, this.outerPaint);
            canvas.restore();
            canvas.save();
        }
        canvas.clipPath(this.framePath);
        // The sticker draws itself, and the frame clip crops any part of it outside the shape.
        if (this.images[0] != null) {
            this.images[0].draw(canvas, getContext());
        } else {
            canvas.drawPath(this.framePath, this.boundaryPaint);
        }
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
        // Frame paths are rebuilt on every layout before any image is fitted, because the new
        // sticker's position and size come from clipRegion.
        super.onLayout(isChanged, left, top, right, bottom);
        updateFrame();
        if (this.pendingLoad) {
            if (this.multiImages) {
                for (int i = 0; i < this.paths.length && this.paths[i] != null; i++) {
                    // Decoding is capped at half the screen size, for example 540 by 960 on a 1080
                    // by 1920 display. With paths of length 1, this loop runs at most once and
                    // stops at the first null path.
                    Bitmap bmp = ImageUtils.decodeSampledBitmap(this.paths[i], (int) (this.displayMetrics.widthPixels * 0.5f), (int) (this.displayMetrics.heightPixels * 0.5f));
                    // A file that can't be decoded leaves the frame as it was.
                    if (bmp == null) continue;
                    if (i == 0) {
                        BitmapSticker img = new BitmapSticker(getContext(), this.clipRegion.getBounds().left, this.clipRegion.getBounds().top, bmp, false);
                        // Cover scaling takes the larger of the two ratios, so the image fills the
                        // region on both axes. A 300 by 200 region and a 600 by 300 bitmap give
                        // max(0.5, 0.667) = 0.667, a 400 by 200 sticker whose extra width the clip
                        // cuts off.
                        float scale = Math.max((float) (this.clipRegion.getBounds().right - this.clipRegion.getBounds().left) / bmp.getWidth(), (float) (this.clipRegion.getBounds().bottom - this.clipRegion.getBounds().top) / bmp.getHeight());
                        // Base size and current scaled size start equal. Later resizing and
                        // zooming measure from the base.
                        img.setStickerWidth(bmp.getWidth() * scale);
                        img.setStickerHeight(bmp.getHeight() * scale);
                        img.setScaleWidth(bmp.getWidth() * scale);
                        img.setScaleHeight(bmp.getHeight() * scale);
                        img.updateCorners();
                        this.images[i] = img;
                    }
                }
            } else {
                Bitmap bmp = ImageUtils.decodeSampledBitmap(this.pendingPath, (int) (this.displayMetrics.widthPixels * 0.5f), (int) (this.displayMetrics.heightPixels * 0.5f));
                // In single-image mode a sticker is created only when slot 0 is the selected one
                // and the file decodes.
                if (this.clickedIndex == 0 && bmp != null) {
                    BitmapSticker img = new BitmapSticker(getContext(), this.clipRegion.getBounds().left, this.clipRegion.getBounds().top, bmp, false);
                    float scale = Math.max((float) (this.clipRegion.getBounds().right - this.clipRegion.getBounds().left) / bmp.getWidth(), (float) (this.clipRegion.getBounds().bottom - this.clipRegion.getBounds().top) / bmp.getHeight());
                    img.setStickerWidth(bmp.getWidth() * scale);
                    img.setStickerHeight(bmp.getHeight() * scale);
                    img.setScaleWidth(bmp.getWidth() * scale);
                    img.setScaleHeight(bmp.getHeight() * scale);
                    img.updateCorners();
                    this.images[this.clickedIndex] = img;
                }
            }
            // Cleared even when decoding failed, so a bad file is not retried on later layouts.
            this.pendingLoad = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event first, so taps are detected whatever the returns
        // below do.
        this.gestureDetector.onTouchEvent(event);
        this.touchX = event.getX();
        this.touchY = event.getY();
        // On ACTION_DOWN this runs before clickedIndex is updated below, so it sees the value left
        // from the previous gesture.
        if (this.clickedIndex == 0 && this.images[this.clickedIndex] != null) {
            this.images[this.clickedIndex].handleTouchEvent(event);
        }
        // The action is not masked, so second-finger pointer events match none of these.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = event.getX();
            this.downY = event.getY();
            this.startX = this.downX;
            this.startY = this.downY;
            // clipRegion is in view coordinates, the same space as the event position.
            if (this.clipRegion.contains((int) event.getX(), (int) event.getY())) {
                this.clickedIndex = 0;
            } else {
                this.clickedIndex = -1;
            }
            // Without a sticker there are no handle tests; the tap listener deals with an empty
            // frame.
            if (this.clickedIndex < 0 || this.images[this.clickedIndex] == null) {
                return true;
            }
            // A touch inside the frame but outside the sticker deselects it, and moves then do
            // nothing until the next down.
            if (this.images[this.clickedIndex].isTouchInside(this.downX, this.downY)) {
                this.images[this.clickedIndex].setSelected(true);
                this.imageLeft = this.images[this.clickedIndex].getDeleteHandleX();
                this.imageTop = this.images[this.clickedIndex].getDeleteHandleY();
                this.imageAngle = this.images[this.clickedIndex].getRotation();
                // Each handle is a square of ±tolerance around a sticker point. The delete
                // handle sets moving, the rotate handle sets scaling and the scale handle sets
                // rotating.
                if (this.downX <= this.images[this.clickedIndex].getDeleteHandleX() + this.tolerance && this.downX >= this.images[this.clickedIndex].getDeleteHandleX() - this.tolerance && this.downY <= this.images[this.clickedIndex].getDeleteHandleY() + this.tolerance && this.downY >= this.images[this.clickedIndex].getDeleteHandleY() - this.tolerance) {
                    this.moving = true;
                } else {
                    this.moving = false;
                }
                if (this.downX <= this.images[this.clickedIndex].getRotateHandleX() + this.tolerance && this.downX >= this.images[this.clickedIndex].getRotateHandleX() - this.tolerance && this.downY <= this.images[this.clickedIndex].getRotateHandleY() + this.tolerance && this.downY >= this.images[this.clickedIndex].getRotateHandleY() - this.tolerance) {
                    this.scaling = true;
                } else {
                    this.scaling = false;
                }
                if (this.downX <= this.images[this.clickedIndex].getScaleHandleX() + this.tolerance && this.downX >= this.images[this.clickedIndex].getScaleHandleX() - this.tolerance && this.downY <= this.images[this.clickedIndex].getScaleHandleY() + this.tolerance && this.downY >= this.images[this.clickedIndex].getScaleHandleY() - this.tolerance) {
                    this.rotating = true;
                } else {
                    this.rotating = false;
                }
            } else {
                this.images[this.clickedIndex].setSelected(false);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Delta from the previous event, since downX and downY are reset at the end of each
            // move.
            float dx = this.touchX - this.downX;
            float dy = this.touchY - this.downY;
            // An unselected slot, an empty slot or a locked sticker ignores the move but still
            // redraws.
            if (this.clickedIndex < 0) {
                invalidate();
                return true;
            } else if (this.images[this.clickedIndex] == null) {
                invalidate();
                return true;
            } else if (this.images[this.clickedIndex].locked) {
                invalidate();
                return true;
            } else if (this.images[this.clickedIndex].isSelected()) {
                // Resize about the delete handle. The finger and the handle captured at
                // ACTION_DOWN are the two ends of a diameter, so their midpoint is the centre and
                // half their distance is the radius.
                if (this.rotating) {
                    float centerX = (this.imageLeft + this.touchX) / 2.0f;
                    float centerY = (this.imageTop + this.touchY) / 2.0f;
                    float radius = (float) Math.sqrt(Math.pow(this.touchX - this.imageLeft, 2.0d) + Math.pow(this.touchY - this.imageTop, 2.0d)) / 2.0f;
                    // Angles are converted to radians with a negated degree factor.
                    double angle = 180.0d - Math.toDegrees(ImageUtils.angleBetween(centerX - ((float) (Math.sin(this.imageAngle * -0.017453293d) * radius)), centerY - ((float) (Math.cos(this.imageAngle * -0.017453293d) * radius)), this.touchX, this.touchY, centerX, centerY));
                    // x1,y1 is a third point on that circle. Its distances to the handle and to
                    // the finger become the new height (dist1) and width (dist2).
                    float x1 = centerX - ((float) (Math.sin(((this.imageAngle + 180.0f) + angle) * -0.017453293d) * radius));
                    float y1 = centerY - ((float) (Math.cos(((this.imageAngle + 180.0f) + angle) * -0.017453293d) * radius));
                    float dist1 = (float) Math.sqrt(Math.pow(this.imageLeft - x1, 2.0d) + Math.pow(this.imageTop - y1, 2.0d));
                    float dist2 = (float) Math.sqrt(Math.pow(this.touchX - x1, 2.0d) + Math.pow(this.touchY - y1, 2.0d));
                    // x2,y2, another point on the same circle, becomes the sticker's new position.
                    float x2 = centerX - ((float) (Math.sin(-angle * -0.017453293d) * radius));
                    float y2 = centerY - ((float) (Math.cos(-angle * -0.017453293d) * radius));
                    // Each axis changes only while it stays larger than the sticker's base size,
                    // so this handle can enlarge but never shrink below the base. With base width
                    // 300, a dist2 of 280 is ignored and 320 is applied.
                    if (dist2 > this.images[this.clickedIndex].getStickerWidth()) {
                        this.images[this.clickedIndex].setScaleWidth(dist2);
                        this.images[this.clickedIndex].setPositionX(x2);
                        this.images[this.clickedIndex].setPositionY(y2);
                    }
                    if (dist1 > this.images[this.clickedIndex].getStickerHeight()) {
                        this.images[this.clickedIndex].setScaleHeight(dist1);
                        this.images[this.clickedIndex].setPositionX(x2);
                        this.images[this.clickedIndex].setPositionY(y2);
                    }
                } else if (this.scaling) {
                    // Rotate about the sticker's centre, cut to whole pixels. The angle from the
                    // gesture's first touch to the finger is added to the rotation captured at
                    // ACTION_DOWN, both truncated to whole degrees.
                    int centerX = (int) (this.images[this.clickedIndex].getPositionX() + (this.images[this.clickedIndex].getCurrentWidth() / 2.0f));
                    int centerY = (int) (this.images[this.clickedIndex].getPositionY() + (this.images[this.clickedIndex].getCurrentHeight() / 2.0f));
                    this.images[this.clickedIndex].setRotation(((int) this.imageAngle) + ((int) Math.toDegrees(ImageUtils.angleBetween(this.startX, this.startY, this.touchX, this.touchY, centerX, centerY))));
                } else if (this.moving) {
                    // moving stays set only while the finger stays on the delete handle. Once the
                    // finger leaves, the next move falls through to dragging and a release no
                    // longer deletes.
                    this.moving = this.touchX <= this.images[this.clickedIndex].getDeleteHandleX() + this.tolerance && this.touchX >= this.images[this.clickedIndex].getDeleteHandleX() - this.tolerance && this.touchY <= this.images[this.clickedIndex].getDeleteHandleY() + this.tolerance && this.touchY >= this.images[this.clickedIndex].getDeleteHandleY() - this.tolerance;
                } else if (this.clickedIndex == 0) {
                    // Drag by the per-event delta: a finger going from x 100 to 104 shifts the
                    // sticker 4 px right.
                    this.images[this.clickedIndex].setPositionX(this.images[this.clickedIndex].getPositionX() + dx);
                    this.images[this.clickedIndex].setPositionY(this.images[this.clickedIndex].getPositionY() + dy);
                }
            }
            this.downX = this.touchX;
            this.downY = this.touchY;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (this.clickedIndex < 0) {
                return true;
            }
            if (this.images[this.clickedIndex] == null) {
                return true;
            }
            if (this.moving) {
                // Releasing while still on the delete handle removes the sticker from its slot.
                this.images[this.clickedIndex] = null;
            }
            // Reset for the next gesture. imageAngle is captured again at ACTION_DOWN only when
            // the touch lands on the sticker.
            this.imageAngle = 0.0f;
            this.moving = false;
            this.rotating = false;
            this.scaling = false;
        }
        invalidate();
        return true;
    }

    /**
     * The colour shows only while the frame has no image, since a sticker is drawn instead of the
     * fill.
     */
    public void setBoundaryColor(int color) {
        this.boundaryPaint.setColor(color);
        invalidate();
    }

    /**
     * Valid values are negative (no slot) or 0, the only slot index of the one-slot arrays.
     */
    public void setClickedFrameIndex(int index) {
        this.clickedIndex = index;
    }

    /**
     * The gap is given in dp, and half of it becomes this frame's inset, never less than the
     * border width. With a 2dp border, gap 10 gives a 5dp inset, and gap 2 gives 1dp, which is
     * raised to 2dp.
     */
    public void setGap(float gap) {
        float gap2 = ImageUtils.dpToPx(gap / 2.0f, getContext());
        if (gap2 >= this.borderWidth) {
            this.inset = gap2;
        } else {
            this.inset = this.borderWidth;
        }
        updateFrame();
    }

    /**
     * The tap gesture calls the listener with the tap position in the parent's coordinates,
     * getX/getY plus the event point.
     */
    public void setOnImagePickListener(ImagePickListener listener) {
        this.pickListener = listener;
    }

    /**
     * Grows the selected sticker from its base size by scale/200 of that size: with base width
     * 300, scale 100 gives 300 + 150 = 450. Each call starts from the base, not the current size,
     * so scale 0 resets it.
     */
    public void setZoom(float scale) {
        if (this.clickedIndex >= 0 && this.images[this.clickedIndex] != null) {
            float temp_w = this.images[this.clickedIndex].getStickerWidth();
            this.images[this.clickedIndex].setScaleWidth(((this.images[this.clickedIndex].getStickerWidth() * (scale / 200.0f)) + temp_w));
            float temp_h = this.images[this.clickedIndex].getStickerHeight();
            this.images[this.clickedIndex].setScaleHeight(((this.images[this.clickedIndex].getStickerHeight() * (scale / 200.0f)) + temp_h));
            this.images[this.clickedIndex].updateCorners();
        }
        invalidate();
    }
}
