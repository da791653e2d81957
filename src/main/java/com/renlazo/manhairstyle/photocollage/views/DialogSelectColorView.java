/*
 * Draws a color swatch that is always 100 by 100 pixels. Its color comes from the selectColor XML
 * attribute or from setColor. onDraw paints a filled circle in that color and then a smaller white
 * circle over its middle, which leaves a colored ring. The selected flag is kept in this class's
 * own field, and setSelected redraws the view so a highlight bitmap appears behind the ring.
 */
package com.renlazo.manhairstyle.photocollage.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.renlazo.manhairstyle.R;

public class DialogSelectColorView extends View {

	private Paint paint;
	private boolean selected;
	private int color;
	
	private BitmapDrawable selectedBackground;

	public DialogSelectColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		loadAttributes(attrs);
	}

	/**
	 * Only selectColor is read. If there are no attributes, or selectColor is absent, color stays
	 * 0 and the check below turns it into opaque black. A color whose int value is 0 is replaced
	 * the same way.
	 */
	private void loadAttributes(AttributeSet attrs) {
		paint.setAntiAlias(true);
		if(attrs != null) {
			TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DialogSelectColorView);
			int attrCount = ta.getIndexCount();

			for (int i = 0; i<attrCount; i++) {    
				int attr = ta.getIndex(i);     
				
				switch(attr){
					case R.styleable.DialogSelectColorView_selectColor:
						color = ta.getColor(R.styleable.DialogSelectColorView_selectColor, Color.BLACK);
						break;
				}
				Log.d("DEBUG", "init "+attr);
			}
			// The TypedArray is recycled only after the loop, once every value has been read from
			// it.
			ta.recycle(); 
		}
		
		if(color == 0){
			color = Color.BLACK;
		}
	}

	public int getColor() {
		return color;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(selected){
			// The highlight drawable is loaded on the first draw while selected and reused after
			// that, stretched to the whole view.
			if(selectedBackground == null)
				selectedBackground = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.selected_color_bg);
			selectedBackground.setBounds(0, 0, getWidth(), getHeight());
			selectedBackground.draw(canvas);
		}
		
		paint.setColor(color);
		// Both radii come from the width. A 100 px wide view gives a colored circle of radius 33
		// and a white one of radius 25, leaving an 8 px band.
		canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/3, paint);
		
		paint.setColor(Color.WHITE);
		canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/4, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored.
		setMeasuredDimension(100, 100);
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
		invalidate();
	}
}
