/*
 * Lays out exactly six child views in one of ten fixed arrangements, chosen by the integer passed
 * to the constructor. The arrangements are built on a grid of equal cells, some merged into tall,
 * wide or two-by-two cells. onMeasure takes the container's own measured size, subtracts an edge
 * inset and the gaps between cells, and divides the rest into cell sizes used to measure each
 * child. onLayout then places the children using the sizes they were measured to. This relies on
 * the usual Android order of measure before layout. Both passes share the pattern, spacing and
 * padding fields, and both do nothing unless there are exactly six children.
 */
package app.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.util.ImageUtils;

/**
 * The field padding is an inset this class adds itself, separate from the view padding set with
 * setPadding. measureChild subtracts the view padding from each cell size, but onLayout never
 * offsets positions by it.
 */
public class SixCellLayout extends ViewGroup {

	/**
	 * spacing is the gap between neighbouring cells and padding is the inset on every side of the
	 * container. Both are floats and are truncated with (int) at each use. Nothing in this class
	 * changes either value after the constructor.
	 */
	private float spacing, padding;
	/**
	 * Selects the arrangement, and both switches recognise 0 to 9. Any other value matches no
	 * case, so no child is measured or placed. Only the constructor sets it.
	 */
	private int pattern;

	/**
	 * The pattern is fixed for the life of the view. The two sizes are read through getContext()
	 * after super(context) has stored the context.
	 */
	public SixCellLayout(Context context, int pattern) {
		super(context);
		this.pattern = pattern;
		// Both values come from ImageUtils.dpToPx, with 10 for the gap and 5 for the inset. They
		// are computed once here, so they do not follow later changes to the context.
		spacing = ImageUtils.dpToPx(10, getContext());
		padding = ImageUtils.dpToPx(5, getContext());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// This matches the guard in onMeasure, so with any other child count no child is placed.
		// The six getChildAt calls below also rely on it to stay in range.
		if (getChildCount() != 6) {
			return;
		}

		View child0 = getChildAt(0);
		View child1 = getChildAt(1);
		View child2 = getChildAt(2);
		View child3 = getChildAt(3);
		View child4 = getChildAt(4);
		View child5 = getChildAt(5);

		// Each case mirrors the cell sizes that the same case in onMeasure gave. A case added or
		// changed here needs the matching change there.
		switch (pattern) {
		// two rows of three
		case 0:
			// Worked numbers for this case, using example values of a 1000 by 600 container,
			// padding 15 and spacing 30, with cells measured to 303 by 270. Columns start at x 15,
			// 348 and 681, so the last column ends at 984. Rows start at y 15 and 315, so the
			// bottom row ends at 585. The right side keeps 16, which is the 15 inset plus 1 lost
			// to integer division.
			child0.layout((int) padding, (int) padding, (int) padding + child0.getMeasuredWidth(), (int) padding + child0.getMeasuredHeight());
			// Each left or top edge is the whole float sum truncated once. The right or bottom
			// edge adds the child's measured width or height to that int, so the child keeps
			// exactly its measured size.
			child1.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) padding, (int) (padding + child0.getMeasuredWidth() + spacing) + child1.getMeasuredWidth(),
					(int) padding + child1.getMeasuredHeight());
			child2.layout((int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2), (int) padding, (int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2)
					+ child2.getMeasuredWidth(), (int) padding + child2.getMeasuredHeight());
			// The second row's top comes from child0's height, and its columns come from child3's
			// width. The two rows are therefore aligned only when both reference children have the
			// cell size.
			child3.layout((int) padding, (int) (padding + child0.getMeasuredHeight() + spacing), (int) padding + child3.getMeasuredWidth(),
					(int) (padding + child0.getMeasuredHeight() + spacing) + child3.getMeasuredHeight());
			child4.layout((int) (padding + child3.getMeasuredWidth() + spacing), (int) (padding + child0.getMeasuredHeight() + spacing), (int) (padding + child3.getMeasuredWidth() + spacing)
					+ child4.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child4.getMeasuredHeight());
			child5.layout((int) (padding + child3.getMeasuredWidth() * 2 + spacing * 2), (int) (padding + child0.getMeasuredHeight() + spacing), (int) (padding + child3.getMeasuredWidth() * 2 + spacing
					* 2) + child5.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child5.getMeasuredHeight());
			break;
		// two columns of three
		case 1:
			// This case fills columns first, so child0 to child2 stack down the left side with
			// tops p, p+h0+s and p+2h0+2s. With the example sizes of 470 by 170, the rows start at
			// y 15, 215 and 415.
			child0.layout((int) padding, (int) padding, (int) padding + child0.getMeasuredWidth(), (int) padding + child0.getMeasuredHeight());
			child1.layout((int) padding, (int) (padding + child0.getMeasuredHeight() + spacing), (int) padding + child1.getMeasuredWidth(),
					(int) (padding + child0.getMeasuredHeight() + spacing) + child1.getMeasuredHeight());
			child2.layout((int) padding, (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2), (int) padding + child2.getMeasuredWidth(),
					(int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2) + child2.getMeasuredHeight());
			// The right column starts after child0's width plus one gap, which is 515 in the
			// example. Its rows are spaced by child3's height rather than child0's.
			child3.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) padding, (int) (padding + child0.getMeasuredWidth() + spacing) + child3.getMeasuredWidth(),
					(int) padding + child3.getMeasuredHeight());
			child4.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) (padding + child3.getMeasuredHeight() + spacing), (int) (padding + child0.getMeasuredWidth() + spacing)
					+ child4.getMeasuredWidth(), (int) (padding + child3.getMeasuredHeight() + spacing) + child4.getMeasuredHeight());
			child5.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) (padding + child3.getMeasuredHeight() * 2 + spacing * 2), (int) (padding + child0.getMeasuredWidth() + spacing)
					+ child5.getMeasuredWidth(), (int) (padding + child3.getMeasuredHeight() * 2 + spacing * 2) + child5.getMeasuredHeight());
			break;
		// one tall cell, a column of two, a column of three
		case 2:
			// child0 was measured to the full inner height, so it fills the left column alone. The
			// remaining five cells are placed right of it using child0's width.
			child0.layout((int) padding, (int) padding, (int) padding + child0.getMeasuredWidth(), (int) padding + child0.getMeasuredHeight());
			child1.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) padding, (int) (padding + child0.getMeasuredWidth() + spacing) + child1.getMeasuredWidth(),
					(int) padding + child1.getMeasuredHeight());
			// child2 sits one half-height cell and one gap below child1, using child1's measured
			// height.
			child2.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) (padding + child1.getMeasuredHeight() + spacing), (int) (padding + child0.getMeasuredWidth() + spacing)
					+ child2.getMeasuredWidth(), (int) (padding + child1.getMeasuredHeight() + spacing) + child2.getMeasuredHeight());
			// The third column starts two widths and two gaps in, and its three cells stack by
			// child3's height. That height was a third of the inner height, not a half.
			child3.layout((int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2), (int) padding, (int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2)
					+ child3.getMeasuredWidth(), (int) padding + child3.getMeasuredHeight());
			child4.layout((int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2), (int) (padding + child3.getMeasuredHeight() + spacing), (int) (padding + child0.getMeasuredWidth() * 2 + spacing
					* 2) + child4.getMeasuredWidth(), (int) (padding + child3.getMeasuredHeight() + spacing) + child4.getMeasuredHeight());
			child5.layout((int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2), (int) (padding + child3.getMeasuredHeight() * 2 + spacing * 2), (int) (padding + child0.getMeasuredWidth() * 2
					+ spacing * 2) + child5.getMeasuredWidth(), (int) (padding + child3.getMeasuredHeight() * 2 + spacing * 2) + child5.getMeasuredHeight());
			break;
		// a column of three, a column of two, one tall cell
		case 3:
			// This is the mirror of case 2. The three one-third cells are on the left, the two
			// half-height cells are in the middle, and the full-height cell is on the right.
			child0.layout((int) padding, (int) padding, (int) padding + child0.getMeasuredWidth(), (int) padding + child0.getMeasuredHeight());
			child1.layout((int) padding, (int) (padding + child0.getMeasuredHeight() + spacing), (int) padding + child1.getMeasuredWidth(),
					(int) (padding + child0.getMeasuredHeight() + spacing) + child1.getMeasuredHeight());
			child2.layout((int) padding, (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2), (int) padding + child2.getMeasuredWidth(),
					(int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2) + child2.getMeasuredHeight());
			child3.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) padding, (int) (padding + child0.getMeasuredWidth() + spacing) + child3.getMeasuredWidth(),
					(int) padding + child3.getMeasuredHeight());
			child4.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) (padding + child3.getMeasuredHeight() + spacing), (int) (padding + child0.getMeasuredWidth() + spacing)
					+ child4.getMeasuredWidth(), (int) (padding + child3.getMeasuredHeight() + spacing) + child4.getMeasuredHeight());
			// child5 is the full-height cell, so it starts at the top of the third column, which
			// is found from child0's width.
			child5.layout((int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2), (int) padding, (int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2)
					+ child5.getMeasuredWidth(), (int) padding + child5.getMeasuredHeight());
			break;
		// one wide cell, a row of two, a row of three
		case 4:
			// child0 is the full-width cell along the top. The rows below start one and two of
			// child0's heights down, with a gap each time. child0 therefore sets the row height
			// for the whole layout.
			child0.layout((int) padding, (int) padding, (int) padding + child0.getMeasuredWidth(), (int) padding + child0.getMeasuredHeight());
			child1.layout((int) padding, (int) (padding + child0.getMeasuredHeight() + spacing), (int) padding + child1.getMeasuredWidth(),
					(int) (padding + child0.getMeasuredHeight() + spacing) + child1.getMeasuredHeight());
			// child2 is the second half of the middle row, placed after child1's width and one
			// gap.
			child2.layout((int) (padding + child1.getMeasuredWidth() + spacing), (int) (padding + child0.getMeasuredHeight() + spacing), (int) (padding + child1.getMeasuredWidth() + spacing)
					+ child2.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child2.getMeasuredHeight());
			child3.layout((int) padding, (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2), (int) padding + child3.getMeasuredWidth(),
					(int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2) + child3.getMeasuredHeight());
			// Bottom-row columns use child3's width, which is a third of the inner width. The
			// middle row uses halves instead.
			child4.layout((int) (padding + child3.getMeasuredWidth() + spacing), (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2), (int) (padding + child3.getMeasuredWidth() + spacing)
					+ child4.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2) + child4.getMeasuredHeight());
			child5.layout((int) (padding + child3.getMeasuredWidth() * 2 + spacing * 2), (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2), (int) (padding + child3.getMeasuredWidth() * 2
					+ spacing * 2) + child5.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2) + child5.getMeasuredHeight());
			break;
		// a row of three, a row of two, one wide cell
		case 5:
			// This is the mirror of case 4. Three one-third cells are on top, two half-width cells
			// are in the middle, and child5 is the full-width cell at the bottom.
			child0.layout((int) padding, (int) padding, (int) padding + child0.getMeasuredWidth(), (int) padding + child0.getMeasuredHeight());
			child1.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) padding, (int) (padding + child0.getMeasuredWidth() + spacing) + child1.getMeasuredWidth(),
					(int) padding + child1.getMeasuredHeight());
			child2.layout((int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2), (int) padding, (int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2)
					+ child2.getMeasuredWidth(), (int) padding + child2.getMeasuredHeight());
			child3.layout((int) padding, (int) (padding + child0.getMeasuredHeight() + spacing), (int) padding + child3.getMeasuredWidth(),
					(int) (padding + child0.getMeasuredHeight() + spacing) + child3.getMeasuredHeight());
			child4.layout((int) (padding + child3.getMeasuredWidth() + spacing), (int) (padding + child0.getMeasuredHeight() + spacing), (int) (padding + child3.getMeasuredWidth() + spacing)
					+ child4.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child4.getMeasuredHeight());
			// child5 starts at the left edge, two of child0's heights and two gaps down.
			child5.layout((int) padding, (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2), (int) padding + child5.getMeasuredWidth(),
					(int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2) + child5.getMeasuredHeight());
			break;
		// large cell top left, two on its right, three on the bottom row
		case 6:
			// child0 is the two-by-two cell at the top left. Its measured width and height already
			// include one inner gap, so the column to its right starts at p+w0+s. With the example
			// values, the large cell is 636 by 370 and child1 starts at x 681.
			child0.layout((int) padding, (int) padding, (int) padding + child0.getMeasuredWidth(), (int) padding + child0.getMeasuredHeight());
			child1.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) padding, (int) (padding + child0.getMeasuredWidth() + spacing) + child1.getMeasuredWidth(),
					(int) padding + child1.getMeasuredHeight());
			// child2 sits under child1 in the right column, offset by child1's height. If the
			// cells were sized as onMeasure intended, it ends level with the bottom of the large
			// cell.
			child2.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) (padding + child1.getMeasuredHeight() + spacing), (int) (padding + child0.getMeasuredWidth() + spacing)
					+ child2.getMeasuredWidth(), (int) (padding + child1.getMeasuredHeight() + spacing) + child2.getMeasuredHeight());
			// The bottom row starts below the large cell's full height. In the example that is y
			// 15+370+30 = 415, the same as a third row of one-third cells.
			child3.layout((int) padding, (int) (padding + child0.getMeasuredHeight() + spacing), (int) padding + child3.getMeasuredWidth(),
					(int) (padding + child0.getMeasuredHeight() + spacing) + child3.getMeasuredHeight());
			child4.layout((int) (padding + child3.getMeasuredWidth() + spacing), (int) (padding + child0.getMeasuredHeight() + spacing), (int) (padding + child3.getMeasuredWidth() + spacing)
					+ child4.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child4.getMeasuredHeight());
			// child5 is the third bottom-row cell, positioned from child3's width.
			child5.layout((int) (padding + child3.getMeasuredWidth() * 2 + spacing * 2), (int) (padding + child0.getMeasuredHeight() + spacing), (int) (padding + child3.getMeasuredWidth() * 2 + spacing
					* 2) + child5.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child5.getMeasuredHeight());
			break;
		// column of three on the left, large cell top right, two below it
		case 7:
			// child0 to child2 form the left column of one-third cells, spaced by child0's height.
			child0.layout((int) padding, (int) padding, (int) padding + child0.getMeasuredWidth(), (int) padding + child0.getMeasuredHeight());
			child1.layout((int) padding, (int) (padding + child0.getMeasuredHeight() + spacing), (int) padding + child1.getMeasuredWidth(),
					(int) (padding + child0.getMeasuredHeight() + spacing) + child1.getMeasuredHeight());
			child2.layout((int) padding, (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2), (int) padding + child2.getMeasuredWidth(),
					(int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2) + child2.getMeasuredHeight());
			// child3 is the two-by-two cell, starting one column in at the top. The two cells
			// below it use child3's height to find their row.
			child3.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) padding, (int) (padding + child0.getMeasuredWidth() + spacing) + child3.getMeasuredWidth(),
					(int) padding + child3.getMeasuredHeight());
			// Here the x offset comes from child2's width instead of child0's. It lands in the
			// same column only when the left-column cells share a width.
			child4.layout((int) (padding + child2.getMeasuredWidth() + spacing), (int) (padding + child3.getMeasuredHeight() + spacing), (int) (padding + child2.getMeasuredWidth() + spacing)
					+ child4.getMeasuredWidth(), (int) (padding + child3.getMeasuredHeight() + spacing) + child4.getMeasuredHeight());
			child5.layout((int) (padding + child2.getMeasuredWidth() * 2 + spacing * 2), (int) (padding + child3.getMeasuredHeight() + spacing), (int) (padding + child2.getMeasuredWidth() * 2
					+ spacing * 2) + child5.getMeasuredWidth(), (int) (padding + child3.getMeasuredHeight() + spacing) + child5.getMeasuredHeight());
			break;
		// row of three on top, large cell bottom left, two on its right
		case 8:
			// child0 to child2 form the top row of one-third cells. child3 then takes the large
			// cell in the lower left, starting one row down.
			child0.layout((int) padding, (int) padding, (int) padding + child0.getMeasuredWidth(), (int) padding + child0.getMeasuredHeight());
			child1.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) padding, (int) (padding + child0.getMeasuredWidth() + spacing) + child1.getMeasuredWidth(),
					(int) padding + child1.getMeasuredHeight());
			child2.layout((int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2), (int) padding, (int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2)
					+ child2.getMeasuredWidth(), (int) padding + child2.getMeasuredHeight());
			child3.layout((int) padding, (int) (padding + child0.getMeasuredHeight() + spacing), (int) padding + child3.getMeasuredWidth(),
					(int) (padding + child0.getMeasuredHeight() + spacing) + child3.getMeasuredHeight());
			// The right column below the top row uses child3's width for x and child2's height for
			// the row steps. child4 and child5 therefore stack beside the large cell.
			child4.layout((int) (padding + child3.getMeasuredWidth() + spacing), (int) (padding + child2.getMeasuredHeight() + spacing), (int) (padding + child3.getMeasuredWidth() + spacing)
					+ child4.getMeasuredWidth(), (int) (padding + child2.getMeasuredHeight() + spacing) + child4.getMeasuredHeight());
			child5.layout((int) (padding + child3.getMeasuredWidth() + spacing), (int) (padding + child2.getMeasuredHeight() * 2 + spacing * 2), (int) (padding + child3.getMeasuredWidth() + spacing)
					+ child5.getMeasuredWidth(), (int) (padding + child2.getMeasuredHeight() * 2 + spacing * 2) + child5.getMeasuredHeight());
			break;
		// row of three on top, two on the left, large cell bottom right
		case 9:
			// The top row is child0 to child2, and child3 and child4 stack in the left column
			// below it. child5 is the large cell filling the lower right.
			child0.layout((int) padding, (int) padding, (int) padding + child0.getMeasuredWidth(), (int) padding + child0.getMeasuredHeight());
			child1.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) padding, (int) (padding + child0.getMeasuredWidth() + spacing) + child1.getMeasuredWidth(),
					(int) padding + child1.getMeasuredHeight());
			child2.layout((int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2), (int) padding, (int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2)
					+ child2.getMeasuredWidth(), (int) padding + child2.getMeasuredHeight());
			child3.layout((int) padding, (int) (padding + child0.getMeasuredHeight() + spacing), (int) padding + child3.getMeasuredWidth(),
					(int) (padding + child0.getMeasuredHeight() + spacing) + child3.getMeasuredHeight());
			// child4 is two of child0's heights and two gaps down, the third row of the left
			// column.
			child4.layout((int) padding, (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2), (int) padding + child4.getMeasuredWidth(),
					(int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2) + child4.getMeasuredHeight());
			// child5 starts one column and one row in, both measured from child0. It spans the
			// remaining two columns and two rows.
			child5.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) (padding + child0.getMeasuredHeight() + spacing), (int) (padding + child0.getMeasuredWidth() + spacing)
					+ child5.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child5.getMeasuredHeight());
			break;
		}

	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// This sets the measured dimension first, because every cell size below is derived from
		// getMeasuredWidth and getMeasuredHeight. Under AT_MOST or EXACTLY it is the spec size.
		// Under UNSPECIFIED it is the suggested minimum.
		super.onMeasure(widthSpec, heightSpec);
		// Like onLayout, the measurement is skipped unless there are exactly six children. The
		// container still keeps the size that super set.
		if (getChildCount() != 6) {
			return;
		}
		switch (pattern) {
		case 0:

			// The cell width is the inner width minus two gaps, split three ways, and the cell
			// height is split two ways. The int cast comes before the division, so remainders are
			// dropped. In the example, (1000-30-60)/3 = 303 and (600-30-30)/2 = 270.
			// measureChildren skips children whose visibility is GONE, which the measureChild
			// calls in later cases do not.
			measureChildren(MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing)) / 2, MeasureSpec.getMode(heightSpec)));
			break;
		case 1:
			// The split is transposed from case 0, with two columns and three rows. In the example
			// that gives (1000-30-30)/2 = 470 and (600-30-60)/3 = 170.
			measureChildren(MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing)) / 2, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			break;
		case 2:
			// The tall cell takes the whole inner height with no gap subtracted, 570 in the
			// example, while keeping a one-third width.
			measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2)), MeasureSpec.getMode(heightSpec)));
			// The middle column holds two cells, so the height loses one gap and is halved, which
			// is 270 in the example.
			measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing)) / 2, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing)) / 2, MeasureSpec.getMode(heightSpec)));

			// The third column holds three cells, so the height loses two gaps and is divided by
			// three, which is 170 in the example.
			measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(5), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));

			break;
		case 3:
			// The same sizes as case 2, assigned in reverse. child5 is tall, child3 and child4 are
			// halves, and child0 to child2 are thirds. The order of these calls does not matter
			// because no size depends on another child here.
			measureChild(getChildAt(5), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2)), MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing)) / 2, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing)) / 2, MeasureSpec.getMode(heightSpec)));

			measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));

			break;
		case 4:

			// The wide cell takes the full inner width with no gap subtracted, while keeping a
			// one-third height like the other rows.
			measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2)), MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			// The middle row holds two cells, so the width loses one gap and is halved.
			measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing)) / 2, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing)) / 2, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));

			measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(5), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			break;
		case 5:

			// This is case 4 turned upside down. child5 is the full-width cell, child3 and child4
			// are halves, and child0 to child2 are thirds.
			measureChild(getChildAt(5), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2)), MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));

			measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing)) / 2, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing)) / 2, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));

			measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			break;
		case 6:
			// The five small cells must be measured first, because the large child0 takes its size
			// from child1's measured size. That size is twice child1's width or height plus one
			// truncated gap. In the example it comes to 2*303+30 = 636 by 2*170+30 = 370. If
			// child1 measured smaller than its cell, the large cell shrinks with it.
			measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(5), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));

			// the large cell spans two small cells and the gap between them
			measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(getChildAt(1).getMeasuredWidth() * 2 + (int) spacing, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(getChildAt(1).getMeasuredHeight() * 2 + (int) spacing, MeasureSpec.getMode(heightSpec)));
			break;
		case 7:
		case 8:

			// Cases 7 and 8 share the same sizes. child3 is the large cell in both, and the others
			// are one-third cells. Only the positions chosen in onLayout differ.
			measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(5), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));

			// This call must come after child0 is measured, because the large cell is twice
			// child0's size plus one gap in each direction.
			measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredWidth() * 2 + (int) spacing, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredHeight() * 2 + (int) spacing, MeasureSpec.getMode(heightSpec)));
			break;
		case 9:
			// child5 is the large cell here, so the other five are measured first. Their order
			// among themselves does not matter.
			measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));
			measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) (getMeasuredWidth() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(((int) (getMeasuredHeight() - padding * 2 - spacing * 2)) / 3, MeasureSpec.getMode(heightSpec)));

			// child5's size is derived from child0, the same way as the large cell in case 6, so
			// it must follow child0's measurement.
			measureChild(getChildAt(5), MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredWidth() * 2 + (int) spacing, MeasureSpec.getMode(widthSpec)),
					MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredHeight() * 2 + (int) spacing, MeasureSpec.getMode(heightSpec)));
			break;
		}
	}
}
