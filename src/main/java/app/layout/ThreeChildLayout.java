/*
 * Sizes and places exactly three child views inside a fixed inset, in one of ten arrangements
 * picked by an integer mode given at construction: stacked rows, side-by-side columns, four grids
 * where one child spans a full side, and strips of three at 60 percent of the cross axis.
 * onMeasure takes this view's own measured size from the superclass, subtracts padding on both
 * sides and the gaps between children, and gives each child a spec for its share, keeping the
 * parent's spec mode. onLayout then reads the measured child sizes back and places each child at
 * the padding, after a neighbour's measured size plus spacing, at the centre, or against the far
 * edge. With any child count other than three, or a mode outside 0 to 9, neither pass touches the
 * children.
 */
package app.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.util.ImageUtils;

/**
 * Arranges exactly three children in one of ten fixed arrangements chosen by {@code layoutMode}.
 */
public class ThreeChildLayout extends ViewGroup {
    /**
     * Inset in pixels between this view's edges and the outer children, converted once from 5 dp
     * in the constructor.
     */
    private float padding;
    /**
     * Gap in pixels between neighbouring children, converted from 10 dp; a line of n children uses
     * n - 1 gaps.
     */
    private float spacing;
    /**
     * Arrangement selector from 0 to 9, set only in the constructor, so onMeasure and onLayout
     * always branch on the same value.
     */
    private int layoutMode;

    /**
     * Padding and spacing are converted through ImageUtils.dpToPx with this view's context once,
     * here, and are not recomputed later.
     */
    public ThreeChildLayout(Context context, int layoutMode) {
        super(context);
        this.layoutMode = layoutMode;
        this.spacing = ImageUtils.dpToPx(10.0f, getContext());
        this.padding = ImageUtils.dpToPx(5.0f, getContext());
    }

