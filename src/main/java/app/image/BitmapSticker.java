/*
 * Draws a bitmap as a movable sticker with scale, rotation, horizontal flip and an optional tint.
 * The constructor sizes it to 120dp high, sets the width to keep the bitmap's aspect ratio, and
 * derives scaleX/scaleY from those sizes. Each draw builds a matrix from position, flip, scale and
 * rotation and paints the bitmap. It then rebuilds the matrix without the flip to map the bitmap's
 * corners into x1..y4, which resetPivotPoints and updatePivot later read back. applyScale scales
 * relative to baseScaleX/baseScaleY, which setScaleWidth and setScaleHeight reset.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import app.util.BitmapLoader;
import app.util.ImageUtils;

import com.renlazo.manhairstyle.R;

public class BitmapSticker extends Sticker {
	private Bitmap bitmap;
	private int flipScale = 1;
	private float[] bitmapCorners;
	private boolean flipped;
	private Matrix transform = new Matrix();
	private float touchRadius;
	private float cornerPoints[] = new float[8];
	private Paint borderPaint = new Paint();
	private int scaleIconId = R.drawable.scale_text;
	private int deleteIconId = R.drawable.delete_text;
	private int rotateIconId = R.drawable.rotate_text;
	private Paint bitmapPaint = new Paint();
	private int filterColor = Color.WHITE;
	private String label;

	/**
	 * The customPivot argument sets centerPivot; draw separately reads the inherited customPivot
	 * field.
	 */
	public BitmapSticker(Context context, float xpos, float ypos, Bitmap bitmap, boolean customPivot) {
		super(context);
		centerPivot = customPivot;
		this.width = (int) ImageUtils.dpToPx(120, context);
		this.height = (int) ImageUtils.dpToPx(120, context);
		// Width follows the bitmap's aspect ratio at the fixed height. At density 2, height is
		// 240px; a 400x200 bitmap then gives width 400*240/200 = 480, scaleX 1.2 and scaleY 1.2.
		width = bitmap.getWidth() * height / bitmap.getHeight();
		Bitmap iconBitmap = BitmapLoader.load(context, scaleIconId);
		// Half the scale icon's width widens the touch band used by isTouchInside.
		touchRadius = iconBitmap.getWidth() / 2;
		this.setStickerWidth(width * 0.6f);
		this.setStickerHeight(height * 0.6f);
		posX = xpos;
		posY = ypos;
		this.bitmap = bitmap;
		scaleY = (float) (height) / bitmap.getHeight();
		scaleX = (float) (width) / bitmap.getWidth();
		// Keeping the starting scales lets applyScale multiply from a fixed base instead of
		// compounding across gesture updates.
		baseScaleX = scaleX;
		baseScaleY = scaleY;
		borderPaint.setStrokeWidth(ImageUtils.dpToPx(1, context));
		borderPaint.setColor(Color.BLACK);
		// Gives axis-aligned corners before the first draw replaces them with mapped ones.
		updateCorners();
	}

	public void updateCorners() {
		x1 = posX;
		y1 = posY;
		x2 = posX + width;
		y2 = posY;
		x3 = posX + width;
		y3 = posY + height;
		x4 = posX;
		y4 = posY + height;
		// Bitmap pixel corners in the order top-left, top-right, bottom-right, bottom-left.
		// mapPoints in draw relies on this order to fill x1..y4.
		bitmapCorners = new float[] { 0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight() };
	}

	public void draw(Canvas canvas, Context context) {
		if (bitmap == null) {
			return;
		}

		// In the customPivot branch the translation comes first, so scale and rotation act about
		// screen points. In the other branch they act in bitmap space and the translation is
		// applied last.
		Matrix matrix = new Matrix();
		if (customPivot) {

			matrix.preTranslate(posX, posY);

			if (centerPivot) {
				Log.d("inside 1111", "inside 111");
				// A flipScale of -1 mirrors across the bitmap's vertical centre line; a value of 1
				// leaves the bitmap unchanged.
				matrix.postScale(flipScale, 1, posX + bitmap.getWidth() / 2, posY + bitmap.getHeight() / 2);
				matrix.postScale(scaleX, scaleY, posX, posY);
				matrix.postRotate(rotation, posX + width / 2, posY + height / 2);
			} else {
				Log.d("inside 222", "inside 222");

				matrix.postScale(flipScale, 1, posX + bitmap.getWidth() / 2, posY + bitmap.getHeight() / 2);

				// Scaling and rotating about the stored pivot keeps that point fixed on screen
				// while the user drags a handle.
				matrix.postScale(scaleX, scaleY, pivotX, pivotY);
				matrix.postRotate(rotation, pivotX, pivotY);

			}
		} else {
			if (centerPivot) {
				matrix.preScale(flipScale, 1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
				matrix.postScale(scaleX, scaleY);
				matrix.postRotate(rotation, width / 2, height / 2);
			} else {
				matrix.preScale(flipScale, 1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
				matrix.postScale(scaleX, scaleY);
				matrix.postRotate(rotation);
			}
			matrix.postTranslate(posX, posY);
		}
		// LightingColorFilter multiplies each channel by the colour. White would change nothing,
		// so the filter is cleared instead. For example, 0xFFFF0000 keeps only red.
		if (filterColor != Color.WHITE) {
			bitmapPaint.setColorFilter(new LightingColorFilter(filterColor, 0));
		} else {
			bitmapPaint.setColorFilter(null);
		}
		borderPaint.setAntiAlias(true);
		borderPaint.setFilterBitmap(true);
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		canvas.drawBitmap(bitmap, matrix, bitmapPaint);
		matrix.reset();

		// Same transform without the flip, used to find the on-screen corners
		if (customPivot) {
			matrix.preTranslate(posX, posY);

			if (centerPivot) {
				matrix.preScale(scaleX, scaleY);

				matrix.postRotate(rotation, (posX + width / 2), (posY + height / 2));
			} else {
				matrix.postScale(scaleX, scaleY, pivotX, pivotY);
				matrix.postRotate(rotation, pivotX, pivotY);
			}
		} else {

			if (centerPivot) {

				matrix.preScale(scaleX, scaleY);
				matrix.postRotate(rotation, (width / 2), (height / 2));
			} else {
				matrix.preScale(scaleX, scaleY);
				matrix.postRotate(rotation);
			}
			matrix.postTranslate(posX, posY);
		}
		// The flip is left out because mirroring swaps left and right corners. Without it, x1,y1
		// stays the same logical corner whether or not the bitmap is flipped.
		matrix.mapPoints(cornerPoints, bitmapCorners);

		x1 = cornerPoints[0];
		y1 = cornerPoints[1];
		x2 = cornerPoints[2];
		y2 = cornerPoints[3];
		x3 = cornerPoints[4];
		y3 = cornerPoints[5];
		x4 = cornerPoints[6];
		y4 = cornerPoints[7];

		borderPaint.setStyle(Paint.Style.STROKE);
		// The border and handles are drawn only when showBorder is set and centerPivot is true.
		if (showBorder) {
			matrix.reset();
			if (centerPivot) {

				Log.d("DEBUG", "Drawing Boundry....");
				Path boundary = new Path();
				boundary.moveTo(x1, y1);
				boundary.lineTo(x2, y2);
				boundary.lineTo(x3, y3);
				boundary.lineTo(x4, y4);
				boundary.lineTo(x1, y1);

				canvas.drawPath(boundary, borderPaint);

				Bitmap scaleBmp = BitmapLoader.load(context, scaleIconId);
				Bitmap rotateBmp = BitmapLoader.load(context, rotateIconId);
				Bitmap deleteBmp = BitmapLoader.load(context, deleteIconId);

				// Each icon is centred on its corner by subtracting half its size (>>1), then
				// rotated with the sticker. The scale icon sits at bottom-right and gets an extra
				// 90 degrees; the rotate icon sits at top-right and the delete icon at top-left.
				matrix.preTranslate(x3 - (scaleBmp.getWidth() >> 1), y3 - (scaleBmp.getHeight() >> 1));
				matrix.postRotate(rotation + 90, x3, y3);
				canvas.drawBitmap(scaleBmp, matrix, null);
				matrix.reset();

				matrix.preTranslate(x2 - (rotateBmp.getWidth() >> 1), y2 - (rotateBmp.getHeight() >> 1));
				matrix.postRotate(rotation, x2, y2);
				canvas.drawBitmap(rotateBmp, matrix, null);
				matrix.reset();
				matrix.preTranslate(x1 - (deleteBmp.getWidth() >> 1), y1 - (deleteBmp.getHeight() >> 1));
				matrix.postRotate(rotation, x1, y1);
				canvas.drawBitmap(deleteBmp, matrix, null);
			}
		}

	}

	public void flip() {
		// Only the sign used in draw changes; the flipped field changes only through setFlipped.
		flipScale *= -1;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public float getStickerHeight() {
		return stickerHeight;
	}

	public float getStickerWidth() {
		return stickerWidth;
	}

	public boolean isFlipped() {
		return flipped;
	}

	/**
	 * Accepts a touch only when distanceSquared falls in a band between two rectangle areas. With
	 * width 480, height 240 and radius 24, the band runs from 456*216 = 98496 to 504*264 = 133056.
	 */
	public boolean isTouchInside(float x, float y) {

		float scaledWidth = (width - touchRadius);
		float scaledHeight = (height - touchRadius);

		double area = scaledHeight * scaledWidth;

		float scaledBigWidth = (width + touchRadius);
		float scaledBigHeight = (height + touchRadius);

		double bigArea = scaledBigWidth * scaledBigHeight;

		double touchArea = distanceSquared(x, y);
		Log.d("DEBUG", "isTouchInside " + touchArea + "    " + area + "   " + bigArea);
		return touchArea >= area && touchArea <= bigArea;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setFilterColor(int c) {
		this.filterColor = c;
	}

	public void setFlipped(boolean flipped) {
		this.flipped = flipped;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setStickerHeight(float height) {
		stickerHeight = height;
	}

	public void setStickerWidth(float width) {
		stickerWidth = width;
	}

	/**
	 * In pivot mode, the on-screen top-left corner from the last draw becomes the new position and
	 * the pivot returns to zero.
	 */
	protected void resetPivotPoints() {
		if (centerPivot) {
			return;
		}
		Log.d("DEBUG", "resetPivotPoints x1,y1 : " + x1 + ", " + y1);
		Log.d("DEBUG", "resetPivotPoints xPos,yPos: " + posX + ", " + posY);
		pivotX = 0;
		pivotY = 0;
		posX = x1;
		posY = y1;
	}

	public void setScaleHeight(float height) {
		super.setScaleHeight(height);
		// The new scale also becomes the base, so a later applyScale starts from this size.
		scaleY = (float) (this.height) / bitmap.getHeight();
		baseScaleY = scaleY;
	}

	@Override
	public void applyScale(float change) {
		super.setScaleWidth(bitmap.getWidth() * baseScaleX * change);
		super.setScaleHeight(bitmap.getHeight() * baseScaleY * change);
		scaleX = (float) (width) / bitmap.getWidth();
		scaleY = (float) (height) / bitmap.getHeight();
	}

	/**
	 * Needs x1,y1 from a previous draw. Undoing the rotation (360 - rotation) and the scale about
	 * the new pivot gives the unscaled position. From that position, draw's
	 * translate-then-scale-and-rotate about the pivot puts the corner back where it was.
	 */
	protected void updatePivot(float pivotX, float pivotY) {

		super.updatePivot(pivotX, pivotY);
		if (centerPivot) {
			return;
		}

		transform.reset();

		// Map the top-left corner back into unrotated, unscaled coordinates around the new pivot
		float posXY[] = new float[2];
		transform.preRotate(360 - rotation, pivotX, pivotY);
		transform.postScale(1 / scaleX, 1 / scaleY, pivotX, pivotY);
		transform.mapPoints(posXY, new float[] { x1, y1 });

		posX = posXY[0];
		posY = posXY[1];
		this.pivotX = pivotX;
		this.pivotY = pivotY;

	}

	/**
	 * Mirrors setScaleHeight: recomputes scaleX from the new width and makes it the base.
	 */
	@Override
	public void setScaleWidth(float width) {
		super.setScaleWidth(width);
		scaleX = (float) (this.width) / bitmap.getWidth();
		baseScaleX = scaleX;
	}

}
