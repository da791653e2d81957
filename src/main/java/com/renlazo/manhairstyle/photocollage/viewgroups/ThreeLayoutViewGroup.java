/*
 * Lays out three children in a vertical frame. Child 0 sits at the top-left at its measured size,
 * and child 2 is bottom-aligned and centered horizontally when narrower than the group. Child 1 is
 * centered in the whole group and measured to fit the height left between the others under an
 * aspect-ratio mode. setAspectRatio stores the mode and forces a new measure; setRatioDimensions
 * also sets the custom width and height used by mode 6. When any child exists, layout and measure
 * read indexes 0 to 2, so three children are expected.
 */
package com.renlazo.manhairstyle.photocollage.viewgroups;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class ThreeLayoutViewGroup extends ViewGroup {

	/**
	 * Mode 0 leaves the middle child the full remaining space; modes 1 to 5 are fixed ratios and 6
	 * uses ratioWidth by ratioHeight.
	 */
	private int aspectRatio = 0;
	private int ratioWidth;
	private int ratioHeight;

	public ThreeLayoutViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The dimensions are stored before setAspectRatio so the layout it requests already sees them.
	 */
	public void setRatioDimensions(int ratio, int w, int h) {
		this.ratioWidth = w;
		this.ratioHeight = h;
		setAspectRatio(ratio);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() > 0) {
			View v1 = getChildAt(0);
			View v2 = getChildAt(1);
			View v3 = getChildAt(2);
			v1.layout(0, 0, v1.getMeasuredWidth(), v1.getMeasuredHeight());

			// Centered in the whole group, not in the gap between the other children: group
			// 1080x1800 with a 1080x1080 child gives top 360 and bottom 1440.
			v2.layout((getMeasuredWidth() - v2.getMeasuredWidth()) >> 1,
					(getMeasuredHeight() - v2.getMeasuredHeight()) >> 1,
					(getMeasuredWidth() + v2.getMeasuredWidth()) >> 1,
					(getMeasuredHeight() + v2.getMeasuredHeight()) >> 1);
			int left, right, top, bottom;
			// Example: width 1080 with an 800-wide child gives left 140, right 940; a child as
			// wide as or wider than the group is placed at 0 to getWidth().
			if (v3.getMeasuredWidth() < getWidth()) {
				left = (getWidth() - v3.getMeasuredWidth()) / 2;
				right = left + v3.getMeasuredWidth();
			} else {
				left = 0;
				right = getWidth();
			}
			top = getMeasuredHeight() - v3.getMeasuredHeight();
			bottom = top + v3.getMeasuredHeight();
			v3.layout(left, top, right, bottom);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getChildCount() > 0) {
			int widthSize = 0, heightSize = 0;
			measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
			measureChild(getChildAt(2), widthMeasureSpec, heightMeasureSpec);
			// The middle child's space is what the top and bottom children leave: 1800 high minus
			// 150 and 200 gives 1450.
			heightSize = getMeasuredHeight()
					- (getChildAt(0).getMeasuredHeight() + getChildAt(2)
							.getMeasuredHeight());
			widthSize = getMeasuredWidth();

			if (aspectRatio == 6) {
				Log.d("width height", (float) widthSize + "   " + (float) heightSize);

				// The smaller scale makes the ratio fit both sides: space 1080x1500 with ratio 3x2
				// gives scales 360 and 750, so 360 and 1080x720.
				float scale = Math.min(((float) widthSize / (float) ratioWidth),
						((float) heightSize / (float) ratioHeight));

				widthSize = (int) (ratioWidth * scale);
				heightSize = (int) (ratioHeight * scale);

				// The new sizes keep the parent's measure-spec modes.
				int childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize,
						MeasureSpec.getMode(widthMeasureSpec));
				int childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize,
						MeasureSpec.getMode(heightMeasureSpec));
				measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
			} else {

				// Mode 1 squares to the shorter side: 1080x1500 becomes 1080x1080. Modes 2 to 5
				// keep the side that fits and derive the other using 3/4, 4/3, 16/9 or 9/16. For
				// example, mode 2 on 1080x1500 gives 1080x810, and on 1080x720 gives 960x720. Any
				// other mode keeps the full space.
				if (aspectRatio == 1) {
					widthSize = (widthSize < heightSize) ? widthSize
							: heightSize;
					heightSize = widthSize;
				} else if (aspectRatio == 2) {
					if (heightSize >= widthSize * 3 / 4f)
						heightSize = (int) (widthSize * (3 / 4f));
					else
						widthSize = (int) (heightSize * (4 / 3f));
				} else if (aspectRatio == 3) {
					if (heightSize >= widthSize * 4 / 3f)
						heightSize = (int) (widthSize * (4 / 3f));
					else
						widthSize = (int) (heightSize * (3 / 4f));

				} else if (aspectRatio == 4) {
					if (heightSize < widthSize * 9 / 16f)
						widthSize = (int) (heightSize * (16 / 9f));
					else
						heightSize = (int) (widthSize * (9 / 16f));
				} else if (aspectRatio == 5) {
					if (heightSize >= widthSize * 16 / 9f)
						heightSize = (int) (widthSize * (16 / 9f));
					else
						widthSize = (int) (heightSize * (9 / 16f));
				}

				int childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize,
						MeasureSpec.getMode(widthMeasureSpec));
				int childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize,
						MeasureSpec.getMode(heightMeasureSpec));
				measureChild(getChildAt(1), childWidthSpec, childHeightSpec);

			}

		}
	}

	/**
	 * Sets the aspect ratio mode used to measure the middle child and
	 * requests a new layout.
	 * 
	 * @param ratio
	 *            Aspect ratio mode
	 */
	public void setAspectRatio(int ratio) {
		// requestLayout re-runs measure and layout so the new mode takes effect, forceLayout marks
		// this view for it, and postInvalidate redraws; postInvalidate can also be called off the
		// UI thread.
		this.aspectRatio = ratio;
		requestLayout();
		forceLayout();
		postInvalidate();
	}

}
