/*
 * Sizes and places exactly two child views, stacked in mode 0 or side by side in mode 1, inside a
 * 5 dp inset with a 10 dp gap between them. onMeasure builds one spec pair from this view's own
 * measured size and gives it to both children; onLayout then offsets child 1 from child 0's
 * measured size plus padding and spacing. Any other child count or mode leaves the children
 * unmeasured and unplaced.
 */
package app.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.util.ImageUtils;

public class TwoChildLayout extends ViewGroup {
    private float padding;
    private float spacing;
    private int layoutMode;

    public TwoChildLayout(Context context, int layoutMode) {
        super(context);
        this.layoutMode = layoutMode;
        this.spacing = ImageUtils.dpToPx(10.0f, getContext());
        this.padding = ImageUtils.dpToPx(5.0f, getContext());
    }

    @Override
    protected void onMeasure(int width, int height) {
        // Own size is measured first because both child specs are derived from it.
        super.onMeasure(width, height);
        if (getChildCount() == 2) {
            int childHeightSpec;
            int childWidth;
            // Any mode other than 0 or 1 returns here with the children unmeasured.
            if (this.layoutMode != 0) {
                if (this.layoutMode != 1) {
                    return;
                }
                childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - this.padding * 2.0f), MeasureSpec.getMode(height));
                // Mode 1 halves the inner width after one gap, keeping the full inner height.
                childWidth = (int) (getMeasuredWidth() - this.padding * 2.0f - this.spacing) >> 1;
            } else {
                // Mode 0 halves the inner height after one gap; height 600, padding 10, spacing 20
                // gives 560 >> 1 = 280.
                childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - this.padding * 2.0f - this.spacing) >> 1, MeasureSpec.getMode(height));
                childWidth = (int) (getMeasuredWidth() - this.padding * 2.0f);
            }
            // The raw child width takes the parent's width mode only here, and both children get
            // the same specs.
            measureChildren(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.getMode(width)), childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Child 1 follows child 0 by one gap, below it in mode 0 and to its right in mode 1,
        // offset by child 0's measured size.
        if (getChildCount() == 2) {
            View childLeft = getChildAt(0);
            View childRight = getChildAt(1);
            if (this.layoutMode == 0) {
                childLeft.layout((int) this.padding, (int) this.padding, ((int) this.padding) + childLeft.getMeasuredWidth(), ((int) this.padding) + childLeft.getMeasuredHeight());
                childRight.layout((int) this.padding, ((int) (this.spacing + this.padding)) + childLeft.getMeasuredHeight(), ((int) this.padding) + childRight.getMeasuredWidth(), ((int) (this.padding + this.spacing)) + childLeft.getMeasuredHeight() + childRight.getMeasuredHeight());
            } else if (this.layoutMode == 1) {
                childLeft.layout((int) this.padding, (int) this.padding, ((int) this.padding) + childLeft.getMeasuredWidth(), ((int) this.padding) + childLeft.getMeasuredHeight());
                childRight.layout(((int) (this.padding + this.spacing)) + childLeft.getMeasuredWidth(), (int) this.padding, ((int) (this.padding + this.spacing)) + childLeft.getMeasuredWidth() + childRight.getMeasuredWidth(), ((int) this.padding) + childRight.getMeasuredHeight());
            }
        }
    }
}
