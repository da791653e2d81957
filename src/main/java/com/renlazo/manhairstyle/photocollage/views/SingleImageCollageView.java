/*
 * Holds one collage cell: a BitmapSticker that can be dragged, rotated and resized, clipped to a
 * rounded rectangle, or a dimmed placeholder icon when the cell has no image. Setting an image
 * path or bitmap only marks a load as pending and requests layout. layout then rebuilds the clip
 * rectangle from the gap and corner radius, decodes the image and fits it to that rectangle. Each
 * touch goes first to a gesture detector that reports taps to an ImagePickListener, then to the
 * sticker, then to handle logic that picks an action from where the press landed.
 */
package com.renlazo.manhairstyle.photocollage.views;

import app.image.BitmapSticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.listener.ImagePickListener;

import app.util.BitmapLoader;
import app.util.ImageUtils;

import com.renlazo.manhairstyle.R;

public class SingleImageCollageView extends View {

	private Paint boundaryPaint = new Paint();

	private GestureDetector gestureDetector;
	private BitmapSticker image;
	private DisplayMetrics displayMetrics = new DisplayMetrics();

	private Bitmap placeholderBitmap;
	private WindowManager windowManager;
	private RectF imageRect;
	private Path clipPath = new Path();

	private float gap;
	private float cornersRadius;

	private ImagePickListener imagePickListener;

	private String imagePath;
	private Bitmap pendingBitmap;
	private boolean pendingImageLoad;
	/**
	 * downX/downY move to the touch point after each move event, so diffs computed from them are
	 * per-event deltas.
	 */
	private float downX,downY,touchX,touchY;
	/**
	 * The press point stays fixed for the whole gesture and is the start of the swept angle when
	 * rotating.
	 */
	private float downAnchorX,downAnchorY;
	/**
	 * Half the side of the square hit area around each handle, 10 dp.
	 */
	private float handleSize;
	/**
	 * The delete handle's position at press time, kept as the fixed corner while the scale handle
	 * is dragged.
	 */
	private float handleX,handleY;
	/**
	 * On a move, rotating is checked first, then scaling, then moving; with none set, a selected
	 * image is dragged.
	 */
	private boolean moving,rotating,scaling;
	private float startRotation;

	public SingleImageCollageView(Context context) {
		super(context);
		initView();
	}

