/*
 * Stacks three children vertically at full width: child 0 at the top, child 1 at the bottom, and
 * child 2 filling the space between them. Measuring must size children 0 and 1 first, because
 * child 2's height is what they leave over. With two or fewer children, nothing is measured or
 * placed.
 */
package com.renlazo.manhairstyle.photocollage.viewgroups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CropViewGroup extends ViewGroup {

	public CropViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		if (getChildCount() > 2) {
			View v1 = getChildAt(0);
			v1.layout(0, 0, getMeasuredWidth(), v1.getMeasuredHeight());
			View v3 = getChildAt(1);
			// Child 1 is anchored to the bottom edge, whatever its position in the child list.
			v3.layout(0, getMeasuredHeight() - v3.getMeasuredHeight(),
					getMeasuredWidth(), getMeasuredHeight());
			View v2 = getChildAt(2);
			v2.layout(0, v1.getMeasuredHeight(), getMeasuredWidth(),
					getMeasuredHeight() - v3.getMeasuredHeight());

		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The top and bottom children are measured first so their heights can be taken off the
		// middle child's space.
		if (getChildCount() > 2) {
			measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
			measureChild(getChildAt(1), widthMeasureSpec, heightMeasureSpec);

			// Example: group height 1920, top 150, bottom 200 gives the middle child 1570, keeping
			// the parent's height mode.
			int measuredHeight = getMeasuredHeight()
					- (getChildAt(0).getMeasuredHeight() + getChildAt(1)
							.getMeasuredHeight());

			int childHeightSpec = MeasureSpec.makeMeasureSpec(measuredHeight,
					MeasureSpec.getMode(heightMeasureSpec));
			measureChild(getChildAt(2), widthMeasureSpec, childHeightSpec);
		
			

		}

	}

}