    /**
     * Modes 2 to 5 measure each child separately and return early; modes 0, 1 and 6 to 9 build one
     * spec pair that measureChildren applies to all three children at the end.
     */
    @Override
    protected void onMeasure(int width, int height) {
        // Sets this view's own measured size first, because every child size below is derived from
        // getMeasuredWidth and getMeasuredHeight.
        super.onMeasure(width, height);
        // Any other child count leaves the children unmeasured, and onLayout skips them under the
        // same test.
        if (getChildCount() == 3) {
            int childWidthSpec;
            int childHeightSpec;
            // Mode 0, three rows: full inner width, and a third of the inner height after two
            // gaps. Example with height 1000, padding 10 and spacing 20 px: (1000 - 20 - 40) / 3 =
            // 313.3, truncated to 313.
            if (this.layoutMode == 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec((int) ((getMeasuredHeight() - this.padding * 2.0f - this.spacing * 2.0f) / 3.0f), MeasureSpec.getMode(height));
                childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - this.padding * 2.0f), MeasureSpec.getMode(width));
            } else if (this.layoutMode == 1) {
                // Mode 1 swaps the axes of mode 0: three columns, each a third of the inner width
                // after two gaps and the full inner height tall.
                childWidthSpec = MeasureSpec.makeMeasureSpec((int) ((getMeasuredWidth() - this.padding * 2.0f - this.spacing * 2.0f) / 3.0f), MeasureSpec.getMode(width));
                childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - this.padding * 2.0f), MeasureSpec.getMode(height));
            } else if (this.layoutMode == 2) {
                // Mode 2: two half-size cells on top and a full-width cell below. The cast binds
                // before the shift, so the inner size after one gap is truncated and then halved;
                // width 600, padding 10, spacing 20 gives 560 >> 1 = 280.
                int halfWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - this.padding * 2.0f - this.spacing) >> 1, MeasureSpec.getMode(width));
                int halfHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - this.padding * 2.0f - this.spacing) >> 1, MeasureSpec.getMode(height));
                measureChild(getChildAt(0), halfWidthSpec, halfHeightSpec);
                measureChild(getChildAt(1), halfWidthSpec, halfHeightSpec);
                int fullWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - this.padding * 2.0f), MeasureSpec.getMode(width));
                // Only child 2 gets the full inner width, so it spans beneath both upper cells at
                // the shared half height.
                measureChild(getChildAt(2), fullWidthSpec, halfHeightSpec);
                return;
            } else if (this.layoutMode == 3) {
                // Mode 3 turns mode 2 upside down: child 0 spans the full width on top, and
                // children 1 and 2 split the lower half.
                int fullWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - this.padding * 2.0f), MeasureSpec.getMode(width));
                int halfHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - this.padding * 2.0f - this.spacing) >> 1, MeasureSpec.getMode(height));
                measureChild(getChildAt(0), fullWidthSpec, halfHeightSpec);
                int halfWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - this.padding * 2.0f - this.spacing) >> 1, MeasureSpec.getMode(width));
                measureChild(getChildAt(1), halfWidthSpec, halfHeightSpec);
                measureChild(getChildAt(2), halfWidthSpec, halfHeightSpec);
                return;
            } else if (this.layoutMode == 4) {
                // Mode 4: children 0 and 2 are half-by-half cells, while child 1 keeps half the
                // width but gets the full inner height below.
                int halfWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - this.padding * 2.0f - this.spacing) >> 1, MeasureSpec.getMode(width));
                int halfHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - this.padding * 2.0f - this.spacing) >> 1, MeasureSpec.getMode(height));
                measureChild(getChildAt(0), halfWidthSpec, halfHeightSpec);
                measureChild(getChildAt(2), halfWidthSpec, halfHeightSpec);
                int fullHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - this.padding * 2.0f), MeasureSpec.getMode(height));
                measureChild(getChildAt(1), halfWidthSpec, fullHeightSpec);
                return;
            } else if (this.layoutMode == 5) {
                // Mode 5 swaps the sides of mode 4: child 0 takes a full-height half column, and
                // children 1 and 2 are half-by-half cells.
                int halfWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - this.padding * 2.0f - this.spacing) >> 1, MeasureSpec.getMode(width));
                int fullHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - this.padding * 2.0f), MeasureSpec.getMode(height));
                measureChild(getChildAt(0), halfWidthSpec, fullHeightSpec);
                int halfHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - this.padding * 2.0f - this.spacing) >> 1, MeasureSpec.getMode(height));
                measureChild(getChildAt(1), halfWidthSpec, halfHeightSpec);
                measureChild(getChildAt(2), halfWidthSpec, halfHeightSpec);
                return;
            } else if (this.layoutMode == 6 || this.layoutMode == 8) {
                // Modes 6 and 8 share sizes: a third of the inner width after two gaps,
                // integer-divided after the cast, and 60 percent of the inner height, leaving
                // vertical slack for onLayout to centre or stagger. Width 600, padding 10, spacing
                // 20: (600 - 20 - 40) / 3 = 180.
                childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - this.padding * 2.0f - this.spacing * 2.0f) / 3, MeasureSpec.getMode(width));
                childHeightSpec = MeasureSpec.makeMeasureSpec((int) ((getMeasuredHeight() - this.padding * 2.0f) * 0.6f), MeasureSpec.getMode(height));
            } else if (this.layoutMode == 7 || this.layoutMode == 9) {
                // Modes 7 and 9 swap the axes of 6 and 8: a third of the inner height after two
                // gaps, and 60 percent of the inner width.
                childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - this.padding * 2.0f - this.spacing * 2.0f) / 3, MeasureSpec.getMode(height));
                childWidthSpec = MeasureSpec.makeMeasureSpec((int) ((getMeasuredWidth() - this.padding * 2.0f) * 0.6f), MeasureSpec.getMode(width));
            } else {
                // Modes outside 0 to 9 return with the children unmeasured; onLayout has no branch
                // for them either.
                return;
            }
            // measureChildren passes the same spec pair to every child, skips children whose
            // visibility is GONE, and lets each child's LayoutParams shape the final spec.
            measureChildren(childWidthSpec, childHeightSpec);
        }
    }

    /**
     * Positions depend only on measured sizes of this view and its children, not on the left, top,
     * right and bottom arguments, so onMeasure must already have sized the children for the
     * current mode.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // In every branch childLeft is child 0 and childRight is child 2, whatever screen position
        // the mode gives them.
        if (getChildCount() == 3) {
            View childLeft;
            View childRight;
            if (this.layoutMode == 0) {
                childLeft = getChildAt(0);
                View childCenter = getChildAt(1);
                childRight = getChildAt(2);
                childLeft.layout((int) this.padding,  (int) this.padding, ((int) this.padding) + childLeft.getMeasuredWidth(), ((int) this.padding) + childLeft.getMeasuredHeight());
                // Child 1 starts one gap below child 0, but child 2 is pinned to the bottom edge
                // minus padding, so truncation leftovers land in the gap above it. With height
                // 1000, padding 10, spacing 20 and rows of 313: child 1 spans 343 to 656, child 2
                // spans 677 to 990.
                childCenter.layout((int) this.padding, (int) (childLeft.getMeasuredHeight() + this.spacing + (int) this.padding), ((int) this.padding) + childCenter.getMeasuredWidth(), ((int) (childLeft.getMeasuredHeight() + this.spacing + this.padding)) + childCenter.getMeasuredHeight());
                childRight.layout((int) this.padding, (getMeasuredHeight() - childRight.getMeasuredHeight()) - ((int) this.padding), ((int) this.padding) + childRight.getMeasuredWidth(), getMeasuredHeight() - ((int) this.padding));
            } else if (this.layoutMode == 1) {
                childLeft = getChildAt(0);
                View childMiddle = getChildAt(1);
                childRight = getChildAt(2);
                childLeft.layout((int) this.padding, (int) this.padding, ((int) this.padding) + childLeft.getMeasuredWidth(), ((int) this.padding) + childLeft.getMeasuredHeight());
                childMiddle.layout((int) (childLeft.getMeasuredWidth() + this.spacing + this.padding), (int) this.padding, ((int) (childLeft.getMeasuredWidth() + this.spacing + this.padding)) + childMiddle.getMeasuredWidth(), ((int) this.padding) + childMiddle.getMeasuredHeight());
                // As in mode 0 but across: child 1 follows child 0 after one gap, and child 2 is
                // pinned to the right edge minus padding.
                childRight.layout((getMeasuredWidth() - childRight.getMeasuredWidth()) - ((int) this.padding), (int) this.padding, getMeasuredWidth() - ((int) this.padding), ((int) this.padding) + childRight.getMeasuredHeight());
            } else if (this.layoutMode == 2) {
                childLeft = getChildAt(0);
                View childMiddle = getChildAt(1);
                childRight = getChildAt(2);
                childLeft.layout((int) this.padding, (int) this.padding, ((int) this.padding) + childLeft.getMeasuredWidth(), ((int) this.padding) + childLeft.getMeasuredHeight());
                childMiddle.layout((int) (childLeft.getMeasuredWidth() + this.spacing + this.padding), (int) this.padding, ((int) (childLeft.getMeasuredWidth() + this.spacing + this.padding)) + childMiddle.getMeasuredWidth(), ((int) this.padding) + childMiddle.getMeasuredHeight());
                // Child 1 sits one gap right of child 0, and child 2 starts at the left padding
                // one gap below child 0, so its full measured width spans the lower row.
                childRight.layout((int) this.padding, (int) (childLeft.getMeasuredHeight() + this.spacing + this.padding), ((int) this.padding) + childRight.getMeasuredWidth(), ((int) (childLeft.getMeasuredHeight() + this.spacing + this.padding)) + childRight.getMeasuredHeight());
            } else if (this.layoutMode == 3) {
                childLeft = getChildAt(0);
                View childMiddle = getChildAt(1);
                childRight = getChildAt(2);
                childLeft.layout((int) this.padding, (int) this.padding, ((int) this.padding) + childLeft.getMeasuredWidth(), ((int) this.padding) + childLeft.getMeasuredHeight());
                childMiddle.layout((int) this.padding, (int) (childLeft.getMeasuredHeight() + this.spacing + this.padding), ((int) this.padding) + childMiddle.getMeasuredWidth(), ((int) (childLeft.getMeasuredHeight() + this.spacing + this.padding)) + childMiddle.getMeasuredHeight());
                // Child 2 starts one gap right of child 1 in the lower row, offset by child 1's
                // measured width rather than child 0's.
                childRight.layout((int) (childMiddle.getMeasuredWidth() + this.spacing + this.padding), (int) (childLeft.getMeasuredHeight() + this.spacing + this.padding), ((int) (childMiddle.getMeasuredWidth() + this.spacing + this.padding)) + childRight.getMeasuredWidth(), ((int) (childLeft.getMeasuredHeight() + this.spacing + this.padding)) + childRight.getMeasuredHeight());
            } else if (this.layoutMode == 4) {
                childLeft = getChildAt(0);
                View childMiddle = getChildAt(1);
                childRight = getChildAt(2);
                childLeft.layout((int) this.padding, (int) this.padding, ((int) this.padding) + childLeft.getMeasuredWidth(), ((int) this.padding) + childLeft.getMeasuredHeight());
                childMiddle.layout((int) (childLeft.getMeasuredWidth() + this.spacing + this.padding), (int) this.padding, ((int) (childLeft.getMeasuredWidth() + this.spacing + this.padding)) + childMiddle.getMeasuredWidth(), ((int) this.padding) + childMiddle.getMeasuredHeight());
                // Same offsets as mode 2; the shapes measured in onMeasure make child 1 the tall
                // right column and child 2 the lower-left cell.
                childRight.layout((int) this.padding, (int) (childLeft.getMeasuredHeight() + this.spacing + this.padding), ((int) this.padding) + childRight.getMeasuredWidth(), ((int) (childLeft.getMeasuredHeight() + this.spacing + this.padding)) + childRight.getMeasuredHeight());
            } else if (this.layoutMode == 5) {
                childLeft = getChildAt(0);
                View childMiddle = getChildAt(1);
                childRight = getChildAt(2);
                childLeft.layout((int) this.padding, (int) this.padding, ((int) this.padding) + childLeft.getMeasuredWidth(), ((int) this.padding) + childLeft.getMeasuredHeight());
                childMiddle.layout((int) (childLeft.getMeasuredWidth() + this.spacing + this.padding), (int) this.padding, ((int) (childLeft.getMeasuredWidth() + this.spacing + this.padding)) + childMiddle.getMeasuredWidth(), ((int) this.padding) + childMiddle.getMeasuredHeight());
                // Child 2 shares child 1's left edge and starts one gap below child 1, forming the
                // right column beside the full-height child 0.
                childRight.layout((int) (childLeft.getMeasuredWidth() + this.spacing + this.padding), (int) (childMiddle.getMeasuredHeight() + this.spacing + this.padding), childRight.getMeasuredWidth() + ((int) (childLeft.getMeasuredWidth() + this.padding + this.spacing)), childRight.getMeasuredHeight() + ((int) (childMiddle.getMeasuredHeight() + this.padding + this.spacing)));
            } else if (this.layoutMode == 6) {
                childLeft = getChildAt(0);
                View childMiddle = getChildAt(1);
                childRight = getChildAt(2);
                // Mode 6 centres the columns vertically with (height - childHeight) >> 1. Height
                // 1000, padding 10: child height (1000 - 20) * 0.6 = 588, so top is 206 and bottom
                // 794.
                childLeft.layout((int) this.padding, (getMeasuredHeight() - childLeft.getMeasuredHeight()) >> 1, ((int) this.padding) + childLeft.getMeasuredWidth(), (getMeasuredHeight() + childLeft.getMeasuredHeight()) >> 1);
                childMiddle.layout((int) (childLeft.getMeasuredWidth() + this.spacing + this.padding), (getMeasuredHeight() - childMiddle.getMeasuredHeight()) >> 1, (int) (childLeft.getMeasuredWidth() + this.spacing + this.padding + childMiddle.getMeasuredWidth()), (getMeasuredHeight() + childLeft.getMeasuredHeight()) >> 1);
                // Child 2's left edge is the width minus child 0's width and the padding, and its
                // right edge works out to the width minus padding.
                childRight.layout((int) (getMeasuredWidth() - (childLeft.getMeasuredWidth() + this.padding)), (getMeasuredHeight() - childRight.getMeasuredHeight()) >> 1, (int) (getMeasuredWidth() - (childRight.getMeasuredWidth() + this.padding) + childRight.getMeasuredWidth()), (getMeasuredHeight() + childLeft.getMeasuredHeight()) >> 1);
            } else if (this.layoutMode == 7) {
                childLeft = getChildAt(0);
                View childMiddle = getChildAt(1);
                childRight = getChildAt(2);
                // Mode 7 centres each row horizontally; child 0 sits at the top padding, child 1
                // one gap below it, and child 2 starts at the height minus child 0's height and
                // the padding.
                childLeft.layout((getMeasuredWidth() - childLeft.getMeasuredWidth()) >> 1, (int) this.padding, (getMeasuredWidth() + childLeft.getMeasuredWidth()) >> 1, ((int) this.padding) + childLeft.getMeasuredHeight());
                childMiddle.layout((getMeasuredWidth() - childMiddle.getMeasuredWidth()) >> 1, (int) (childLeft.getMeasuredHeight() + this.spacing + this.padding), (getMeasuredWidth() + childLeft.getMeasuredWidth()) >> 1, (int) (childLeft.getMeasuredHeight() + this.spacing + this.padding + childMiddle.getMeasuredHeight()));
                childRight.layout((getMeasuredWidth() - childRight.getMeasuredWidth()) >> 1, (int) (getMeasuredHeight() - (childLeft.getMeasuredHeight() + this.padding)), (getMeasuredWidth() + childLeft.getMeasuredWidth()) >> 1, ((int) (getMeasuredHeight() - (childLeft.getMeasuredHeight() + this.padding))) + childRight.getMeasuredHeight());
            } else if (this.layoutMode == 8) {
                childLeft = getChildAt(0);
                View childMiddle = getChildAt(1);
                childRight = getChildAt(2);
                childLeft.layout((int) this.padding, (int) this.padding, ((int) this.padding) + childLeft.getMeasuredWidth(), ((int) this.padding) + childLeft.getMeasuredHeight());
                // Mode 8 staggers the columns: child 0 at the top-left padding, child 1 centred
                // vertically, and child 2 pinned to the bottom padding on the right.
                childMiddle.layout((int) (childLeft.getMeasuredWidth() + this.spacing + this.padding), (getMeasuredHeight() - childMiddle.getMeasuredHeight()) >> 1, (int) (childLeft.getMeasuredWidth() + this.spacing + this.padding + childMiddle.getMeasuredWidth()), (getMeasuredHeight() + childLeft.getMeasuredHeight()) >> 1);
                childRight.layout((int) (getMeasuredWidth() - (childLeft.getMeasuredWidth() + this.padding)), getMeasuredHeight() - childRight.getMeasuredHeight() - ((int) this.padding), ((int) (getMeasuredWidth() - (childLeft.getMeasuredWidth() + this.padding))) + childRight.getMeasuredWidth(), getMeasuredHeight() - ((int) this.padding));
            } else if (this.layoutMode == 9) {
                childLeft = getChildAt(0);
                View childMiddle = getChildAt(1);
                childRight = getChildAt(2);
                childLeft.layout((int) this.padding, (int) this.padding, ((int) this.padding) + childLeft.getMeasuredWidth(), ((int) this.padding) + childLeft.getMeasuredHeight());
                // Mode 9 staggers the rows: child 0 top-left, child 1 centred horizontally one gap
                // below it, and child 2 against the right padding near the bottom.
                childMiddle.layout((getMeasuredWidth() - childMiddle.getMeasuredWidth()) >> 1, (int) (childLeft.getMeasuredHeight() + this.spacing + this.padding), (getMeasuredWidth() + childLeft.getMeasuredWidth()) >> 1, (int) (childLeft.getMeasuredHeight() + this.spacing + this.padding + childMiddle.getMeasuredHeight()));
                childRight.layout((getMeasuredWidth() - childRight.getMeasuredWidth()) - ((int) this.padding), (int) (getMeasuredHeight() - (childLeft.getMeasuredHeight() + this.padding)), ((getMeasuredWidth() - childRight.getMeasuredWidth()) - ((int) this.padding)) + childRight.getMeasuredWidth(), ((int) (getMeasuredHeight() - (childLeft.getMeasuredHeight() + this.padding))) + childRight.getMeasuredHeight());
            }
        }
    }
}
