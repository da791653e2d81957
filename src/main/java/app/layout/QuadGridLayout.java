/*
 * Positions four child views in one of nine fixed arrangements, picked by an integer mode set in
 * the constructor. onMeasure first lets the base View size the group from the incoming specs. It
 * then splits that size into rows and columns, after taking out the padding inset and the spacing
 * gaps, and builds a measure spec for each child. onLayout places each child by adding the
 * measured sizes of earlier children to those same offsets. Both methods read the same three
 * fields and act only when exactly four children are attached, and layout depends on measurement
 * having run first.
 */
package app.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.util.ImageUtils;

/**
 * Arranges exactly four children in one of nine fixed arrangements, chosen by the layout mode
 * given to the constructor.
 */
public class QuadGridLayout extends ViewGroup {

    /**
     * Gap in pixels placed between neighbouring children, both across and down. It holds the value
     * ImageUtils.dpToPx returns for 10 and is subtracted once for each gap when child sizes are
     * derived.
     */
    private float spacing;
    /**
     * Selects the arrangement. Both switch statements handle 0 through 8. Any other value makes
     * onMeasure return after the base measurement and makes onLayout place nothing. Nothing shown
     * changes this value after construction.
     */
    private int layoutMode;
    /**
     * Inset in pixels kept on every outer edge of the group. It holds the value ImageUtils.dpToPx
     * returns for 10 and 5 respectively. This field is separate from the View's own padding, which
     * measureChild subtracts on its own.
     */
    private float padding;

    /**
     * The mode is stored before any measure pass can run, so the first onMeasure already splits
     * space for the chosen arrangement.
     */
    public QuadGridLayout(Context context, int layoutMode) {
        super(context);
        this.layoutMode = layoutMode;
        // Both values come from the view's context at construction, so they stay fixed if the
        // display metrics change later.
        spacing = ImageUtils.dpToPx(10, getContext());
        padding = ImageUtils.dpToPx(5, getContext());
    }

