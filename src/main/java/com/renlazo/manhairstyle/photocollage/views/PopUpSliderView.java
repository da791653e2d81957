/*
 * A horizontal slider whose value is a percentage of the track, drawn as a nine-patch track, a
 * filled part up to the thumb, and a thumb bitmap. Down and move touches set thumbX, and every
 * touch event reports the resulting percentage to a PositionChangeListener. setThumb only stores a
 * percentage, and onLayout turns it into a pixel position once the view has a size. The view is
 * its own touch listener while attached to a window and removes itself on detach.
 */
package com.renlazo.manhairstyle.photocollage.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.listener.PositionChangeListener;

import com.renlazo.manhairstyle.R;

public class PopUpSliderView extends View implements View.OnTouchListener {

	private NinePatchDrawable fillBar,unfillBar;
	/**
	 * thumbX is the thumb's center in pixels. It starts at half the thumb width, the left end of
	 * the track, which is 0%.
	 */
	private int thumbX;

	private Bitmap thumbBitmap;
	private PositionChangeListener positionListener;
	
	/**
	 * A pending value of 0 counts as nothing pending, so setThumb(0) never moves the thumb.
	 */
	private float pendingThumb;

	public PopUpSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources(context);
	}

	private void initResources(Context context) {
		fillBar = (NinePatchDrawable) getResources().getDrawable(R.drawable.slider_fill_bar);
		unfillBar = (NinePatchDrawable) getResources().getDrawable(R.drawable.slider_unfill_bar);
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slider_thumb_focus);
		thumbX = thumbBitmap.getWidth()>>1;
	}

	@Override
	protected void onAttachedToWindow() {
		setOnTouchListener(this);
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		setOnTouchListener(null);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (fillBar == null)
			return;

		// The track is inset by half a thumb width on each side, so the thumb stays inside the
		// view. Because >> binds looser than -, the top edge is (height - barHeight) / 2. For
		// example, height 40 and bar height 10 give top 15 and bottom 25.
		unfillBar.setBounds(thumbBitmap.getWidth()>>1, getMeasuredHeight()
				- unfillBar.getMinimumHeight() >> 1,
				getMeasuredWidth() - (thumbBitmap.getWidth()>>1),
				(getMeasuredHeight() - unfillBar.getMinimumHeight() >> 1)
						+ unfillBar.getMinimumHeight());
		unfillBar.draw(canvas);

		// The filled part starts at the track's left end and stops at the thumb's center.
		fillBar.setBounds(thumbBitmap.getWidth()>>1, getMeasuredHeight()
				- fillBar.getMinimumHeight() >> 1, thumbX,
				(getMeasuredHeight() - fillBar.getMinimumHeight() >> 1)
						+ fillBar.getMinimumHeight());
		fillBar.draw(canvas);

		// The thumb is drawn at its natural size, centered on thumbX and vertically centered in
		// the view.
		canvas.drawBitmap(thumbBitmap, null, new Rect(thumbX-(thumbBitmap.getWidth()>>1),
				getMeasuredHeight() - thumbBitmap.getHeight() >> 1,
				thumbX-(thumbBitmap.getWidth()>>1) + thumbBitmap.getWidth(),
				(getMeasuredHeight() - thumbBitmap.getHeight() >> 1)
						+ thumbBitmap.getHeight()),null);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// This runs only once the view has a real size, and clearing pendingThumb keeps later
		// layouts from moving the thumb back. For example, width 300, thumb width 40 and 50% give
		// (300-40)*50/100 + 20 = 150.
		if(right - left > 0 && bottom - top > 0 && pendingThumb > 0){
			thumbX = (int) ((getMeasuredWidth()-thumbBitmap.getWidth()) * pendingThumb/100) + (thumbBitmap.getWidth()>>1);
			pendingThumb = 0;
			
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Points outside the track leave thumbX unchanged, so the thumb stops at either end
		// instead of following the finger past it.
		if(event.getAction() == MotionEvent.ACTION_DOWN && event.getX() >= thumbBitmap.getWidth()>>1 && event.getX() <= getMeasuredWidth() - (thumbBitmap.getWidth()>>1))
			thumbX = (int) event.getX();
		
		if(event.getAction() == MotionEvent.ACTION_MOVE && event.getX() >= thumbBitmap.getWidth()>>1 && event.getX() <= getMeasuredWidth() - (thumbBitmap.getWidth()>>1))
			thumbX = (int) event.getX();
		
		// thumb position as a percentage of the track
		float thumbPos = (thumbX-(thumbBitmap.getWidth()>>1))/(float)(getMeasuredWidth()-thumbBitmap.getWidth()) * 100;
		
		// Every event reports, including up events and events outside the track, so a listener has
		// to be set before the view is touched. For example, width 300, thumb width 40 and thumbX
		// 150 give (150-20)/260*100 = 50.
		positionListener.onPositionChanged(thumbPos);
		
		invalidate();
		return true;
	}

	public void setOnPositionChangeListener(PositionChangeListener listener){
		positionListener = listener;
	}

	public void setThumb(float pos){
		// Nothing is redrawn here; the value takes effect only at the next layout.
		pendingThumb = pos;
	}
}
