/*
 * A TextView whose typeface can be loaded from an asset font path, either from the fontPath XML
 * attribute at inflation or later through setFontType. It keeps its own selected flag and, while
 * selected, draws a highlight bitmap behind its text.
 */
package com.renlazo.manhairstyle.photocollage.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renlazo.manhairstyle.R;

public class MyCustomTextView extends TextView {
	
	private boolean selected;
	
	private BitmapDrawable selectedBackground;

	public MyCustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(attrs);
	}

	/**
	 * Only fontPath is read. A null value leaves the current typeface unchanged.
	 */
	private void loadAttributes(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MyCustomTextView);
		int attrCount = ta.getIndexCount();

		for (int i = 0; i<attrCount; i++) {    
			int attr = ta.getIndex(i);     
			
			switch(attr){
				case R.styleable.MyCustomTextView_fontPath:
					String typeface = ta.getString(R.styleable.MyCustomTextView_fontPath);
					if(typeface != null){
						setTypeface(Typeface.createFromAsset(getContext().getAssets(), typeface));
					}
					break;
			}
		}
		ta.recycle(); 
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The highlight drawable is loaded on the first draw, whether or not the view is selected,
		// and then reused.
		if(selectedBackground == null)
			selectedBackground = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.selected_color_bg);
		
		if(selected){
			selectedBackground.setBounds(0, 0, getWidth(), getHeight());
			selectedBackground.draw(canvas);
		}
		
		// The highlight is drawn first so the text drawn by super.onDraw lands on top of it.
		super.onDraw(canvas);
	}
	
	public void setFontType(String path){
		// Null or empty paths are ignored and keep the current typeface.
		if(!TextUtils.isEmpty(path))
			setTypeface(Typeface.createFromAsset(getContext().getAssets(), path));
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
		// invalidate makes the highlight appear or disappear on the next draw.
		invalidate();
	}
}
