/*
 * Shows two photos inside a pair of shaped frames, lets the user ask for an image for an empty
 * frame, and moves, scales, rotates or removes the photo in the touched frame. updateFramePaths
 * builds a clip Path and a hit-test Region for each frame from layoutType, gap and the view size;
 * onDraw clips to each path and draws that slot's photo or a plain fill. onTouchEvent uses the
 * regions to set selectedIndex and then edits that slot's sticker. setImagePath only flags
 * needsLoad and requests layout, so the bitmap is decoded and fitted in the next onLayout, after
 * the frames have been rebuilt for the current size.
 */
package app.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import app.image.BitmapSticker;
import app.listener.ImagePickListener;
import app.util.ArcPathFactory;
import app.util.ImageUtils;

public class PhotoCollageView extends View {
    /**
     * Slot 0 belongs to the first frame and slot 1 to the second; a null slot is an empty frame,
     * drawn as a boundaryPaint fill, and a tap on it asks pickListener for an image.
     */
    private BitmapSticker[] photos = new BitmapSticker[2];
    /**
     * Selects the shape set in updateFramePaths: 0 and 1 split the view along a diagonal, 2 and 3
     * along a zigzag seam, and 4 builds two offset ArcPathFactory shapes that overlap.
     */
    private int layoutType;
    private float gap;
    /**
     * Floor for gap in setGap; in layout 4 each frame's size argument is smaller than its border's
     * by minGap.
     */
    private float minGap;
    private Path firstFramePath;
    private Path secondFramePath;
    /**
     * Same areas as the frame paths; used for hit-testing touches and as the bounds that a newly
     * loaded photo is fitted to.
     */
    private Region firstRegion;
    private Region secondRegion;
    /**
     * Only layout 4 assigns the border paths; onDraw fills each one with borderPaint under its
     * frame when it is non-null.
     */
    private Path firstBorderPath;
    private Path secondBorderPath;
    private GestureDetector gestureDetector;
    /**
     * -1 means no frame is chosen; otherwise it indexes photos and imagePaths, and setImagePath,
     * setZoom and the tap listener all act on it.
     */
    private int selectedIndex=-1;
    /**
     * Single-image mode loads this path into the selected slot; multi-image mode reads imagePaths
     * instead, one entry per slot.
     */
    private String imagePath;
    private boolean multiImageMode;
    private String[] imagePaths = new String[2];
    private ImagePickListener pickListener;
    private Paint boundaryPaint = new Paint();
    /**
     * Latest pointer position; lastTouchX/Y hold the previous move so a drag adds only the step
     * since then.
     */
    private float touchX, touchY;
    private float lastTouchX, lastTouchY;
    private float downX, downY;
    /**
     * Delete-handle position and rotation captured at ACTION_DOWN, so a scale or rotate gesture is
     * measured from the state at touch-down rather than compounding each move.
     */
    private float startAnchorX, startAnchorY;
    private float startRotation;
    private float touchSlop;
    private boolean isResizing;
    private boolean isRotating;
    private boolean isScaling;
    /**
     * Set by setImagePath and cleared by onLayout once the decode has been attempted, so a bitmap
     * is decoded once per new path rather than on every layout.
     */
    private boolean needsLoad;
    private DisplayMetrics displayMetrics;

    private Paint borderPaint;