	public SingleImageCollageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);

		boundaryPaint.setStyle(Paint.Style.STROKE);
		boundaryPaint.setStrokeWidth(2);
		// The boundary stroke is dashed: 10 px dashes with 5 px spaces.
		DashPathEffect pe = new DashPathEffect(new float[] { 10, 5 }, 0);
		boundaryPaint.setPathEffect(pe);

		// Gap and corner radius start at 0 dp, so until they are set the clip is the whole view
		// with square corners.
		gap = ImageUtils.dpToPx(0, getContext());
		handleSize = ImageUtils.dpToPx(10, getContext());
		cornersRadius = ImageUtils.dpToPx(0, getContext());

		gestureDetector = new GestureDetector(getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					public boolean onDoubleTapEvent(
							android.view.MotionEvent e) {
						// Only the up event of the second tap fires, so one double tap gives one
						// pick request. Adding getX()/getY() converts the tap into the parent's
						// coordinates.
						if (e.getAction() == android.view.MotionEvent.ACTION_UP) {
							imagePickListener.onPickRequested(getX()
									+ e.getX(), getY()
									+ e.getY());
						}
						return super.onDoubleTapEvent(e);
					};

					public boolean onSingleTapConfirmed(
							android.view.MotionEvent e) {
						if (e.getAction() == android.view.MotionEvent.ACTION_DOWN)
							imagePickListener.onImageSelected();
						return super.onSingleTapConfirmed(e);
					};
				});

		placeholderBitmap = BitmapLoader
				.decodeResource(getContext(), R.drawable.import_image_symbol);
	}

	private void updateClipPath() {
		// The view inset by gap on every side. It is rebuilt on every layout and on every gap or
		// radius change, and its top-left corner also places a newly loaded image.
		imageRect = new RectF(gap, gap, getWidth() - gap, getHeight()
				- gap);

		clipPath.reset();
		clipPath.addRoundRect(imageRect, cornersRadius, cornersRadius,
				Path.Direction.CW);
	}

	public void releaseImage() {
		// The bitmap is recycled and cleared from the sticker, but the sticker itself remains, so
		// image stays non-null.
		if (image != null && image.getBitmap() != null) {
			image.getBitmap().recycle();
			image.setBitmap(null);
		}
	}

	public float getCornersRadius() {
		return cornersRadius;
	}

	public BitmapSticker  getImage() {
		return image;
	}

	@Override
	public void layout(int l, int t, int r, int b) {
		// The pending load runs here, after super.layout, so the image is fitted to the final
		// imageRect.
		super.layout(l, t, r, b);
		updateClipPath();
		if (pendingImageLoad) {
			// A bitmap passed in directly takes priority over the path. A path is decoded with a
			// target of half the screen width and height.
			Bitmap bitmap = pendingBitmap != null ? pendingBitmap : ImageUtils.decodeSampledBitmap(imagePath,
					(int) (displayMetrics.widthPixels * 0.5f),
					(int) (displayMetrics.heightPixels * 0.5f));
			// pendingBitmap is cleared before the null check, so a bitmap is never reused by a
			// later load.
			pendingBitmap = null;
			// A file that can't be decoded leaves the cell as it was.
			if (bitmap == null) {
				pendingImageLoad = false;
				return;
			}
			
			image = new BitmapSticker(getContext(),imageRect.left, imageRect.top, bitmap,false);
			
			// calculate scale
			float scale = Math.max((imageRect.right - imageRect.left)
					/ (float) bitmap.getWidth(), (imageRect.bottom
					- imageRect.top) / (float) bitmap.getHeight());

			// Taking the larger ratio makes the image cover the whole rectangle. A 400 by 200 rect
			// and a 1000 by 1000 bitmap give max(0.4, 0.2) = 0.4, so the scaled size is 400 by
			// 400. Sticker width and height are half of that and act as the base that setZoom and
			// the scale handle grow from.
			image.setStickerWidth(bitmap.getWidth() * (scale / 2));
			image.setStickerHeight(bitmap.getHeight() * (scale / 2));
			image.setScaleWidth(bitmap.getWidth() * scale);
			image.setScaleHeight(bitmap.getHeight() * scale);
			image.updateCorners();
			
			pendingImageLoad = false;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		setOnTouchListener(null);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// save and restore keep the rounded clip from applying to anything drawn after this view.
		canvas.save();

		canvas.clipPath(clipPath);

		if(image != null){
			image.draw(canvas, getContext());
		}
		else{
			// An empty cell gets a translucent black fill with the placeholder icon centered on
			// it.
			canvas.drawColor(0x77000000);

			canvas.drawBitmap(placeholderBitmap,
					(getMeasuredWidth() - placeholderBitmap.getWidth()) >> 1,
					(getMeasuredHeight() - placeholderBitmap.getHeight()) >> 1,
					null);
		}

		canvas.restore();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		Log.d("DEBUG", "onTouch SingleImageCollageView");

		// The detector sees every event, even when there is no image, so taps on an empty cell
		// still reach the listener.
		gestureDetector.onTouchEvent(event);

		if (image == null)
			return true;
		
		image.handleTouchEvent(event);

		touchX = event.getX();
		touchY = event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			downAnchorX = downX;
			downAnchorY = downY;
			// Each press on the image decides the action again from the handles' current
			// positions. A press outside deselects the image, and move events then change nothing
			// because they require a selected image.
			if (image.isTouchInside(downAnchorX,downAnchorY)) {
				// establish if scale movement or rotation needs to be performed
				image.setSelected(true);
				handleX = image.getDeleteHandleX();
				handleY = image.getDeleteHandleY();
				startRotation = image.getRotation();

				// moving is set when the press lands within handleSize of the delete handle on
				// both axes, a square 20 dp wide.
				if (downX <= image.getDeleteHandleX() + handleSize
						&& downX >= image.getDeleteHandleX() - handleSize
						&& downY <= image.getDeleteHandleY() + handleSize
						&& downY >= image.getDeleteHandleY() - handleSize) {
					moving = true;
				} else {
					moving = false;
				}

				// A press on the rotate handle sets scaling, and the scaling branch below changes
				// the rotation.
				if (downX <= image.getRotateHandleX() + handleSize
						&& downX >= image.getRotateHandleX() - handleSize
						&& downY <= image.getRotateHandleY() + handleSize
						&& downY >= image.getRotateHandleY() - handleSize) {
					scaling = true;
				} else {
					scaling = false;
				}

				// A press on the scale handle sets rotating, and the rotating branch below resizes
				// the image.
				if (downX <= image.getScaleHandleX() + handleSize
						&& downX >= image.getScaleHandleX() - handleSize
						&& downY <= image.getScaleHandleY() + handleSize
						&& downY >= image.getScaleHandleY() - handleSize) {
					rotating = true;
				} else {
					rotating = false;
				}
			} else {
				image.setSelected(false);
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

			// This is the distance since the previous event, not since the press.
			float diffX = touchX - downX;
			float diffY = touchY - downY;
			
			// A locked sticker ignores moves but is still redrawn.
			if(image.locked){
				Log.d("DEBUG", "Down touch");
				
				invalidate();

				return true;
			}

			if(image.isSelected()){
				if (rotating) {
					
					// midpoint between the anchor handle and the touch point
					float centerX = (handleX + touchX) / 2;
					float centerY = (handleY + touchY) / 2;
					// bR is half the distance from the anchored delete handle to the finger: the
					// radius of a circle around their midpoint that passes through both.
					float bR = (float) Math.sqrt(Math.pow(touchX-handleX, 2)+Math.pow(touchY-handleY, 2))/2;
					
					double startRad = startRotation * -0.017453293;
					double newRotation = 180 - Math.toDegrees(ImageUtils.angleBetween(
							centerX - (float) (Math.sin(startRad) * bR),
							centerY - (float) (Math.cos(startRad) * bR),
							touchX, touchY, centerX, centerY));
	
					double bRad = ((double) (startRotation + 180f) + newRotation) * -0.017453293;
					float bCX = centerX - (float) (Math.sin(bRad) * bR);
					float bCY = centerY - (float) (Math.cos(bRad) * bR);
					
					// The distances from the computed corner point to the anchor and to the finger
					// become the new height and width.
					float w = (float) Math.sqrt(Math.pow(handleX-bCX, 2)+Math.pow(handleY-bCY, 2));
					float h = (float) Math.sqrt(Math.pow(touchX-bCX, 2)+Math.pow(touchY-bCY, 2));
					
					double newRad = -newRotation * -0.017453293;
					float newBCX = centerX - (float) (Math.sin(newRad) * bR);
					float newBCY = centerY - (float) (Math.cos(newRad) * bR);
					
					// Each side changes only while it stays larger than the sticker's base size,
					// so dragging inward stops at half the cover size set on load. The position is
					// updated along with each size change.
					if(h > image.getStickerWidth()){
						image.setScaleWidth(h);
						image.setPositionX(newBCX);
						image.setPositionY(newBCY);
					}
					
					if(w >  image.getStickerHeight()){
						image.setScaleHeight(w);
						image.setPositionX(newBCX);
						image.setPositionY(newBCY);
					}
				}else if (scaling) {
					// The new rotation is the start rotation plus the angle swept by the finger
					// around the image center since the press, cut to whole degrees.
					int cX = (int) (image.getPositionX() + image.getCurrentWidth()/2f);
					int cY = (int) (image.getPositionY() + image.getCurrentHeight()/2f);
					int newRotation = (int) startRotation
							+ (int) Math.toDegrees(ImageUtils.angleBetween(downAnchorX,
									downAnchorY, touchX, touchY, cX, cY));
					image.setRotation(newRotation);
				} else if (moving) {
					// moving stays true only while the finger remains within handleSize of the
					// delete handle, so sliding off it cancels the removal.
					if (touchX <= image.getDeleteHandleX() + handleSize
							&& touchX >= image.getDeleteHandleX() - handleSize
							&& touchY <= image.getDeleteHandleY() + handleSize
							&& touchY >= image.getDeleteHandleY() - handleSize) {
						moving = true;
					} else {
						moving = false;
					}
				} else {
					// With no handle pressed, a selected image follows the finger by the per-event
					// delta.
					image.setPositionX(image.getPositionX()+diffX);
					image.setPositionY(image.getPositionY()+diffY);
				}
			}

			downX = touchX;
			downY = touchY;
		} else if (event.getAction() == MotionEvent.ACTION_UP){

			// releasing on the remove handle drops the image
			if (moving) {
				image = null;
			}

			// All gesture state is reset so the next press chooses its action afresh.
			startRotation = 0;
			moving = scaling = rotating = false;
		}

		invalidate();

		return true;
	}

	public void setBoundaryColor(int color) {
		boundaryPaint.setColor(color);
		invalidate();
	}

	public void setCornersRadius(float cornersRadius) {
		// Half the given dp value is converted to pixels, so setCornersRadius(20) gives a 10 dp
		// radius.
		this.cornersRadius = ImageUtils.dpToPx(cornersRadius / 2,
				getContext());
		updateClipPath();
		invalidate();
	}

	public void setGap(float gap) {
		// Half the given dp value becomes the inset on each side, so setGap(8) insets every edge
		// by 4 dp.
		this.gap = ImageUtils.dpToPx(gap / 2, getContext());
		updateClipPath();
		invalidate();
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
		// Nothing is decoded here; requestLayout makes layout run the pending load.
		pendingImageLoad = true;
		requestLayout();
		invalidate();
	}

	/**
	 * Like setImagePath, for a bitmap already decoded.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		pendingBitmap = bitmap;
		// The bitmap is stored before the call because setImagePath(null) marks the load as
		// pending, and layout prefers pendingBitmap over the null path.
		setImagePath(null);
	}

	public void setOnImagePickListener(ImagePickListener cb) {
		imagePickListener = cb;
	}

	public void setZoom(float zoom)  {
		
		// The new size is base × (1 + zoom/200). zoom 100 gives 1.5×, and zoom 200 gives 2×, the
		// size that covers the cell on load.
		if(image != null){
			float oldWidth = image.getStickerWidth();
			float newWidth = image.getStickerWidth()+(zoom/200)*oldWidth;
			image.setScaleWidth(newWidth);
			
			float oldHeight = image.getStickerHeight();
			float newHeight = image.getStickerHeight()+(zoom/200)*oldHeight;
			image.setScaleHeight(newHeight);
			
			image.updateCorners();
		}
		invalidate();
	}
}
