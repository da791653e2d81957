package app.image;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Base of the items placed on a photo: position, size, scale and rotation, the on-screen corners
 * x1,y1 .. x4,y4 of the last draw (delete handle at corner 1, rotate at 2, scale at 3), and
 * selection. A two-finger pinch on a sticker scales and turns it; while it lasts the sticker is
 * locked, so the views' one-finger moves leave it alone.
 */
public abstract class Sticker {

	protected float posX, posY;
	protected int width, height;
	protected float scaleX = 1, scaleY = 1;
	/** The scales that applyScale multiplies. */
	protected float baseScaleX = 1, baseScaleY = 1;
	protected float x1, y1, x2, y2, x3, y3, x4, y4;
	protected float rotation;
	protected float pivotX, pivotY;
	protected boolean centerPivot, customPivot;
	/** Set while selected: the border and handles are drawn. */
	protected boolean showBorder;
	/** The smallest size the scale handle may set. */
	protected float stickerWidth, stickerHeight;
	/** Set during a pinch: the views skip their own moves. */
	public boolean locked;

	private double pinchStartDistance;
	private double pinchStartAngle;
	private float pinchStartRotation;

	public Sticker(Context context) {
	}

	/**
	 * The summed areas of the triangles that the point makes with each edge of the on-screen
	 * quad: the quad's own area for a point inside it, more for a point outside.
	 */
	protected double distanceSquared(float x, float y) {
		return Math.abs(triangle(x, y, x1, y1, x2, y2)) + Math.abs(triangle(x, y, x2, y2, x3, y3))
				+ Math.abs(triangle(x, y, x3, y3, x4, y4)) + Math.abs(triangle(x, y, x4, y4, x1, y1));
	}

	private static double triangle(float px, float py, float ax, float ay, float bx, float by) {
		return ((double) (ax - px) * (by - py) - (double) (bx - px) * (ay - py)) / 2;
	}

	public void setScaleWidth(float width) {
		this.width = (int) width;
	}

	public void setScaleHeight(float height) {
		this.height = (int) height;
	}

	/** Scales the sticker to change times its base scale. */
	abstract void applyScale(float change);

	/** Called as a pinch starts: the base scale becomes the current one. */
	protected void beginScale() {
		baseScaleX = scaleX;
		baseScaleY = scaleY;
	}

	/** Moves the pivot of scaling and rotation to (pivotX, pivotY). */
	protected void updatePivot(float pivotX, float pivotY) {
		customPivot = true;
	}

	protected void resetPivotPoints() {
	}

	public abstract boolean isTouchInside(float x, float y);

	public void handleTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				locked = false;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				if (event.getPointerCount() == 2) {
					locked = true;
					pinchStartDistance = pinchDistance(event);
					pinchStartAngle = pinchAngle(event);
					pinchStartRotation = rotation;
					beginScale();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (locked && event.getPointerCount() >= 2 && pinchStartDistance > 0) {
					applyScale((float) (pinchDistance(event) / pinchStartDistance));
					rotation = pinchStartRotation + (float) Math.toDegrees(pinchAngle(event) - pinchStartAngle);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				locked = false;
				break;
			default:
				break;
		}
	}

	private static double pinchDistance(MotionEvent event) {
		return Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
	}

	private static double pinchAngle(MotionEvent event) {
		return Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
	}

	public boolean isSelected() {
		return showBorder;
	}

	public void setSelected(boolean selected) {
		showBorder = selected;
	}

	public float getPositionX() {
		return posX;
	}

	public float getPositionY() {
		return posY;
	}

	public void setPositionX(float x) {
		posX = x;
	}

	public void setPositionY(float y) {
		posY = y;
	}

	public int getCurrentWidth() {
		return width;
	}

	public int getCurrentHeight() {
		return height;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public float getTextWidth() {
		return width;
	}

	public float getTextHeight() {
		return height;
	}

	public float getDeleteHandleX() {
		return x1;
	}

	public float getDeleteHandleY() {
		return y1;
	}

	public float getRotateHandleX() {
		return x2;
	}

	public float getRotateHandleY() {
		return y2;
	}

	public float getScaleHandleX() {
		return x3;
	}

	public float getScaleHandleY() {
		return y3;
	}

	/** Corner 4, across from the rotate handle. */
	public float getOppositeX() {
		return x4;
	}

	public float getOppositeY() {
		return y4;
	}

	public float getCenterX() {
		return (x1 + x3) / 2;
	}

	public float getCenterY() {
		return (y1 + y3) / 2;
	}
}