    public PhotoCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created once so updateFramePaths can refill them with setPath on each rebuild.
        firstRegion = new Region();
        secondRegion = new Region();
        borderPaint = new Paint();
        displayMetrics = getResources().getDisplayMetrics();
        // Touch slop plus 30 px, as in CollageView3, so a handle is hit within a square around it.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() + 30;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // An empty frame, chosen by this tap's ACTION_DOWN, asks for an image.
                if (selectedIndex >= 0 && photos[selectedIndex] == null && pickListener != null) {
                    // getX() and getY() are this view's position in its parent, so the listener
                    // receives the tap in parent coordinates.
                    pickListener.onPickRequested(getX() + e.getX(), getY() + e.getY());
                }
                return true;
            }
        });
    }

    /**
     * Reports true only when both slots hold a sticker; a slot emptied by the delete gesture makes
     * it false again.
     */
    public boolean isFull() {
        for (int i = 0; i < photos.length; i++) {
            if (photos[i] == null)
                return false;
        }
        return true;
    }


    /**
     * Clears each sticker's reference after recycling so the sticker no longer holds the recycled
     * bitmap; the sticker objects themselves stay in their slots.
     */
    public void recycleBitmaps() {
        for (int i = 0; i < photos.length; i++) {
            if (photos[i] != null && photos[i].getBitmap() != null) {
                photos[i].getBitmap().recycle();
                photos[i].setBitmap(null);
            }
        }
    }

    /**
     * Only records the path and schedules a layout; the decode happens in onLayout. With no frame
     * selected the path is not stored per slot.
     */
    public void setImagePath(String imagePath, boolean multiImageMode){
        this.multiImageMode= multiImageMode;
        this.imagePath = imagePath;
        needsLoad=true;
        if(selectedIndex>=0)
            imagePaths[selectedIndex]=imagePath;
        requestLayout();
    }

    /**
     * Each case fills both frame paths with gap as the outer margin and as the seam between
     * frames, then converts each path to a Region clipped to the path's own bounds so the whole
     * shape is kept. An unknown layoutType leaves the previous paths in place.
     */
    public void updateFramePaths() {
        float vectorOffset;
        switch (layoutType) {
            case 4:
                // Layout 4 moves the two centres in opposite diagonal directions from the view
                // centre; with a 1000 px square view and gap 20, the offset is 150 - 5 = 145,
                // giving centres (645, 645) and (355, 355).
                vectorOffset = (getWidth() * 0.15f) -gap/4;
                firstBorderPath = ArcPathFactory.createPath((int) ((getWidth() - gap * 2)/2),
                        new Point((int) ((getWidth() >> 1) + vectorOffset), (int) ((getHeight() >> 1) + vectorOffset)));

                // The frame uses the same centre as its border but a smaller size argument, so the
                // photo clip sits inside the border drawn around it.
                firstFramePath= ArcPathFactory.createPath((int) ((getWidth() - gap * 2-minGap*2)/2),
                        new Point((int) ((getWidth() >> 1) + vectorOffset), (int) ((getHeight() >> 1) + vectorOffset)));
                // One RectF is reused for both bounds; computeBounds overwrites it before the
                // second region is set.
                RectF rectF= new RectF();
                firstFramePath.computeBounds(rectF, true);
                firstRegion.setPath(firstFramePath, new Region((int)rectF.left,(int)rectF.top,(int)rectF.right,(int)rectF.bottom));

                secondBorderPath=ArcPathFactory.createPath((int) ((getWidth() - gap * 2)/2),
                        new Point((int) ((getWidth() >> 1) - vectorOffset), (int) ((getHeight() >> 1) - vectorOffset)));
                secondFramePath= ArcPathFactory.createPath((int) ((getWidth() - gap * 2-minGap*2)/2),
                        new Point((int) ((getWidth() >> 1) - vectorOffset), (int) ((getHeight() >> 1) - vectorOffset)));

                secondFramePath.computeBounds(rectF, true);
                secondRegion.setPath(secondFramePath, new Region((int)rectF.left,(int)rectF.top,(int)rectF.right,(int)rectF.bottom));
                break;

            case 3:
                // Layout 3 stacks two frames with a horizontal zigzag seam: height2 is each
                // frame's height and the seam has five steps of jumpingLength3, one fifth of the
                // inner width.
                float height2 = (getHeight() - gap * 3) / 2;
                float jumpingLength3 = (getWidth() - gap * 2) * 0.2f;
                firstFramePath = new android.graphics.Path();
                firstFramePath.moveTo(gap, gap);
                firstFramePath.lineTo(gap, gap + height2);
                firstFramePath.lineTo(gap + jumpingLength3, gap + height2 - jumpingLength3 / 2);
                firstFramePath.lineTo(gap + jumpingLength3 * 2, gap + height2);
                firstFramePath.lineTo(gap + jumpingLength3 * 3, gap + height2 - jumpingLength3 / 2);
                firstFramePath.lineTo(gap + jumpingLength3 * 4, gap + height2);
                firstFramePath.lineTo(gap + jumpingLength3 * 5, gap + height2 - jumpingLength3 / 2);
                // The fifth step ends at gap + 5 * jumpingLength3, which equals getWidth() - gap,
                // so this line climbs the right edge back to the top corner.
                firstFramePath.lineTo(getWidth() - gap, gap);
                firstFramePath.close();
                RectF bounds3 = new RectF();
                firstFramePath.computeBounds(bounds3, true);
                firstRegion.setPath(firstFramePath, new Region((int) bounds3.left, (int) bounds3.top, (int) bounds3.right, (int) bounds3.bottom));
                secondFramePath = new android.graphics.Path();
                // The lower frame repeats the same zigzag one gap further down, keeping a seam
                // exactly gap high between the frames.
                secondFramePath.moveTo(gap, gap * 2 + height2);
                secondFramePath.lineTo(gap + jumpingLength3, gap * 2 + height2 - jumpingLength3 / 2);
                secondFramePath.lineTo(gap + jumpingLength3 * 2, gap * 2 + height2);
                secondFramePath.lineTo(gap + jumpingLength3 * 3, gap * 2 + height2 - jumpingLength3 / 2);
                secondFramePath.lineTo(gap + jumpingLength3 * 4, gap * 2 + height2);
                secondFramePath.lineTo(gap + jumpingLength3 * 5, gap * 2 + height2 - jumpingLength3 / 2);
                secondFramePath.lineTo(getWidth() - gap, getHeight() - gap);
                secondFramePath.lineTo(gap, getHeight() - gap);
                secondFramePath.close();
                secondFramePath.computeBounds(bounds3, true);
                secondRegion.setPath(secondFramePath, new Region((int) bounds3.left, (int) bounds3.top, (int) bounds3.right, (int) bounds3.bottom));
                break;

            case 2:
                // Layout 2 puts two frames side by side with a vertical zigzag seam; with a 1000 x
                // 800 view and gap 10, width is 485 and jumpingLength is 156, so the seam runs
                // from x 495 and cuts in to x 417 on alternate steps.
                float width = (getWidth() - gap * 3) / 2;
                float jumpingLength = (getHeight() - gap * 2) * 0.2f;
                firstFramePath = new android.graphics.Path();
                firstFramePath.moveTo(gap, gap);
                firstFramePath.lineTo(gap+width, gap);
                firstFramePath.lineTo(gap + width - jumpingLength/2, gap+jumpingLength);
                firstFramePath.lineTo(gap + width, gap + jumpingLength*2);
                firstFramePath.lineTo(gap + width - jumpingLength/2, gap + jumpingLength*3);
                firstFramePath.lineTo(gap + width, gap + jumpingLength*4);
                // Five steps end at gap + 5 * jumpingLength, which is getHeight() - gap, so the
                // next line closes along the bottom edge.
                firstFramePath.lineTo(gap + width - jumpingLength/2, gap + jumpingLength*5);
                firstFramePath.lineTo(gap , getHeight()-gap);
                firstFramePath.close();
                RectF bounds = new RectF();
                firstFramePath.computeBounds(bounds,true);
                firstRegion.setPath(firstFramePath, new Region((int)bounds.left,(int)bounds.top,(int)bounds.right,(int)bounds.bottom));

                secondFramePath = new android.graphics.Path();
                // The right frame starts gap to the right of the left frame's top corner and
                // follows the same zigzag.
                secondFramePath.moveTo(gap*2 + width, gap);
                secondFramePath.lineTo(gap*2 + width - jumpingLength/2, gap+jumpingLength);
                secondFramePath.lineTo(gap*2 + width, gap + jumpingLength*2);
                secondFramePath.lineTo(gap*2 + width - jumpingLength/2, gap + jumpingLength*3);
                secondFramePath.lineTo(gap*2 + width, gap + jumpingLength*4);
                secondFramePath.lineTo(gap*2 + width - jumpingLength/2, gap + jumpingLength*5);
                secondFramePath.lineTo(getWidth()-gap,getHeight()-gap);
                secondFramePath.lineTo(getWidth()-gap,gap);
                secondFramePath.close();
                secondFramePath.computeBounds(bounds,true);
                secondRegion.setPath(secondFramePath, new Region((int)bounds.left,(int)bounds.top,(int)bounds.right,(int)bounds.bottom));
                break;

            case 1:
                // Layout 1 splits along the top-left to bottom-right diagonal: the first frame is
                // the lower-left triangle and the second the upper-right one.
                firstFramePath = new android.graphics.Path();
                // Shifting one corner of each triangle by gap / 2 along the shared diagonal keeps
                // the two triangles apart at the seam.
                firstFramePath.moveTo(gap, gap+gap/2);
                firstFramePath.lineTo(gap, getHeight()-gap);
                firstFramePath.lineTo(getWidth() - (gap + gap/2), getHeight() - gap);
                firstFramePath.close();
                RectF bounds1 = new RectF();
                firstFramePath.computeBounds(bounds1, true);
                firstRegion.setPath(firstFramePath, new Region((int) bounds1.left, (int) bounds1.top, (int) bounds1.right, (int) bounds1.bottom));

                secondFramePath = new android.graphics.Path();
                secondFramePath.moveTo(gap + gap/2, gap);
                secondFramePath.lineTo(getWidth() - gap, gap);
                secondFramePath.lineTo(getWidth() - gap, getHeight() - (gap + gap/2));
                secondFramePath.close();
                secondFramePath.computeBounds(bounds1, true);
                secondRegion.setPath(secondFramePath, new Region((int) bounds1.left, (int) bounds1.top, (int) bounds1.right, (int) bounds1.bottom));
                break;

            case 0:
                // Layout 0 splits along the other diagonal: the first frame is the upper-left
                // triangle and the second the lower-right one, each cut short by gap / 2 at the
                // seam.
                firstFramePath = new android.graphics.Path();
                firstFramePath.moveTo(gap, gap);
                firstFramePath.lineTo(getWidth() - (gap + gap/2) , gap);
                firstFramePath.lineTo(gap, getHeight() - (gap + gap/2));
                firstFramePath.close();
                RectF bounds2 = new RectF();
                firstFramePath.computeBounds(bounds2, true);
                firstRegion.setPath(firstFramePath, new Region((int) bounds2.left, (int) bounds2.top, (int) bounds2.right, (int) bounds2.bottom));

                secondFramePath = new android.graphics.Path();
                secondFramePath.moveTo(getWidth() - gap, gap + gap/2);
                secondFramePath.lineTo(getWidth() - gap, getHeight() - gap);
                secondFramePath.lineTo(gap + gap/2, getHeight() - gap);
                secondFramePath.close();
                secondFramePath.computeBounds(bounds2, true);
                secondRegion.setPath(secondFramePath, new Region((int) bounds2.left, (int) bounds2.top, (int) bounds2.right, (int) bounds2.bottom));
                break;

        }
        // Redraws with the new shapes; callers such as setGap and setLayoutType rely on this
        // rather than invalidating themselves.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Frames are only built once updateFramePaths has run with a known layout, so nothing is
        // drawn before that.
        if (firstFramePath == null || secondFramePath == null)
            return;

        int layoutType = this.layoutType;
        // clipPath narrows the clip cumulatively, so every frame is drawn between a save and a
        // restore to start again from the full canvas.
        canvas.save();

        switch (layoutType) {
            case 4:
                // overlapping frames: the second one is drawn first so the first lies on top
                if(secondBorderPath!=null){
                    // The border is drawn with the clip set to its own path, then restored so the
                    // frame clip that follows is not limited by the border clip.
                    canvas.clipPath(secondBorderPath);
                    canvas.drawPath(secondBorderPath, borderPaint);
                    canvas.restore();
                    canvas.save();

                }

                canvas.clipPath(secondFramePath);
                if (photos[1] != null)
                    photos[1].draw(canvas, getContext());
                else
                    canvas.drawPath(secondFramePath, boundaryPaint);

                canvas.restore();
                canvas.save();

                if(firstBorderPath!=null){
                    canvas.clipPath(firstBorderPath);
                    canvas.drawPath(firstBorderPath, borderPaint);
                    canvas.restore();
                    canvas.save();

                }
                // Drawing slot 0 last keeps it on top where the layout 4 shapes overlap, which
                // matches onTouchEvent testing firstRegion before secondRegion.
                canvas.clipPath(firstFramePath);
                if (photos[0] != null)
                    photos[0].draw(canvas, getContext());
                else
                    canvas.drawPath(firstFramePath, boundaryPaint);
                 break;

            // Layouts 0 to 3 don't overlap, so the order only decides which border fill, if any,
            // lies over the other.
            default:
                if(firstBorderPath!=null){
                    canvas.clipPath(firstBorderPath);
                    canvas.drawPath(firstBorderPath, borderPaint);
                    canvas.restore();
                    canvas.save();

                }
                canvas.clipPath(firstFramePath);
                if (photos[0] != null)
                    photos[0].draw(canvas, getContext());
                else
                    canvas.drawPath(firstFramePath, boundaryPaint);

                canvas.restore();
                canvas.save();
                if(secondBorderPath!=null){
                    canvas.clipPath(secondBorderPath);
                    canvas.drawPath(secondBorderPath, borderPaint);
                    canvas.restore();
                    canvas.save();

                }

                canvas.clipPath(secondFramePath);
                if (photos[1] != null)
                    photos[1].draw(canvas, getContext());
                else
                    canvas.drawPath(secondFramePath, boundaryPaint);

                break;
        }
        // Balances the last save; each earlier restore is paired with a save straight after it.
        canvas.restore();
    }



    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Frames are rebuilt on every layout pass so their regions match the current size before
        // any photo is fitted to them.
        updateFramePaths();
        if (needsLoad) {

            if (multiImageMode) {
                // Slots without a path are skipped, and a slot that already shows a photo keeps
                // it, with the user's moves and zoom, unless it is the selected one.
                for (int i = 0; i < imagePaths.length; i++) {
                    if (imagePaths[i] == null || photos[i] != null && i != selectedIndex) continue;
                    // Images are decoded with half the screen width and height as the target size.
                    Bitmap bitmap = ImageUtils.decodeSampledBitmap(imagePaths[i], (int) (displayMetrics.widthPixels * 0.5f), (int) (displayMetrics.heightPixels * 0.5f));
                    // A file that can't be decoded leaves its slot as it was.
                    if (bitmap == null) continue;
                    if(i==0){
                        BitmapSticker sticker = new BitmapSticker(getContext(), firstRegion.getBounds().left, firstRegion.getBounds().top, bitmap, false);
                        // Scales by the larger of the two ratios so the photo covers the whole
                        // frame bounds; a 500 x 400 frame and a 1000 x 1000 bitmap give max(0.5,
                        // 0.4) = 0.5, a 500 x 500 photo whose overflow is clipped.
                        float zoomFactor = Math.max((float) (firstRegion.getBounds().right - firstRegion.getBounds().left) / (float) bitmap.getWidth(), (float) (firstRegion.getBounds().bottom - firstRegion.getBounds().top) / (float) bitmap.getHeight());
                        sticker.setStickerWidth(bitmap.getWidth() * zoomFactor);
                        sticker.setStickerHeight(bitmap.getHeight() * zoomFactor);
                        // Base size and current scale start equal, so setZoom(0) and the scale
                        // drag measure from this fitted size.
                        sticker.setScaleWidth(bitmap.getWidth() * zoomFactor);
                        sticker.setScaleHeight(bitmap.getHeight() * zoomFactor);
                        sticker.updateCorners();
                        photos[i] = sticker;
                    }
                    else if(i == 1){
                        BitmapSticker sticker = new BitmapSticker(getContext(), secondRegion.getBounds().left, secondRegion.getBounds().top, bitmap, false);
                        float zoomFactor = Math.max((float) (secondRegion.getBounds().right - secondRegion.getBounds().left) / (float) bitmap.getWidth(), (float) (secondRegion.getBounds().bottom - secondRegion.getBounds().top) / (float) bitmap.getHeight());
                        sticker.setStickerWidth(bitmap.getWidth() * zoomFactor);
                        sticker.setStickerHeight(bitmap.getHeight() * zoomFactor);
                        sticker.setScaleWidth(bitmap.getWidth() * zoomFactor);
                        sticker.setScaleHeight(bitmap.getHeight() * zoomFactor);
                        sticker.updateCorners();
                        photos[i] = sticker;

                    }
                }
            } else {
                // Single-image mode decodes the shared imagePath and places it only in the
                // selected slot.
                Bitmap bitmap = ImageUtils.decodeSampledBitmap(imagePath, (int) (displayMetrics.widthPixels * 0.5f), (int) (displayMetrics.heightPixels * 0.5f));
                // A failed decode clears the flag too, so the next layout doesn't try the same
                // path again.
                if (bitmap == null) {
                    needsLoad = false;
                    return;
                }
                if(selectedIndex==0){
                    BitmapSticker sticker = new BitmapSticker(getContext(), firstRegion.getBounds().left, firstRegion.getBounds().top, bitmap, false);
                    float zoomFactor = Math.max((float) (firstRegion.getBounds().right - firstRegion.getBounds().left) / (float) bitmap.getWidth(), (float) (firstRegion.getBounds().bottom - firstRegion.getBounds().top) / (float) bitmap.getHeight());
                    sticker.setStickerWidth(bitmap.getWidth() * zoomFactor);
                    sticker.setStickerHeight(bitmap.getHeight() * zoomFactor);
                    sticker.setScaleWidth(bitmap.getWidth() * zoomFactor);
                    sticker.setScaleHeight(bitmap.getHeight() * zoomFactor);
                    sticker.updateCorners();
                    photos[selectedIndex] = sticker;
                }
                else if(selectedIndex==1){
                    BitmapSticker sticker = new BitmapSticker(getContext(), secondRegion.getBounds().left, secondRegion.getBounds().top, bitmap, false);
                    float zoomFactor = Math.max((float) (secondRegion.getBounds().right - secondRegion.getBounds().left) / (float) bitmap.getWidth(), (float) (secondRegion.getBounds().bottom - secondRegion.getBounds().top) / (float) bitmap.getHeight());
                    sticker.setStickerWidth(bitmap.getWidth() * zoomFactor);
                    sticker.setStickerHeight(bitmap.getHeight() * zoomFactor);
                    sticker.setScaleWidth(bitmap.getWidth() * zoomFactor);
                    sticker.setScaleHeight(bitmap.getHeight() * zoomFactor);
                    sticker.updateCorners();
                    photos[selectedIndex] = sticker;
                }
            }


            // Reached only after the decode attempts, so a later setImagePath is needed to load
            // again.
            needsLoad=false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector is fed every event first so onSingleTapUp fires on ACTION_UP, by which time
        // ACTION_DOWN below has already chosen the slot.
        gestureDetector.onTouchEvent(event);
        touchX = event.getX();
        touchY = event.getY();
        // The sticker gets the raw event for the slot selected so far, before ACTION_DOWN below
        // may pick a different slot.
        if(selectedIndex >= 0 && photos[selectedIndex]!= null)
            photos[selectedIndex].handleTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            lastTouchY = event.getY();
            downX = lastTouchX;
            downY = lastTouchY;
            // Region tests take integer pixels; where both regions contain the point, slot 0 wins.
            if (firstRegion.contains((int) event.getX(), (int) event.getY())) {
                selectedIndex = 0;
            } else if (secondRegion.contains((int) event.getX(), (int) event.getY())) {
                selectedIndex = 1;
            } else {
                selectedIndex = -1;
            }
            // Touches outside both frames, or on an empty frame, end here with no sticker state
            // changed.
            if (selectedIndex < 0)
                return true;
            if (photos[selectedIndex] == null)
                return true;
            if (photos[selectedIndex].isTouchInside(lastTouchX, lastTouchY)) {
                photos[selectedIndex].setSelected(true);
                startAnchorX = photos[selectedIndex].getDeleteHandleX();
                startAnchorY = photos[selectedIndex].getDeleteHandleY();
                startRotation = photos[selectedIndex].getRotation();
                // Each handle counts as hit when the finger is within touchSlop of it on both
                // axes; with a scaled slop of 8 px that is a 76 px square. The three flags are set
                // independently, and ACTION_MOVE tests scaling, then rotating, then the delete
                // corner.
                if (lastTouchX <= photos[selectedIndex].getDeleteHandleX() + touchSlop && lastTouchX >= photos[selectedIndex].getDeleteHandleX() - touchSlop && lastTouchY <= photos[selectedIndex].getDeleteHandleY() + touchSlop && lastTouchY >= photos[selectedIndex].getDeleteHandleY() - touchSlop)
                    isResizing = true;
                else
                    isResizing = false;
                if (lastTouchX <= photos[selectedIndex].getRotateHandleX() + touchSlop && lastTouchX >= photos[selectedIndex].getRotateHandleX() - touchSlop && lastTouchY <= photos[selectedIndex].getRotateHandleY() + touchSlop && lastTouchY >= photos[selectedIndex].getRotateHandleY() - touchSlop)
                    isRotating = true;
                else
                    isRotating = false;
                if (lastTouchX <= photos[selectedIndex].getScaleHandleX() + touchSlop && lastTouchX >= photos[selectedIndex].getScaleHandleX() - touchSlop && lastTouchY <= photos[selectedIndex].getScaleHandleY() + touchSlop && lastTouchY >= photos[selectedIndex].getScaleHandleY() - touchSlop)
                    isScaling = true;
                else
                    isScaling = false;
            } else {
                photos[selectedIndex].setSelected(false);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float distX = touchX - lastTouchX;
            float distY = touchY - lastTouchY;
            if (selectedIndex < 0) {
                invalidate();
                return true;
            }
            if (photos[selectedIndex] == null) {
                invalidate();
                return true;
            }
            // A locked sticker ignores drags, but the view still redraws.
            if(photos[selectedIndex].locked){
                invalidate();
                return true;
            }
            if (photos[selectedIndex].isSelected()) {
                if (isScaling) {
                    // resize from the scale handle while the opposite corner stays anchored
                    float midX = (startAnchorX + touchX) / 2;
                    float midY = (startAnchorY + touchY) / 2;
                    float midVec = (float) Math.sqrt(Math.pow(touchX - startAnchorX, 2.0) + Math.pow(touchY - startAnchorY, 2.0)) / 2;
                    float midAnchorX = midX - (float) (Math.sin(startRotation * -0.017453293) * midVec);
                    float midAnchorY = midY - (float) (Math.cos(startRotation * -0.017453293) * midVec);
                    double diagAngle = 180 - Math.toDegrees(ImageUtils.angleBetween(midAnchorX, midAnchorY, touchX, touchY, midX, midY));
                    double anchorAngle = (startRotation + 180 + diagAngle) * -0.017453293;
                    float AnchorX = midX - (float) (Math.sin(anchorAngle) * midVec);
                    float AnchorY = midY - (float) (Math.cos(anchorAngle) * midVec);
                    float diagHeight = (float) Math.sqrt(Math.pow(startAnchorX - AnchorX, 2.0) + Math.pow(startAnchorY - AnchorY, 2.0));
                    float diagWidth = (float) Math.sqrt(Math.pow(touchX - AnchorX, 2.0) + Math.pow(touchY - AnchorY, 2.0));

                    double angle = -diagAngle * -0.017453293;
                    float flippedMidAnchorX = midX - (float) (Math.sin(angle) * midVec);
                    float flippedMidAnchorY = midY - (float) (Math.cos(angle) * midVec);
                    // Each dimension changes only while it stays larger than the sticker's base
                    // size, so this drag can enlarge the photo but never shrink it below the size
                    // fitted at load.
                    if (diagWidth > photos[selectedIndex].getStickerWidth()) {
                        photos[selectedIndex].setScaleWidth(diagWidth);
                        photos[selectedIndex].setPositionX(flippedMidAnchorX);
                        photos[selectedIndex].setPositionY(flippedMidAnchorY);
                    }
                    if (diagHeight > photos[selectedIndex].getStickerHeight()) {
                        photos[selectedIndex].setScaleHeight(diagHeight);
                        photos[selectedIndex].setPositionX(flippedMidAnchorX);
                        photos[selectedIndex].setPositionY(flippedMidAnchorY);
                    }
                } else if (isRotating) {
                    // The pivot is the sticker's current centre, from its position plus half its
                    // current size.
                    int widthHalf = (int) (photos[selectedIndex].getPositionX() + photos[selectedIndex].getCurrentWidth() / 2);
                    int lengthHalf = (int) (photos[selectedIndex].getPositionY() + photos[selectedIndex].getCurrentHeight() / 2);
                    // The angle is taken from the touch-down point rather than the last move, so
                    // the rotation is absolute for the gesture and is truncated to whole degrees
                    // when added to startRotation.
                    double vectorAngle= ImageUtils.angleBetween(downX, downY, touchX, touchY, widthHalf, lengthHalf);
                    photos[selectedIndex].setRotation((int) startRotation + (int) Math.toDegrees(vectorAngle));
                } else if (isResizing) {
                    // Stays true only while the finger remains inside the delete-corner square;
                    // sliding out cancels the pending removal on release.
                    isResizing = touchX <= photos[selectedIndex].getDeleteHandleX() + touchSlop && touchX >= photos[selectedIndex].getDeleteHandleX() - touchSlop && touchY <= photos[selectedIndex].getDeleteHandleY() + touchSlop && touchY >= photos[selectedIndex].getDeleteHandleY() - touchSlop;
                } else {
                    // A plain drag shifts the photo by the step since the last move; updating
                    // lastTouchX/Y afterwards keeps steps from adding up.
                    photos[selectedIndex].setPositionX(photos[selectedIndex].getPositionX() + distX);
                    photos[selectedIndex].setPositionY(photos[selectedIndex].getPositionY() + distY);
                }
            }
            lastTouchX = touchX;
            lastTouchY = touchY;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if(selectedIndex<0)
                return true;
            if(photos[selectedIndex]== null)
                return true;
            // Releasing while still on the delete corner empties the slot and forgets its path.
            // isFull then returns false and the frame draws as a boundaryPaint fill.
            if (isResizing) {
                photos[selectedIndex] = null;
                imagePaths[selectedIndex] = null;
            }
            // All gesture flags are cleared on every release so the next ACTION_DOWN starts from a
            // clean state.
            startRotation = 0;
            isResizing = false;
            isScaling = false;
            isRotating = false;
        }
        // postInvalidate covers every path that reaches here, including down and up events that
        // didn't change the sticker.
        postInvalidate();
        return true;
    }


    /**
     * The colour fills empty frames in onDraw.
     */
    public void setBoundaryColor(int borderColor){
        boundaryPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * Sets the slot that setImagePath and setZoom act on; the other methods only check for a value
     * of at least 0, so it must be -1, 0 or 1.
     */
    public void setClickedFrameIndex(int index){
        this.selectedIndex=index;
    }


    /**
     * Picks the frame shapes, types 0 to 4, and rebuilds them at the current size.
     */
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        updateFramePaths();
    }

    public void setGap(float gap) {
        // Half of the given value is converted with dpToPx, and the result is never allowed below
        // minGap.
        float newGap = ImageUtils.dpToPx(gap / 2, getContext());
        if(newGap>=minGap)
            this.gap = newGap;
        else
            this.gap=minGap;
        updateFramePaths();
    }

    public void setOnImagePickListener(ImagePickListener imagePickListener){
        this.pickListener=imagePickListener;
    }

    /**
     * Scale is always derived from the base size, not the current one, so values don't compound:
     * zoom_val 100 gives 1.5 times the base, 0 gives the base, and -100 gives half.
     */
    public void setZoom(float zoom_val) {
        if(selectedIndex>=0 && photos[selectedIndex]!= null ) {
            photos[selectedIndex].setScaleWidth((photos[selectedIndex].getStickerWidth()) + (photos[selectedIndex].getStickerWidth()) * (zoom_val / 200));
            photos[selectedIndex].setScaleHeight((photos[selectedIndex].getStickerHeight()) + (photos[selectedIndex].getStickerHeight()) * (zoom_val / 200));
            photos[selectedIndex].updateCorners();
        }
        invalidate();
    }
}
