/*
 * Shows a stack of text and bitmap stickers over an optional white fill, with a background image
 * on top, and lets the user select, move, scale, rotate and delete stickers by touch.
 * dispatchTouchEvent routes every event: it first passes the event to the selected sticker, then
 * on ACTION_DOWN picks the topmost sticker under the finger, and then calls onTouch. onTouch picks
 * a mode from the handle hit on DOWN and applies that mode on each MOVE. selectedIndex, the three
 * mode flags and the down coordinates are shared across these calls, so DOWN must run before MOVE
 * and UP within one gesture. The background comes from a file, a resource or the cropped image and
 * is drawn either tiled or stretched to the view.
 */
package app.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.manhairstyle.R;
import com.renlazo.manhairstyle.photocollage.CropActivity;

import app.image.BitmapSticker;
import app.image.Sticker;
import app.image.TextSticker;
import app.listener.OnTextEditListener;
import app.util.BitmapLoader;
import app.util.ImageUtils;

import java.util.Random;
import java.util.Vector;

public class CollageView4 extends View implements
		android.view.View.OnTouchListener {

	/**
	 * Half the side of the square hit area around each handle, set in the constructor to the width
	 * of the delete_text image plus 2dp.
	 */
	private float handleSize;

	private Vector<Sticker> items = new Vector<Sticker>();
	/**
	 * Index into items of the selected sticker, or -1 when none is selected; the touch code reads
	 * items by this index.
	 */
	private int selectedIndex = -1;

	/**
	 * These flags are set on ACTION_DOWN from the handle the touch lands on, checked in the order
	 * scale, rotate, delete, so at most one of them is true. dragMode marks the delete handle. All
	 * three are cleared on ACTION_UP.
	 */
	private boolean scaleMode, dragMode, rotateMode;

	/**
	 * downX/downY hold the previous touch point and advance on each MOVE. startX/startY hold a
	 * bitmap sticker's delete handle position from DOWN and serve as the fixed anchor for scaling.
	 */
	private float downX, downY, startX, startY;

	/**
	 * Text size and delete handle position of a text sticker, captured on DOWN; scaling distances
	 * are measured from that handle.
	 */
	private float initialScale, startItemX, startItemY;

	private Random random = new Random();

	private int startRotation;

	/**
	 * Distance from a text sticker's opposite corner to its rotate handle on DOWN. Scaling
	 * subtracts it from the current finger distance.
	 */
	private double initialDiagonal;

	private BitmapSticker backgroundItem;

	private Bitmap tileBitmap;
	/**
	 * These offsets are reset and advanced only inside onDraw and carry nothing between frames.
	 */
	private int tileX, tileY;
	private boolean tiled;

	private GestureDetector gestureDetector;

	private OnTextEditListener textEditListener;

	/**
	 * When true, onDraw fills the canvas with opaque white before drawing anything. setBackground
	 * clears it whenever tiling is requested.
	 */
	private boolean whiteBackground;

	/**
	 * The ACTION_DOWN point stays fixed through MOVE events, so rotation is measured from where
	 * the gesture began rather than from the last event.
	 */
	private double downXExact, downYExact;

	public CollageView4(Context context) {
		super(context);

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// The listener is registered, but dispatchTouchEvent is overridden without calling super,
		// so onTouch runs only when dispatchTouchEvent calls it directly.
		setOnTouchListener(this);

		Bitmap removeImage = BitmapLoader.load(getContext(),
				R.drawable.delete_text);
		handleSize = ImageUtils.dpToPx(2, getContext())
				+ removeImage.getWidth();

		gestureDetector = new GestureDetector(getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDoubleTapEvent(MotionEvent e) {
						// This fires on the second tap's release. Only a selected TextSticker is
						// handed to the listener; other stickers, or no listener, do nothing.
						if (e.getAction() == MotionEvent.ACTION_UP) {
							if (textEditListener != null
									&& selectedIndex >= 0
									&& items.get(selectedIndex) instanceof TextSticker) {
								TextSticker text = (TextSticker) items
										.get(selectedIndex);
								textEditListener.onTextEdit(text);
							}
						}

						return super.onDoubleTapEvent(e);
					}
				});
	}

	/**
	 * Clears the selected flag on every text and bitmap sticker and resets selectedIndex to -1.
	 */
	private void deselectAll() {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof TextSticker) {
				if (((TextSticker) items.get(i)).isSelected()) {
					((TextSticker) items.get(i)).setSelected(false);
				}
			}else if (items.get(i) instanceof BitmapSticker) {
				if (((BitmapSticker) items.get(i)).isSelected()) {
					((BitmapSticker) items.get(i)).setSelected(false);
				}
			}
		}

		invalidate();
		selectedIndex = -1;
	}

	/**
	 * Searches from the last item to the first. onDraw paints items in index order, so the first
	 * hit is the visually topmost sticker. Every other sticker is deselected first, leaving at
	 * most one selected. Returns -1 when nothing is under the point.
	 */
	private int findItemAt(float x, float y) {
		deselectAll();

		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i) instanceof TextSticker) {
				TextSticker text = (TextSticker) items.get(i);

				if (text.isTouchInside(x, y)) {
					text.setSelected(true);
					return i;
				}
			}else if (items.get(i) instanceof BitmapSticker) {
				BitmapSticker img = (BitmapSticker) items.get(i);

				if (img.isTouchInside(x, y)) {
					img.setSelected(true);
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Decodes the resource scaled against the view's measured size and appends it, so the new
	 * sticker is drawn above all earlier ones.
	 */
	public void addSticker(int resourceId) {
		Bitmap bitmap = ImageUtils.decodeScaled(getResources(), resourceId,
				getMeasuredWidth(), getMeasuredHeight());

		int randomWidth = Math.abs(getMeasuredWidth() - bitmap.getWidth());
		int randomHeight = Math.abs(getMeasuredHeight() - bitmap.getHeight());

		// x lies in [0, |viewWidth - bitmapWidth|]. For a 1080px view and a 400px bitmap, x is
		// 0..680; a bitmap as wide as the view gives 0.
		int x = random.nextInt(randomWidth + 1);
		int y = random.nextInt(randomHeight + 1);

		BitmapSticker item = new BitmapSticker(getContext(), x, y, bitmap, true);
		items.add(item);

		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		float x = ev.getX();
		float y = ev.getY();
		if(this.items !=null && this.items.size()>0 && this.selectedIndex>=0 && this.items.size()>selectedIndex){
			// Every event, including the ACTION_DOWN that may change the selection, reaches the
			// currently selected sticker before any hit test.
			this.items.get(selectedIndex).handleTouchEvent(ev);
		}
		
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			
			// If the DOWN misses every sticker, false is returned below. Android then delivers no
			// further MOVE or UP events of that gesture, so onTouch only sees them after a hit.
			this.selectedIndex = findItemAt(x, y);
			
			if (this.selectedIndex >= 0) {
				onTouch(this, ev);
				onItemSelected();
				return true;
			} else {
				// No sticker was hit, so selection stays cleared. The false return lets the touch
				// reach views behind this one.
				deselectAll();

			}
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE
				|| ev.getAction() == MotionEvent.ACTION_UP) {
			onTouch(this, ev);
			return true;
		}

		return false;
	}

	public void addText(TextSticker text) {
		items.add(text);
		invalidate();
	}

	/**
	 * The selected item must be a BitmapSticker, or the cast throws ClassCastException.
	 * postInvalidate lets this be called from a non-UI thread.
	 */
	public void setSelectedImageAlpha(int colorValue) {
		if (this.selectedIndex >= 0) {

			((BitmapSticker) this.items.get(this.selectedIndex)).setFilterColor(colorValue);

			postInvalidate();
		}
	}

	public void flipSelectedImage() {
		if (this.selectedIndex >= 0) {
			((BitmapSticker) this.items.get(this.selectedIndex)).flip();
			postInvalidate();
		}
	}

	public boolean hasBackgroundItem() {
		return this.backgroundItem != null;
	}

	public void resetBackground(boolean whiteBack) {
		whiteBackground = whiteBack;

		// The bitmap is recycled and tileBitmap cleared only when the background still holds a
		// bitmap. Otherwise only the reference is dropped and tileBitmap keeps its value for
		// showOverlayBitmap.
		if (backgroundItem != null) {
			if (backgroundItem.getBitmap() != null) {
				backgroundItem.getBitmap().recycle();
				backgroundItem.setBitmap(null);
				tileBitmap = null;
			}
			backgroundItem = null;
		}

		invalidate();
	}

	/**
	 * Empty hook, called after an ACTION_DOWN selects a sticker; a subclass can override it.
	 */
	public void onItemSelected() {

	}

	/**
	 * Rebuilds the background from the last loaded tileBitmap. Does nothing if none was loaded or
	 * resetBackground has recycled it.
	 */
	public void showOverlayBitmap() {
		if (this.tileBitmap != null) {
			this.backgroundItem = new BitmapSticker(getContext(), 0, 0,
					tileBitmap, false);
			this.backgroundItem.setScaleWidth(getMeasuredWidth());
			this.backgroundItem.setScaleHeight(getMeasuredHeight());
			this.backgroundItem.setFlipped(true);
			postInvalidate();

		}
	}

	public void setBackground(String filePath, int resourceId, boolean tile) {

		this.tiled = tile;

		if (tiled)
			whiteBackground = false;

		// Precedence is a non-empty file path, then a non-zero resource id, then
		// CropActivity.croppedImage. The file branch decodes at full size, while the resource
		// branch scales to the measured view size.
		if (!TextUtils.isEmpty(filePath)) {
			this.tileBitmap = BitmapFactory.decodeFile(filePath);
			this.backgroundItem = new BitmapSticker(getContext(), 0, 0,
					tileBitmap, false);
		} else if (resourceId != 0) {
			this.tileBitmap = ImageUtils.decodeScaled(getResources(),
					resourceId, getMeasuredWidth(), getMeasuredHeight());
			this.backgroundItem = new BitmapSticker(getContext(), 0, 0,
					tileBitmap, false);
		} else {
			// This branch leaves tileBitmap at its previous value, which tiled drawing and
			// showOverlayBitmap still use.
			this.backgroundItem = new BitmapSticker(getContext(), 0, 0,
					CropActivity.croppedImage, false);
		}

		// The background is stretched to the measured size, so calls made before layout scale it
		// to zero.
		this.backgroundItem.setScaleWidth(getMeasuredWidth());
		this.backgroundItem.setScaleHeight(getMeasuredHeight());

		this.backgroundItem.setFlipped(true);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (whiteBackground) {
			canvas.drawColor(0xffffffff);
		}

		// Stickers are painted in index order, so later items cover earlier ones. The background
		// is painted after them and covers them wherever it is opaque.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof TextSticker) {
				((TextSticker) items.get(i)).draw(canvas, getContext());
			}else if (items.get(i) instanceof BitmapSticker) {
				((BitmapSticker) items.get(i)).draw(canvas, getContext());
			}
		}

		if (backgroundItem != null)
			if (tiled) {
				tileX = 0;
				tileY = 0;

				// Tiles step by the tile size until the next start passes the view edge. For a
				// 1080px-wide view and a 400px tile, j takes 0, 400 and 800, giving three columns
				// with the last one clipped.
				for (int i = 0; i < getMeasuredHeight(); i += tileBitmap
						.getHeight()) {
					for (int j = 0; j < getMeasuredWidth(); j += tileBitmap
							.getWidth()) {
						canvas.drawBitmap(tileBitmap, tileX, tileY, null);
						tileX += tileBitmap.getWidth();
					}

					tileX = 0;
					tileY += tileBitmap.getHeight();
				}
			} else {
				backgroundItem.draw(canvas, getContext());
			}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if(items!=null && items.size()>0)
		Log.d("DEBUG", "Frame has "+items.size()+"  items");

		gestureDetector.onTouchEvent(event);

		float x = event.getX();
		float y = event.getY();



		// On DOWN the touched handle is found by testing whether the point lies within handleSize
		// of each handle on both axes.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();

			downXExact = downX;
			downYExact = downY;

			if (selectedIndex >= 0) {
				if (items.get(selectedIndex) instanceof TextSticker) {
					TextSticker item = (TextSticker) items.get(selectedIndex);

					startRotation = (int) item.getRotation();

					startItemX = item.getDeleteHandleX();
					startItemY = item.getDeleteHandleY();

					// This corner-to-rotate-handle length is the baseline that the finger's
					// distance from the delete handle is compared against while scaling.
					initialDiagonal = Math.sqrt(Math
							.pow(item.getOppositeX() - item.getRotateHandleX(),
									2.0)
							+ Math.pow(
									item.getOppositeY()
											- item.getRotateHandleY(), 2.0));

					initialScale = item.getTextSize();

					if (downX <= (item.getScaleHandleX() + handleSize)
							&& downX >= (item.getScaleHandleX() - handleSize)
							&& downY <= (item.getScaleHandleY() + handleSize)
							&& downY >= (item.getScaleHandleY() - handleSize)) {
						scaleMode = true;
					} else {
						scaleMode = false;
					}

					if (!scaleMode
							&& downX <= (item.getRotateHandleX() + handleSize)
							&& downX >= (item.getRotateHandleX() - handleSize)
							&& downY <= (item.getRotateHandleY() + handleSize)
							&& downY >= (item.getRotateHandleY() - handleSize)) {
						rotateMode = true;
					} else {
						rotateMode = false;
					}

					if (!scaleMode
							&& !rotateMode
							&& downX <= (item.getDeleteHandleX() + handleSize)
							&& downX >= (item.getDeleteHandleX() - handleSize)
							&& downY <= (item.getDeleteHandleY() + handleSize)
							&& downY >= (item.getDeleteHandleY() - handleSize)) {
						dragMode = true;
					} else {
						dragMode = false;
					}
				} else if (items.get(selectedIndex) instanceof BitmapSticker) {
					BitmapSticker imageItem = (BitmapSticker) items
							.get(selectedIndex);

					startX = imageItem.getDeleteHandleX();
					startY = imageItem.getDeleteHandleY();

					startRotation = (int) imageItem.getRotation();

					if (downX <= (imageItem.getScaleHandleX() + handleSize)
							&& downX >= (imageItem.getScaleHandleX() - handleSize)
							&& downY <= (imageItem.getScaleHandleY() + handleSize)
							&& downY >= (imageItem.getScaleHandleY() - handleSize)) {
						scaleMode = true;
					} else {
						scaleMode = false;
					}

					if (!scaleMode
							&& downX <= (imageItem.getRotateHandleX() + handleSize)
							&& downX >= (imageItem.getRotateHandleX() - handleSize)
							&& downY <= (imageItem.getRotateHandleY() + handleSize)
							&& downY >= (imageItem.getRotateHandleY() - handleSize)) {
						rotateMode = true;
					} else {
						rotateMode = false;
					}

					if (!scaleMode
							&& !rotateMode
							&& downX <= (imageItem.getDeleteHandleX() + handleSize)
							&& downX >= (imageItem.getDeleteHandleX() - handleSize)
							&& downY <= (imageItem.getDeleteHandleY() + handleSize)
							&& downY >= (imageItem.getDeleteHandleY() - handleSize)) {
						dragMode = true;
					} else {
						dragMode = false;
					}
				}
			}
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// A locked sticker ignores MOVE entirely, including the update of downX/downY.
			if(!items.get(this.selectedIndex).locked){
			float movedX = x - downX;
			float movedY = y - downY;
			
			// The offset since the previous event is truncated to whole pixels before moving the
			// sticker.
			int dx = (int) movedX;
			int dy = (int) movedY;
			

			if (selectedIndex >= 0) {
				if (items.get(selectedIndex) instanceof TextSticker) {

					if (dragMode) {
						TextSticker item = (TextSticker) items
								.get(selectedIndex);

						// The delete mode survives only while the finger stays inside the delete
						// handle square. Once the finger leaves it, later moves drag the text and
						// UP no longer deletes it.
						if (x <= (item.getDeleteHandleX() + handleSize)
								&& x >= (item.getDeleteHandleX() - handleSize)
								&& y <= (item.getDeleteHandleY() + handleSize)
								&& y >= (item.getDeleteHandleY() - handleSize)) {
							dragMode = true;
						} else {
							dragMode = false;
						}
					} else if (scaleMode) {
						TextSticker item = (TextSticker) items
								.get(selectedIndex);
						double diagonal = Math.sqrt(Math
								.pow(x - startItemX, 2.0)
								+ Math.pow(y - startItemY, 2.0));

						// The change in finger distance is added straight to the text size. With
						// initialScale 40, initialDiagonal 200 and a finger 230px from the delete
						// handle, the size becomes 70.
						item.setTextSize((float) (initialScale + (diagonal - initialDiagonal)));

					} else if (rotateMode) {
						TextSticker item = (TextSticker) items
								.get(selectedIndex);

						// The shift right by one halves the int text width and height to locate
						// the centre used for rotation.
						int centerX = (int) item.getPositionX() - ((int) item
								.getTextWidth() >> 1);
						int centerY = (int) item.getPositionY() + ((int) item.getTextHeight() >> 1);

						double angle = ImageUtils.angleBetween(
								downXExact, downYExact, x,
								y, centerX, centerY);

						((TextSticker) items.get(selectedIndex))
								.setRotation(startRotation
										+ (int) Math.toDegrees(angle));
					} else {

						((TextSticker) items.get(selectedIndex)).setPositionX((int) ((TextSticker) items.get(selectedIndex)).getPositionX()
								+ dx);
						((TextSticker) items.get(selectedIndex)).setPositionY((int) ((TextSticker) items.get(selectedIndex)).getPositionY()
								+ dy);
					}
				} else if (items.get(selectedIndex) instanceof BitmapSticker) {
					BitmapSticker item = (BitmapSticker) items
							.get(selectedIndex);

					// This check is a separate if, so in the same event the item also falls
					// through to the move branch below while dragMode is true.
					if (dragMode) {
						if (x <= (item.getDeleteHandleX() + handleSize)
								&& x >= (item.getDeleteHandleX() - handleSize)
								&& y <= (item.getDeleteHandleY() + handleSize)
								&& y >= (item.getDeleteHandleY() - handleSize)) {
							dragMode = true;
						} else {
							dragMode = false;
						}
					}

					if (scaleMode) {

						// The midpoint of the anchor and the finger, plus half their distance,
						// locate a corner rotated by startRotation; 0.017453293 converts degrees
						// to radians.
						float centerX = (startX + x) / 2;
						float centerY = (startY + y) / 2;

						float oldDistance = (float) Math.sqrt(Math.pow(x
								- startX, 2)
								+ Math.pow(y - startY, 2)) / 2;

						float newX = centerX
								- (float) (oldDistance * Math
										.sin(-startRotation * 0.017453293));
						float newY = centerY
								- (float) (oldDistance * Math
										.cos(-startRotation * 0.017453293));

						float dw, dh;

						dw = x;
						dh = y;

						double angle = ImageUtils.angleBetween(newX, newY,
								dw, dh, centerX, centerY);

						// The angle between that corner and the finger, about the midpoint,
						// re-derives the corner. Width is then the distance from finger to corner,
						// and height the distance from anchor to corner.
						angle = 180 - Math.toDegrees(angle);

						centerX = (startX + dw) / 2;
						centerY = (startY + dh) / 2;

						oldDistance = (float) Math.sqrt(Math.pow(dw - startX,
								2)
								+ Math.pow(dh - startY, 2)) / 2;

						newX = centerX
								- (float) (oldDistance * Math
										.sin((startRotation + 180 + angle) * -0.017453293));
						newY = centerY
								- (float) (oldDistance * Math
										.cos((startRotation + 180 + angle) * -0.017453293));

						float heightNew = (float) Math.sqrt(Math.pow(
								startX - newX, 2)
								+ Math.pow(startY - newY, 2));
						float widthNew = (float) Math.sqrt(Math.pow(dw
								- newX, 2)
								+ Math.pow(dh - newY, 2));

						newX = centerX
								- (float) (oldDistance * Math
										.sin(-angle * -0.017453293));
						newY = centerY
								- (float) (oldDistance * Math
										.cos(-angle * -0.017453293));

						// Each new dimension is applied only when it exceeds the sticker's base
						// size from getStickerWidth/getStickerHeight, so this branch never sets a
						// smaller scale. The position is updated along with it.
						if (widthNew > item.getStickerWidth()) {
							item.setScaleWidth(widthNew);
							item.setPositionX(newX);
							item.setPositionY(newY);
						}

						if (heightNew > item.getStickerHeight()) {
							item.setScaleHeight(heightNew);
							item.setPositionX(newX);
							item.setPositionY(newY);
						}
					} else if (rotateMode) {
						// The rotation centre is the sticker position plus half its current width
						// and height.
						int centerX = (int) (item.getPositionX() + (item.getCurrentWidth() / 2.0F));
						int centerY = (int) (item.getPositionY() + (item.getCurrentHeight() / 2.0F));

						double angle = ImageUtils.angleBetween(
								downXExact, downYExact, x,
								y, centerX, centerY);

						item.setRotation(startRotation
								+ (int) Math.toDegrees(angle));

					} else {
						item.setPositionX(item.getPositionX() + dx);
						item.setPositionY(item.getPositionY() + dy);
					}
				}
			}

			// Advancing the previous point makes the next MOVE apply only the new increment.
			downX = x;
			downY = y;
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (dragMode) {
				// The finger was released still on the delete handle, so the sticker is removed
				// and the selection cleared.
				items.remove(selectedIndex);
				selectedIndex = -1;
			}

			startRotation = 0;
			dragMode = false;
			scaleMode = false;
			rotateMode = false;
		}

		invalidate();

		return true;
	}

	public void setOnTextEditListener(OnTextEditListener onTextEditListener) {
		this.textEditListener = onTextEditListener;
	}
}