    /**
     * Ignores l, t, r and b. Child coordinates passed to layout are relative to this group, so
     * only the padding and spacing offsets plus measured child sizes decide where each child sits.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With any other child count, nothing is positioned. This matches onMeasure, which also
        // skips children unless exactly four are present.
        if (getChildCount() != 4) return;

        // Child order is significant. Index 0 is always placed at the top-left padding corner.
        // Each later index's position is derived from the measured sizes of earlier children.
        View child0 = getChildAt(0);
        View child1 = getChildAt(1);
        View child2 = getChildAt(2);
        View child3 = getChildAt(3);

        // Each float sum is truncated to int. Edges written as (int) padding plus a size drop
        // padding's fraction before adding. Edges written as (int) (sum) truncate only once, after
        // adding.
        switch (layoutMode) {
            case 0: // four in a row
                // In every mode, child 0 starts at (padding, padding) and keeps its measured size.
                child0.layout(
                        (int) padding,
                        (int) padding,
                        (int) padding + child0.getMeasuredWidth(),
                        (int) padding + child0.getMeasuredHeight());
                // Columns step by child 0's width plus one spacing. For example, with width 1000,
                // padding 10 and spacing 20, each child is (1000 - 60 - 20) / 4 = 230 wide. The
                // children then start at x = 10, 260, 510 and 760, and the last ends at 990,
                // leaving exactly the 10-pixel padding.
                child1.layout(
                        (int) (child0.getMeasuredWidth() + padding + spacing),
                        (int) padding,
                        (int) (child0.getMeasuredWidth() + padding + spacing) + child1.getMeasuredWidth(),
                        (int) padding + child1.getMeasuredHeight());
                // Uses child 0's width times two, on the assumption that the earlier columns are
                // all as wide as child 0.
                child2.layout(
                        (int) (child0.getMeasuredWidth() * 2 + padding + spacing * 2),
                        (int) padding,
                        (int) (child0.getMeasuredWidth() * 2 + padding + spacing * 2) + child2.getMeasuredWidth(),
                        (int) padding + child2.getMeasuredHeight());
                // The fourth column's right edge should reach the group width minus padding when
                // all four widths match the measured share.
                child3.layout(
                        (int) (child0.getMeasuredWidth() * 3 + padding + spacing * 3),
                        (int) padding,
                        (int) (child0.getMeasuredWidth() * 3 + padding + spacing * 3) + child3.getMeasuredWidth(),
                        (int) padding + child3.getMeasuredHeight());
                break;
            case 1: // four in a column
                // All four children share the left padding edge. Only the top offset changes,
                // stepping by child 0's height plus spacing.
                child0.layout(
                        (int) padding,
                        (int) padding,
                        (int) padding + child0.getMeasuredWidth(),
                        (int) padding + child0.getMeasuredHeight());
                // Same arithmetic as the row mode, applied to heights. With height 1000 and the
                // same padding and spacing, tops fall at 10, 260, 510 and 760.
                child1.layout(
                        (int) padding,
                        (int) (padding + child0.getMeasuredHeight() + spacing),
                        (int) padding + child1.getMeasuredWidth(),
                        (int) (padding + child0.getMeasuredHeight() + spacing) + child1.getMeasuredHeight());
                child2.layout(
                        (int) padding,
                        (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2),
                        (int) padding + child2.getMeasuredWidth(),
                        (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2) + child2.getMeasuredHeight());
                child3.layout(
                        (int) padding,
                        (int) (padding + child0.getMeasuredHeight() * 3 + spacing * 3),
                        (int) padding + child3.getMeasuredWidth(),
                        (int) (padding + child0.getMeasuredHeight() * 3 + spacing * 3) + child3.getMeasuredHeight());
                break;
            case 2: // two by two grid
                // Two columns and two rows. Columns split (width - spacing - 2 * padding) / 2.
                // With width 1000, padding 10 and spacing 20, that gives 480, so the right column
                // starts at 10 + 20 + 480 = 510 and ends at 990.
                child0.layout(
                        (int) padding,
                        (int) padding,
                        (int) padding + child0.getMeasuredWidth(),
                        (int) padding + child0.getMeasuredHeight());
                child1.layout(
                        (int) (padding + spacing + child0.getMeasuredWidth()),
                        (int) padding,
                        (int) (padding + spacing + child0.getMeasuredWidth()) + child1.getMeasuredWidth(),
                        (int) padding + child1.getMeasuredHeight());
                // The second row starts one spacing below child 0's bottom edge at the left
                // padding.
                child2.layout(
                        (int) padding,
                        (int) (padding + child0.getMeasuredHeight() + spacing),
                        (int) padding + child2.getMeasuredWidth(),
                        (int) (padding + child0.getMeasuredHeight() + spacing) + child1.getMeasuredHeight());
                // Child 3's left edge follows child 2's width, and its top follows child 1's
                // height, so it lines up under child 1 and beside child 2.
                child3.layout(
                        (int) (padding + spacing + child2.getMeasuredWidth()),
                        (int) (padding + child1.getMeasuredHeight() + spacing),
                        (int) (padding + spacing + child2.getMeasuredWidth()) + child3.getMeasuredWidth(),
                        (int) (padding + child0.getMeasuredHeight() + spacing) + child3.getMeasuredHeight());
                break;
            case 3: // tall left, two stacked in the middle, tall right
                // Three columns. Children 0 and 3 are measured full-height and child 1
                // half-height. Child 1 sits in the middle column at the top.
                child0.layout(
                        (int) padding,
                        (int) padding,
                        (int) padding + child0.getMeasuredWidth(),
                        (int) padding + child0.getMeasuredHeight());
                child1.layout(
                        (int) (padding + child0.getMeasuredWidth() + spacing),
                        (int) padding,
                        (int) (padding + child0.getMeasuredWidth() + spacing) + child1.getMeasuredWidth(),
                        (int) padding + child1.getMeasuredHeight());
                // Child 2 starts one spacing below child 1 in the same middle column. With height
                // 600, padding 10 and spacing 20, the halves are (600 - 20 - 20) / 2 = 280, so
                // child 2 spans y 310 to 590.
                child2.layout(
                        (int) (padding + child0.getMeasuredWidth() + spacing),
                        (int) (padding + child1.getMeasuredHeight() + spacing),
                        (int) (padding + child0.getMeasuredWidth() + spacing) + child2.getMeasuredWidth(),
                        (int) (padding + child1.getMeasuredHeight() + spacing) + child2.getMeasuredHeight());
                // The right column's x is two widths of child 0 plus two spacings. With width 1000
                // the column share is (1000 - 20 - 40) / 3 = 313, so child 3 starts at 10 + 626 +
                // 40 = 676 and ends at 989.
                child3.layout(
                        (int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2),
                        (int) padding,
                        (int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2) + child3.getMeasuredWidth(),
                        (int) padding + child3.getMeasuredHeight());
                break;
            case 4: // wide top, two side by side in the middle, wide bottom
                // Three rows. Children 0 and 3 span the full inner width, while children 1 and 2
                // split the middle row.
                child0.layout(
                        (int) padding,
                        (int) padding,
                        (int) padding + child0.getMeasuredWidth(),
                        (int) padding + child0.getMeasuredHeight());
                child1.layout(
                        (int) padding,
                        (int) (padding + child0.getMeasuredHeight() + spacing),
                        (int) padding + child1.getMeasuredWidth(),
                        (int) (padding + child0.getMeasuredHeight() + spacing) + child1.getMeasuredHeight());
                // Child 2 sits right of child 1 in the middle row, one spacing past child 1's
                // right edge.
                child2.layout(
                        (int) (padding + child1.getMeasuredWidth() + spacing),
                        (int) (padding + child0.getMeasuredHeight() + spacing),
                        (int) (padding + child1.getMeasuredWidth() + spacing) + child2.getMeasuredWidth(),
                        (int) (padding + child0.getMeasuredHeight() + spacing) + child2.getMeasuredHeight());
                // The bottom row's top is two of child 0's heights plus two spacings below the top
                // padding. With height 1000 each row is (1000 - 20 - 40) / 3 = 313 tall, so child
                // 3 starts at y 676.
                child3.layout(
                        (int) padding,
                        (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2),
                        (int) padding + child3.getMeasuredWidth(),
                        (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2) + child3.getMeasuredHeight());
                break;
            case 5: // tall left, three stacked on the right
                // Child 0 fills the left half at full inner height, and the other three share the
                // right half as stacked rows.
                child0.layout(
                        (int) padding,
                        (int) padding,
                        (int) padding + child0.getMeasuredWidth(),
                        (int) padding + child0.getMeasuredHeight());
                // Children 1 to 3 all start at the same x, one spacing past child 0's right edge.
                child1.layout(
                        (int) (padding + child0.getMeasuredWidth() + spacing),
                        (int) padding,
                        (int) (padding + child0.getMeasuredWidth() + spacing) + child1.getMeasuredWidth(),
                        (int) padding + child1.getMeasuredHeight());
                // Rows in the right column step by child 1's height plus spacing, and the right
                // edges reuse child 1's width.
                child2.layout(
                        (int) (padding + child0.getMeasuredWidth() + spacing),
                        (int) (padding + child1.getMeasuredHeight() + spacing),
                        (int) (padding + child0.getMeasuredWidth() + spacing) + child1.getMeasuredWidth(),
                        (int) (padding + child1.getMeasuredHeight() + spacing) + child2.getMeasuredHeight());
                // The third row's top is two of child 1's heights plus two spacings below the
                // padding.
                child3.layout(
                        (int) (padding + child0.getMeasuredWidth() + spacing),
                        (int) (padding + child1.getMeasuredHeight() * 2 + spacing * 2),
                        (int) (padding + child0.getMeasuredWidth() + spacing) + child1.getMeasuredWidth(),
                        (int) (padding + child1.getMeasuredHeight() * 2 + spacing * 2) + child3.getMeasuredHeight());
                break;
            case 6: // three stacked on the left, tall right
                // Mirror of mode 5: children 0 to 2 stack in the left half, and child 3 fills the
                // right half at full inner height.
                child0.layout(
                        (int) padding,
                        (int) padding,
                        (int) padding + child0.getMeasuredWidth(),
                        (int) padding + child0.getMeasuredHeight());
                child1.layout(
                        (int) padding,
                        (int) (padding + child1.getMeasuredHeight() + spacing),
                        (int) padding + child1.getMeasuredWidth(),
                        (int) (padding + child1.getMeasuredHeight() + spacing) + child1.getMeasuredHeight());
                child2.layout(
                        (int) padding,
                        (int) (padding + child1.getMeasuredHeight() * 2 + spacing * 2),
                        (int) padding + child3.getMeasuredWidth(),
                        (int) (padding + child1.getMeasuredHeight() * 2 + spacing * 2) + child2.getMeasuredHeight());
                // Child 3's x is taken from child 0's width, and its top is the padding, so it
                // runs beside the whole left stack.
                child3.layout(
                        (int) (padding + child0.getMeasuredWidth() + spacing),
                        (int) padding,
                        (int) (padding + child0.getMeasuredWidth() + spacing) + child3.getMeasuredWidth(),
                        (int) padding + child3.getMeasuredHeight());
                break;
            case 7: // wide top, three in a row below
                // Child 0 spans the full inner width as the top half. Children 1 to 3 form the
                // bottom half as three equal columns.
                child0.layout(
                        (int) padding,
                        (int) padding,
                        (int) padding + child0.getMeasuredWidth(),
                        (int) padding + child0.getMeasuredHeight());
                // The bottom row's top is child 0's height plus one spacing below the padding, and
                // the row starts at the left padding.
                child1.layout(
                        (int) padding,
                        (int) (padding + child0.getMeasuredHeight() + spacing),
                        (int) padding + child1.getMeasuredWidth(),
                        (int) (padding + child0.getMeasuredHeight() + spacing) + child1.getMeasuredHeight());
                // Bottom-row columns step by child 1's width plus spacing. With width 1000,
                // padding 10 and spacing 20, each column is (1000 - 20 - 40) / 3 = 313 wide, so
                // the columns start at 10, 343 and 676.
                child2.layout(
                        (int) (padding + child1.getMeasuredWidth() + spacing),
                        (int) (padding + child0.getMeasuredHeight() + spacing),
                        (int) (padding + child1.getMeasuredWidth() + spacing) + child2.getMeasuredWidth(),
                        (int) (padding + child1.getMeasuredHeight() + spacing) + child2.getMeasuredHeight());
                // The third bottom column starts two of child 1's widths plus two spacings from
                // the left padding.
                child3.layout(
                        (int) (padding + child1.getMeasuredWidth() * 2 + spacing * 2),
                        (int) (padding + child0.getMeasuredHeight() + spacing),
                        (int) (padding + child1.getMeasuredWidth() * 2 + spacing * 2) + child3.getMeasuredWidth(),
                        (int) (padding + child0.getMeasuredHeight() + spacing) + child3.getMeasuredHeight());
                break;
            case 8: // three in a row on top, wide bottom
                // Mirror of mode 7: children 0 to 2 form a three-column top row, and child 3 spans
                // the full inner width below.
                child0.layout(
                        (int) padding,
                        (int) padding,
                        (int) padding + child0.getMeasuredWidth(),
                        (int) padding + child0.getMeasuredHeight());
                // Top-row columns step by child 0's width plus one spacing.
                child1.layout(
                        (int) (padding + child0.getMeasuredWidth() + spacing),
                        (int) padding,
                        (int) (padding + child0.getMeasuredWidth() + spacing) + child1.getMeasuredWidth(),
                        (int) padding + child1.getMeasuredHeight());
                // The third top column's right edge adds child 1's width to its start.
                child2.layout(
                        (int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2),
                        (int) padding,
                        (int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2) + child1.getMeasuredWidth(),
                        (int) padding + child2.getMeasuredHeight());
                // Child 3's top is child 0's height plus one spacing below the padding, which puts
                // it directly under the top row.
                child3.layout(
                        (int) padding,
                        (int) (padding + child0.getMeasuredHeight() + spacing),
                        (int) padding + child3.getMeasuredWidth(),
                        (int) (padding + child0.getMeasuredHeight() + spacing) + child3.getMeasuredHeight());
                break;
            // Unknown modes leave every child at whatever bounds it last had, or none if it was
            // never laid out.
            default:
                break;
        }
    }

    /**
     * Gives each child a spec built from this group's own measured size. Modes 0 to 2 use one spec
     * for all children. Modes 3 to 8 measure children one by one, because some children span a
     * full row or column while others share it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run first: it records this view's measured size from the incoming specs. Every
        // child size below is derived from getMeasuredWidth and getMeasuredHeight, not from the
        // raw spec sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Returns before any child is measured. onLayout would then find no measured sizes, but it
        // skips the same case.
        if (getChildCount() != 4) return;

        int childWidthMeasureSpec;
        int childHeightMeasureSpec;

        // Each spec keeps the incoming mode but replaces the size with a share. The child's
        // LayoutParams still decide, through getChildMeasureSpec inside measureChild and
        // measureChildren, whether that share is exact or only a limit.
        switch (layoutMode) {
            case 0:
                // Four columns share the width after removing three gaps and two paddings. For
                // example, (1000 - 60 - 20) / 4 = 230.
                childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) ((getMeasuredWidth() - spacing * 3 - padding * 2) / 4),
                        View.MeasureSpec.getMode(widthMeasureSpec));

                // Each child gets the full inner height for a single row.
                childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) (getMeasuredHeight() - padding * 2),
                        View.MeasureSpec.getMode(heightMeasureSpec));
                break;
            case 1:
                // Mirror of mode 0: the full inner width goes to each child, and the height is
                // split into four rows.
                childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) (getMeasuredWidth() - padding * 2),
                        View.MeasureSpec.getMode(widthMeasureSpec));

                childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) ((getMeasuredHeight() - spacing * 3 - padding * 2) / 4),
                        View.MeasureSpec.getMode(heightMeasureSpec));
                break;
            case 2:
                // Two columns and two rows, each dimension losing one gap and two paddings before
                // halving.
                childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) ((getMeasuredWidth() - spacing - padding * 2) / 2),
                        View.MeasureSpec.getMode(widthMeasureSpec));

                childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) ((getMeasuredHeight() - spacing - padding * 2) / 2),
                        View.MeasureSpec.getMode(heightMeasureSpec));
                break;
            // Braces scope the local childSquareMeasureSpec so that each case can declare its own.
            case 3: {
                childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) ((getMeasuredWidth() - padding * 2 - spacing * 2) / 3),
                        View.MeasureSpec.getMode(widthMeasureSpec));

                // The full inner height, used for the two outer columns.
                int childSquareMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) (getMeasuredHeight() - padding * 2),
                        View.MeasureSpec.getMode(heightMeasureSpec));
                // The outer children are measured with the three-way column width and full height.
                // The middle pair then gets half heights.
                measureChild(getChildAt(0), childWidthMeasureSpec, childSquareMeasureSpec);
                measureChild(getChildAt(3), childWidthMeasureSpec, childSquareMeasureSpec);

                // Two stacked rows lose one gap. For example, height 600 gives (600 - 20 - 20) / 2
                // = 280.
                childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) ((getMeasuredHeight() - padding * 2 - spacing) / 2),
                        View.MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(1), childWidthMeasureSpec, childHeightMeasureSpec);
                measureChild(getChildAt(2), childWidthMeasureSpec, childHeightMeasureSpec);
                // Returns so that the shared measureChildren call below does not re-measure every
                // child with a single spec and overwrite these sizes.
                return;
            }
            case 4: {
                // Three rows share the height after two gaps. All four children use this row
                // height, whatever their width.
                childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) ((getMeasuredHeight() - padding * 2 - spacing * 2) / 3),
                        View.MeasureSpec.getMode(heightMeasureSpec));

                // The full inner width, used for the top and bottom rows.
                int childSquareMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) (getMeasuredWidth() - padding * 2),
                        View.MeasureSpec.getMode(widthMeasureSpec));
                measureChild(getChildAt(0), childSquareMeasureSpec, childHeightMeasureSpec);
                measureChild(getChildAt(3), childSquareMeasureSpec, childHeightMeasureSpec);

                // The middle row is split into two columns separated by one gap.
                childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) ((getMeasuredWidth() - padding * 2 - spacing) / 2),
                        View.MeasureSpec.getMode(widthMeasureSpec));
                measureChild(getChildAt(1), childWidthMeasureSpec, childHeightMeasureSpec);
                measureChild(getChildAt(2), childWidthMeasureSpec, childHeightMeasureSpec);
                return;
            }
            // Two columns each get half the inner width. Only the height differs between the tall
            // left child and the three stacked ones.
            case 5: {
                childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) ((getMeasuredWidth() - padding * 2 - spacing) / 2),
                        View.MeasureSpec.getMode(widthMeasureSpec));

                int childSquareMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) (getMeasuredHeight() - padding * 2),
                        View.MeasureSpec.getMode(heightMeasureSpec));
                // Child 0 takes the full inner height.
                measureChild(getChildAt(0), childWidthMeasureSpec, childSquareMeasureSpec);

                // The right column is split into three rows with two gaps between them.
                childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) ((getMeasuredHeight() - padding * 2 - spacing * 2) / 3),
                        View.MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(1), childWidthMeasureSpec, childHeightMeasureSpec);
                measureChild(getChildAt(2), childWidthMeasureSpec, childHeightMeasureSpec);
                measureChild(getChildAt(3), childWidthMeasureSpec, childHeightMeasureSpec);
                return;
            }
            // Same sizing as mode 5 with the sides swapped: child 3 is the tall one, and children
            // 0 to 2 are stacked.
            case 6: {
                childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) ((getMeasuredWidth() - padding * 2 - spacing) / 2),
                        View.MeasureSpec.getMode(widthMeasureSpec));

                int childSquareMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) (getMeasuredHeight() - padding * 2),
                        View.MeasureSpec.getMode(heightMeasureSpec));
                // Child 3 is measured first with the full inner height, and the narrower height
                // spec is built after it.
                measureChild(getChildAt(3), childWidthMeasureSpec, childSquareMeasureSpec);

                // Each left-column child gets one third of the inner height after two gaps.
                childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) ((getMeasuredHeight() - padding * 2 - spacing * 2) / 3),
                        View.MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(0), childWidthMeasureSpec, childHeightMeasureSpec);
                measureChild(getChildAt(1), childWidthMeasureSpec, childHeightMeasureSpec);
                measureChild(getChildAt(2), childWidthMeasureSpec, childHeightMeasureSpec);
                return;
            }
            // Both rows take half the inner height. Only the width spec is rebuilt between the top
            // child and the bottom row.
            case 7:
                childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) (getMeasuredWidth() - padding * 2),
                        View.MeasureSpec.getMode(widthMeasureSpec));
                childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) ((getMeasuredHeight() - padding * 2 - spacing) / 2),
                        View.MeasureSpec.getMode(heightMeasureSpec));

                // Child 0 is measured with the full inner width before the width spec is
                // reassigned.
                measureChild(getChildAt(0), childWidthMeasureSpec, childHeightMeasureSpec);

                // The bottom row splits the inner width into three after two gaps. For example,
                // (1000 - 20 - 40) / 3 = 313.
                childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) ((getMeasuredWidth() - padding * 2 - spacing * 2) / 3),
                        View.MeasureSpec.getMode(widthMeasureSpec));
                measureChild(getChildAt(1), childWidthMeasureSpec, childHeightMeasureSpec);
                measureChild(getChildAt(2), childWidthMeasureSpec, childHeightMeasureSpec);
                measureChild(getChildAt(3), childWidthMeasureSpec, childHeightMeasureSpec);
                return;
            // Mirror of mode 7, with the full-width child moved to index 3 at the bottom.
            case 8:
                childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) (getMeasuredWidth() - padding * 2),
                        View.MeasureSpec.getMode(widthMeasureSpec));
                childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) ((getMeasuredHeight() - padding * 2 - spacing) / 2),
                        View.MeasureSpec.getMode(heightMeasureSpec));

                // Child 3 is measured with the full inner width before the spec is narrowed for
                // the top row.
                measureChild(getChildAt(3), childWidthMeasureSpec, childHeightMeasureSpec);

                // The three top children each get one third of the inner width after two gaps.
                childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) ((getMeasuredWidth() - padding * 2 - spacing * 2) / 3),
                        View.MeasureSpec.getMode(widthMeasureSpec));
                measureChild(getChildAt(0), childWidthMeasureSpec, childHeightMeasureSpec);
                measureChild(getChildAt(1), childWidthMeasureSpec, childHeightMeasureSpec);
                measureChild(getChildAt(2), childWidthMeasureSpec, childHeightMeasureSpec);
                return;
            // Unknown modes leave children unmeasured, and onLayout places none of them either.
            default:
                return;
        }

        // Reached only from modes 0 to 2, which break instead of returning. Both spec variables
        // are definitely assigned on these paths, so every child gets the same pair of specs.
        measureChildren(childWidthMeasureSpec, childHeightMeasureSpec);

    }
}
