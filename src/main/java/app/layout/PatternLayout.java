/*
 * Splits this view's measured area into a grid of cells for five child views, using a fixed inset
 * at the edges and a fixed gap between cells. The arrangement is fixed at construction by an
 * index, and both layout passes branch on that index. onMeasure first lets the base View set this
 * layout's own size from the incoming specs. It then cuts that size into equal rows or columns and
 * passes each child a spec for its cell. onLayout later places each child at offsets built from
 * the inset, the gap and the measured sizes of other children, so it depends on the measure pass
 * having run first. Both passes read only the pattern, padding and spacing fields, and both do
 * nothing unless there are exactly five children.
 */
package app.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.util.ImageUtils;

/**
 * Arranges exactly five children in one of the arrangements 0 to 21 chosen by {@code pattern}.
 * The fifth child is called the hat. Any other pattern value leaves the children unmeasured and unplaced.
 */
public class PatternLayout extends ViewGroup {
    // gap between two neighbouring children
    private float spacing;
    // inset from the edges of this layout
    private float padding;
    /**
     * Read by both passes and assigned only in the constructor, so the arrangement stays the same
     * for the life of the view.
     */
    private int pattern;

    /**
     * Stores the arrangement index without a range check, so values outside 0 to 21 reach the
     * default branches of both passes. It is the only constructor, which means the view cannot be
     * inflated from XML; that path needs a (Context, AttributeSet) constructor.
     */
    public PatternLayout(Context context, int pattern){
        super(context);
        this.pattern = pattern;
        // Both sizes are converted once with ImageUtils.dpToPx against this view's context and
        // kept as floats. Measure and layout add or subtract them before truncating to int.
        spacing = ImageUtils.dpToPx(10.0F, getContext());
        padding = ImageUtils.dpToPx(5.0F, getContext());
    }


    /**
     * Sizes each child to its cell for the current pattern. This view's own measured size stays as
     * super.onMeasure set it, because no setMeasuredDimension call follows and the children's
     * sizes never feed back into it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // View's default measuring sets this layout's size from the specs, taking the spec size
        // under AT_MOST or EXACTLY. It must run first because every child spec below is derived
        // from getMeasuredWidth and getMeasuredHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With any other child count no child is measured, and onLayout applies the same check, so
        // a layout holding four or six children shows no arrangement at all.
        if(getChildCount() != 5)
            return;

        // Each numbered case sets both variables before its measure calls. When a case needs a
        // second size on one axis, it holds that size in an extra local such as fullWidthSpec or
        // thirdWidthSpec.
        int childWidthSpec;
        int childHeightSpec;

          // A cell size along an axis split into n cells is (measured size - 2*padding -
          // (n-1)*spacing) / n, and the mode is copied from the incoming spec. Example: with
          // padding 10 and spacing 20, a width of 1000 split four ways gives (1000 - 20 - 60) / 4
          // = 230.
          switch (pattern){
              // Five full-width strips stacked vertically, all sharing one height fifth.
              case 0:{
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2)), MeasureSpec.getMode(widthMeasureSpec));
                  // The (int) cast covers the whole difference before the /5, so this is integer
                  // division. A height of 1003 with padding 10 and spacing 20 gives 903 / 5 = 180,
                  // leaving three pixels unused below the last strip.
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing*4))/5, MeasureSpec.getMode(heightMeasureSpec));
                  // measureChildren skips children whose visibility is GONE, unlike the
                  // measureChild calls in the other cases. Either way, ViewGroup merges each spec
                  // with the child's LayoutParams and this view's own Android padding, so a
                  // wrap_content child can end up smaller than its cell.
                  measureChildren(childWidthSpec, childHeightSpec);
                  break;
              }
              // Five full-height columns side by side; only the width is split into fifths, and
              // the height loses just the two insets.
              case 1:{
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing*4))/5, MeasureSpec.getMode(widthMeasureSpec));
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2)), MeasureSpec.getMode(heightMeasureSpec));
                  measureChildren(childWidthSpec, childHeightSpec);
                  break;
              }
              // Three rows of equal height. Children 0 and 4 each get the full inner width, and
              // children 1, 2 and 3 share one row in width thirds.
              case 2:{
                  int fullWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2)), MeasureSpec.getMode(widthMeasureSpec));
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(0), fullWidthSpec, childHeightSpec);
                  measureChild(getChildAt(4), fullWidthSpec, childHeightSpec);
                  // Width thirds: for a width of 1000 with padding 10 and spacing 20, this is
                  // (1000 - 20 - 40) / 3 = 313, with one pixel of remainder.
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(widthMeasureSpec));
                  measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(3), childWidthSpec, childHeightSpec);
                  break;
              }
              // Pattern 2 turned on its side: three columns of equal width. Children 0 and 4 take
              // the full inner height, and children 1 to 3 are height thirds sharing one column.
              case 3:{
                  int fullHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2)), MeasureSpec.getMode(heightMeasureSpec));
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(widthMeasureSpec));
                  measureChild(getChildAt(0), childWidthSpec, fullHeightSpec);
                  measureChild(getChildAt(4), childWidthSpec, fullHeightSpec);
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(3), childWidthSpec, childHeightSpec);
                  break;
              }
              // Two rows of equal height. Child 0 fills one row at full width, and children 1 to 4
              // split the other row into width quarters, removing three gaps.
              case 4:{
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing))/2, MeasureSpec.getMode(heightMeasureSpec));
                  int fullWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2)), MeasureSpec.getMode(widthMeasureSpec));
                  measureChild(getChildAt(0), fullWidthSpec, childHeightSpec);
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing*3))/4, MeasureSpec.getMode(widthMeasureSpec));
                  measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(3), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(4), childWidthSpec, childHeightSpec);
                  break;
              }
              // Same split as pattern 4 with the roles exchanged: the hat takes the full-width
              // row, and children 0 to 3 are the width quarters.
              case 5:{
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing))/2, MeasureSpec.getMode(heightMeasureSpec));
                  int fullWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2)), MeasureSpec.getMode(widthMeasureSpec));
                  measureChild(getChildAt(4), fullWidthSpec, childHeightSpec);
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing*3))/4, MeasureSpec.getMode(widthMeasureSpec));
                  measureChild(getChildAt(0), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(3), childWidthSpec, childHeightSpec);
                  break;
              }
              // Two columns of equal width. Child 0 is a full-height half, and children 1 to 4 are
              // height quarters sharing the other column.
              case 6:{
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing))/2, MeasureSpec.getMode(widthMeasureSpec));
                  int fullHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2)), MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(0), childWidthSpec, fullHeightSpec);
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing*3))/4, MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(3), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(4), childWidthSpec, childHeightSpec);
                  break;
              }
              // As pattern 6, but the hat is the full-height half and children 0 to 3 are the
              // quarters.
              case 7:{
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing))/2, MeasureSpec.getMode(widthMeasureSpec));
                  int fullHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2)), MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(4), childWidthSpec, fullHeightSpec);
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing*3))/4, MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(0), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(3), childWidthSpec, childHeightSpec);
                  break;
              }
              // Three equal rows. Children 0 to 2 are width thirds of one row, and children 3 and
              // 4 each get a full-width row. thirdWidthSpec is a separate local because
              // childWidthSpec is reused for the full width.
              case 8:{
                  int thirdWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(widthMeasureSpec));
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(0), thirdWidthSpec, childHeightSpec);
                  measureChild(getChildAt(1), thirdWidthSpec, childHeightSpec);
                  measureChild(getChildAt(2), thirdWidthSpec, childHeightSpec);
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2)), MeasureSpec.getMode(widthMeasureSpec));
                  measureChild(getChildAt(3), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(4), childWidthSpec, childHeightSpec);
                  break;
              }
              // Like pattern 8 with the roles swapped: children 2 to 4 are the width thirds, and
              // children 0 and 1 get the full-width rows.
              case 9:{
                  int thirdWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(widthMeasureSpec));
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(2), thirdWidthSpec, childHeightSpec);
                  measureChild(getChildAt(3), thirdWidthSpec, childHeightSpec);
                  measureChild(getChildAt(4), thirdWidthSpec, childHeightSpec);
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2)), MeasureSpec.getMode(widthMeasureSpec));
                  measureChild(getChildAt(0), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
                  break;
              }
              // Three columns of equal width. Children 2 to 4 are height thirds stacked in one
              // column, and children 0 and 1 each take a full-height column.
              case 10:{
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(widthMeasureSpec));
                  int thirdHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(2), childWidthSpec, thirdHeightSpec);
                  measureChild(getChildAt(3), childWidthSpec, thirdHeightSpec);
                  measureChild(getChildAt(4), childWidthSpec, thirdHeightSpec);
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2)), MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(0), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
                  break;
              }
              // Pattern 10 reversed: children 0 to 2 are the height thirds, and children 3 and 4
              // are the full-height columns.
              case 11:{
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(widthMeasureSpec));
                  int thirdHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(0), childWidthSpec, thirdHeightSpec);
                  measureChild(getChildAt(1), childWidthSpec, thirdHeightSpec);
                  measureChild(getChildAt(2), childWidthSpec, thirdHeightSpec);
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2)), MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(3), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(4), childWidthSpec, childHeightSpec);
                  break;
              }
              // Three equal rows. Child 0 is a full-width row, and children 1 to 4 are half-width
              // cells filling the other two rows two to a row.
              case 12:{
                  int fullWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2)), MeasureSpec.getMode(widthMeasureSpec));
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(0), fullWidthSpec, childHeightSpec);
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing))/2, MeasureSpec.getMode(widthMeasureSpec));
                  measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(3), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(4), childWidthSpec, childHeightSpec);
                  break;
              }
              // Same grid as pattern 12, but the hat is the full-width row and children 0 to 3 are
              // the half-width cells.
              case 13:{
                  int fullWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2)), MeasureSpec.getMode(widthMeasureSpec));
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(4), fullWidthSpec, childHeightSpec);
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing))/2, MeasureSpec.getMode(widthMeasureSpec));
                  measureChild(getChildAt(0), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(3), childWidthSpec, childHeightSpec);
                  break;
              }
              // Three columns of equal width. The hat spans the full inner height of one column,
              // and children 0 to 3 are half-height cells that fill the other two columns as a 2
              // by 2 grid.
              case 14:{
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(widthMeasureSpec));
                  int fullHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2)), MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(4), childWidthSpec, fullHeightSpec);
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing))/2, MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(0), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(3), childWidthSpec, childHeightSpec);
                  break;
              }
              // As pattern 14, but child 0 is the full-height column and children 1 to 4 are the
              // half-height cells.
              case 15:{
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(widthMeasureSpec));
                  int fullHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2)), MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(0), childWidthSpec, fullHeightSpec);
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing))/2, MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(3), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(4), childWidthSpec, childHeightSpec);
                  break;
              }
              // Two rows of equal height. Children 0 and 1 are width halves of one row, and
              // children 2 to 4 are width thirds of the other.
              case 16:{
                  int halfWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing))/2, MeasureSpec.getMode(widthMeasureSpec));
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing))/2, MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(0), halfWidthSpec, childHeightSpec);
                  measureChild(getChildAt(1), halfWidthSpec, childHeightSpec);
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(widthMeasureSpec));
                  measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(3), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(4), childWidthSpec, childHeightSpec);
                  break;
              }
              // Pattern 16 with the row contents swapped: children 3 and 4 are the halves, and
              // children 0 to 2 are the thirds.
              case 17:{
                  int halfWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing))/2, MeasureSpec.getMode(widthMeasureSpec));
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing))/2, MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(3), halfWidthSpec, childHeightSpec);
                  measureChild(getChildAt(4), halfWidthSpec, childHeightSpec);
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(widthMeasureSpec));
                  measureChild(getChildAt(0), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
                  break;
              }
              // Two columns of equal width. Children 0 and 1 are height halves of one column, and
              // children 2 to 4 are height thirds of the other.
              case 18:{
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing))/2, MeasureSpec.getMode(widthMeasureSpec));
                  int halfHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing))/2, MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(0), childWidthSpec, halfHeightSpec);
                  measureChild(getChildAt(1), childWidthSpec, halfHeightSpec);
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(3), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(4), childWidthSpec, childHeightSpec);
                  break;
              }
              // Pattern 18 with the column contents swapped: children 3 and 4 are the halves, and
              // children 0 to 2 are the thirds.
              case 19:{
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing))/2, MeasureSpec.getMode(widthMeasureSpec));
                  int halfHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing))/2, MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(3), childWidthSpec, halfHeightSpec);
                  measureChild(getChildAt(4), childWidthSpec, halfHeightSpec);
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(0), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
                  measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
                  break;
              }
              // Three equal rows. Children 0, 1, 3 and 4 are half-width cells filling two rows,
              // and child 2 alone takes a full-width row.
              case 20:{
                  int halfWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing))/2, MeasureSpec.getMode(widthMeasureSpec));
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(0), halfWidthSpec, childHeightSpec);
                  measureChild(getChildAt(1), halfWidthSpec, childHeightSpec);
                  measureChild(getChildAt(3), halfWidthSpec, childHeightSpec);
                  measureChild(getChildAt(4), halfWidthSpec, childHeightSpec);
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2)), MeasureSpec.getMode(widthMeasureSpec));
                  measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
                  break;
              }
              // Three equal columns. Children 0, 1, 3 and 4 are half-height cells filling two
              // columns, and child 2 alone takes a full-height column.
              case 21:{
                  childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (padding*2) - (spacing*2))/3, MeasureSpec.getMode(widthMeasureSpec));
                  int halfHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2) - (spacing))/2, MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(0), childWidthSpec, halfHeightSpec);
                  measureChild(getChildAt(1), childWidthSpec, halfHeightSpec);
                  measureChild(getChildAt(3), childWidthSpec, halfHeightSpec);
                  measureChild(getChildAt(4), childWidthSpec, halfHeightSpec);
                  childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (padding*2)), MeasureSpec.getMode(heightMeasureSpec));
                  measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
                  break;
              }
              // Unknown patterns measure no child, and this layout keeps the size super.onMeasure
              // gave it.
              default:{
                  return;
              }
          }
    }

    /**
     * Places each child at fixed offsets inside this view. Each offset starts at the padding field
     * and adds the measured size of another child plus one spacing per cell stepped over. The
     * left, top, right and bottom parameters are not read, since child coordinates are relative to
     * this view. The offsets read the children's measured sizes, so this pass depends on onMeasure
     * having measured them.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Mirrors the guard in onMeasure. It also means none of the five getChildAt calls below
        // can get an index outside the group, where that method returns null.
        if(getChildCount() != 5)
            return;

        // a to d follow child indices 0 to 3, and the fifth child is held as hat, matching the
        // indices used in onMeasure.
        final View a = getChildAt(0);
        final View b = getChildAt(1);
        final View c = getChildAt(2);
        final View d = getChildAt(3);
        final View hat = getChildAt(4);


        // These zero starts are never applied: every numbered case assigns all twenty values, and
        // the default branch returns before any layout call.
        int xA = 0;
        int yA = 0;
        int endXA = 0;
        int endYA = 0;

        int xB = 0;
        int yB = 0;
        int endXB = 0;
        int endYB = 0;

        int xC = 0;
        int yC = 0;
        int endXC = 0;
        int endYC = 0;

        int xD = 0;
        int yD = 0;
        int endXD = 0;
        int endYD = 0;

        int xHat = 0;
        int yHat = 0;
        int endXHat = 0;
        int endYHat = 0;

        // Each end coordinate is its start plus that child's own measured size. A child's start
        // comes from the sizes of other children, so a child smaller than its cell sits at the
        // cell's top-left corner. Each float sum is truncated once by its (int) cast. Example for
        // pattern 0 with padding 10, spacing 20 and rows 180 tall: the tops are 10, 210, 410, 610
        // and 810.
        switch (pattern){
            // All five share the left inset. Each top adds whole multiples of a's height plus
            // spacing, so rows b to hat are spaced by a's height rather than their own.
            case 0:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) padding;
                yB = (int) (padding + a.getMeasuredHeight() + spacing);
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) padding;
                yC = (int) (padding + a.getMeasuredHeight() * 2 + spacing * 2);
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) padding;
                yD = (int) (padding + a.getMeasuredHeight() * 3 + spacing * 3);
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) padding;
                yHat = (int) (padding + a.getMeasuredHeight() * 4 + spacing * 4);
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // Pattern 0 along the other axis: all tops sit at the inset, and left edges step by
            // a's measured width plus spacing, up to four steps for the hat.
            case 1:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) (padding + a.getMeasuredWidth() + spacing);
                yB = (int) padding;
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) (padding + a.getMeasuredWidth() * 2 + spacing * 2);
                yC = (int) padding;
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) (padding + a.getMeasuredWidth() * 3 + spacing * 3);
                yD = (int) padding;
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) (padding + a.getMeasuredWidth() * 4 + spacing * 4);
                yHat = (int) padding;
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // a is the top row. b, c and d form the middle row, with left edges stepping by b's
            // width. The hat sits two of a's heights and two gaps down, at the left inset.
            case 2:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) padding;
                yB = (int) (padding + a.getMeasuredHeight() + spacing);
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) (padding + b.getMeasuredWidth() + spacing);
                yC = (int) (padding + a.getMeasuredHeight() + spacing);
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) (padding + b.getMeasuredWidth() * 2 + spacing * 2);
                yD = (int) (padding + a.getMeasuredHeight() + spacing);
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) padding;
                yHat = (int) (padding + a.getMeasuredHeight() * 2 + spacing * 2);
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // a fills the left column. b, c and d stack in the middle column, with tops stepping
            // by b's height. The hat starts two of a's widths and two gaps in, at the top inset.
            case 3:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) (padding + a.getMeasuredWidth() + spacing);
                yB = (int) padding;
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) (padding + a.getMeasuredWidth() + spacing);
                yC = (int) (padding + b.getMeasuredHeight() + spacing);
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) (padding + a.getMeasuredWidth() + spacing);
                yD = (int) (padding + b.getMeasuredHeight() * 2 + spacing * 2);
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) (padding + a.getMeasuredWidth() * 2 + spacing * 2);
                yHat = (int) padding;
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // a is the top row, and b, c, d and the hat line up in the row below. Each left edge
            // steps by b's width, so with b 230 wide and spacing 20 the lefts are padding plus 0,
            // 250, 500 and 750.
            case 4:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) padding;
                yB = (int) (padding + a.getMeasuredHeight() + spacing);
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) (padding + b.getMeasuredWidth() + spacing);
                yC = (int) (padding + a.getMeasuredHeight() + spacing);
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) (padding + b.getMeasuredWidth() * 2 + spacing * 2);
                yD = (int) (padding + a.getMeasuredHeight() + spacing);
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) (padding + b.getMeasuredWidth() * 3 + spacing * 3);
                yHat = (int) (padding + a.getMeasuredHeight() + spacing);
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // a to d form the top row, stepping by a's width. The hat starts at the left inset in
            // the row below, one of a's heights plus a gap down.
            case 5:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) (padding + a.getMeasuredWidth() + spacing);
                yB = (int) padding;
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) (padding + a.getMeasuredWidth() * 2 + spacing * 2);
                yC = (int) padding;
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) (padding + a.getMeasuredWidth() * 3 + spacing * 3);
                yD = (int) padding;
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) padding;
                yHat = (int) (padding + a.getMeasuredHeight() + spacing);
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // a is the left column. b, c, d and the hat share one left edge in the right column,
            // with tops stepping by b's height, three steps for the hat.
            case 6:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) (padding + a.getMeasuredWidth() + spacing);
                yB = (int) padding;
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) (padding + a.getMeasuredWidth() + spacing);
                yC = (int) (padding + b.getMeasuredHeight() + spacing);
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) (padding + a.getMeasuredWidth() + spacing);
                yD = (int) (padding + b.getMeasuredHeight() * 2 + spacing * 2);
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) (padding + a.getMeasuredWidth() + spacing);
                yHat = (int) (padding + b.getMeasuredHeight() * 3 + spacing * 3);
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // a to d stack in the left column, stepping by a's height. The hat is the right
            // column, its left edge one of a's widths plus a gap in from the inset.
            case 7:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) padding;
                yB = (int) (padding + a.getMeasuredHeight() + spacing);
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) padding;
                yC = (int) (padding + a.getMeasuredHeight() * 2 + spacing * 2);
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) padding;
                yD = (int) (padding + a.getMeasuredHeight() * 3 + spacing * 3);
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) (padding + a.getMeasuredWidth() + spacing);
                yHat = (int) padding;
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // a, b and c form the top row, stepping by a's width. d and the hat are the middle and
            // bottom rows at the left inset, one and two of a's heights down.
            case 8:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) (padding + a.getMeasuredWidth() + spacing);
                yB = (int) padding;
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) (padding + a.getMeasuredWidth() * 2 + spacing * 2);
                yC = (int) padding;
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) padding;
                yD = (int) (padding + a.getMeasuredHeight() + spacing);
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) padding;
                yHat = (int) (padding + a.getMeasuredHeight() * 2 + spacing * 2);
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // a and b are the top two rows. c, d and the hat form the bottom row, two of a's
            // heights down, with left edges stepping by c's width.
            case 9:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) padding;
                yB = (int) (padding + a.getMeasuredHeight() + spacing);
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) padding;
                yC = (int) (padding + a.getMeasuredHeight() * 2 + spacing * 2);
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) (padding + c.getMeasuredWidth() + spacing);
                yD = (int) (padding + a.getMeasuredHeight() * 2 + spacing * 2);
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) (padding + c.getMeasuredWidth() * 2 + spacing * 2);
                yHat = (int) (padding + a.getMeasuredHeight() * 2 + spacing * 2);
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // a and b are the first two columns, stepping by a's width. c, d and the hat stack in
            // the third column, with tops stepping by c's height.
            case 10:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) (padding + a.getMeasuredWidth() + spacing);
                yB = (int) padding;
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) (padding + a.getMeasuredWidth() * 2 + spacing * 2);
                yC = (int) padding;
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) (padding + a.getMeasuredWidth() * 2 + spacing * 2);
                yD = (int) (padding + c.getMeasuredHeight() + spacing);
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) (padding + a.getMeasuredWidth() * 2 + spacing * 2);
                yHat = (int) (padding + c.getMeasuredHeight() * 2 + spacing * 2);
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // a, b and c stack in the left column, stepping by a's height. d and the hat are the
            // middle and right columns at the top inset, one and two of a's widths in.
            case 11:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) padding;
                yB = (int) (padding + a.getMeasuredHeight() + spacing);
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) padding;
                yC = (int) (padding + a.getMeasuredHeight() * 2 + spacing * 2);
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) (padding + a.getMeasuredWidth() + spacing);
                yD = (int) padding;
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) (padding + a.getMeasuredWidth() * 2 + spacing * 2);
                yHat = (int) padding;
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // a is the top row. b and c share the middle row, with c placed after b's width. d and
            // the hat share the bottom row, with the hat placed after d's width.
            case 12:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) padding;
                yB = (int) (padding + a.getMeasuredHeight() + spacing);
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) (padding + b.getMeasuredWidth() + spacing);
                yC = (int) (padding + a.getMeasuredHeight() + spacing);
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) padding;
                yD = (int) (padding + a.getMeasuredHeight() * 2 + spacing * 2);
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) (padding + d.getMeasuredWidth() + spacing);
                yHat = (int) (padding + a.getMeasuredHeight() * 2 + spacing * 2);
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // a and b share the top row, and c and d share the middle row, with d placed after c's
            // width. The hat is the bottom row, two of a's heights down.
            case 13:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) (padding + a.getMeasuredWidth() + spacing);
                yB = (int) padding;
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) padding;
                yC = (int) (padding + a.getMeasuredHeight() + spacing);
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) (padding + c.getMeasuredWidth() + spacing);
                yD = (int) (padding + a.getMeasuredHeight() + spacing);
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) padding;
                yHat = (int) (padding + a.getMeasuredHeight() * 2 + spacing * 2);
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // a, b, c and d form a 2 by 2 grid: d's left edge comes from c's width and its top
            // from b's height. The hat is the third column, two of a's widths and two gaps in.
            case 14:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) (padding + a.getMeasuredWidth() + spacing);
                yB = (int) padding;
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) padding;
                yC = (int) (padding + a.getMeasuredHeight() + spacing);
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) (padding + c.getMeasuredWidth() + spacing);
                yD = (int) (padding + b.getMeasuredHeight() + spacing);
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) (padding + a.getMeasuredWidth() * 2 + spacing * 2);
                yHat = (int) padding;
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // a is the left column. b and c take the upper halves of the second and third columns,
            // and d and the hat take the lower halves. The hat's top comes from c's height.
            case 15:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) (padding + a.getMeasuredWidth() + spacing);
                yB = (int) padding;
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) (padding + a.getMeasuredWidth() * 2 + spacing * 2);
                yC = (int) padding;
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) (padding + a.getMeasuredWidth() + spacing);
                yD = (int) (padding + b.getMeasuredHeight() + spacing);
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) (padding + a.getMeasuredWidth() * 2 + spacing * 2);
                yHat = (int) (padding + c.getMeasuredHeight() + spacing);
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // a and b share the top row. c, d and the hat share the bottom row one of a's heights
            // plus a gap down, with left edges stepping by c's width.
            case 16:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) (padding + a.getMeasuredWidth() + spacing);
                yB = (int) padding;
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) padding;
                yC = (int) (padding + a.getMeasuredHeight() + spacing);
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) (padding + c.getMeasuredWidth() + spacing);
                yD = (int) (padding + a.getMeasuredHeight() + spacing);
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) (padding + c.getMeasuredWidth() * 2 + spacing * 2);
                yHat = (int) (padding + a.getMeasuredHeight() + spacing);
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // a, b and c share the top row, stepping by a's width. d and the hat share the bottom
            // row, with the hat placed after d's width.
            case 17:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) (padding + a.getMeasuredWidth() + spacing);
                yB = (int) padding;
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) (padding + a.getMeasuredWidth() * 2 + spacing * 2);
                yC = (int) padding;
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) padding;
                yD = (int) (padding + a.getMeasuredHeight() + spacing);
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) (padding + d.getMeasuredWidth() + spacing);
                yHat = (int) (padding + a.getMeasuredHeight() + spacing);
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // a and b stack in the left column. c, d and the hat stack in the right column, one of
            // a's widths plus a gap in, with tops stepping by c's height.
            case 18:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) padding;
                yB = (int) (padding + a.getMeasuredHeight() + spacing);
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) (padding + a.getMeasuredWidth() + spacing);
                yC = (int) padding;
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) (padding + a.getMeasuredWidth() + spacing);
                yD = (int) (padding + c.getMeasuredHeight() + spacing);
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) (padding + a.getMeasuredWidth() + spacing);
                yHat = (int) (padding + c.getMeasuredHeight() * 2 + spacing * 2);
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // a, b and c stack in the left column, stepping by a's height. d and the hat stack in
            // the right column, with the hat's top placed below d by d's height.
            case 19:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) padding;
                yB = (int) (padding + a.getMeasuredHeight() + spacing);
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) padding;
                yC = (int) (padding + a.getMeasuredHeight() * 2 + spacing * 2);
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) (padding + a.getMeasuredWidth() + spacing);
                yD = (int) padding;
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) (padding + a.getMeasuredWidth() + spacing);
                yHat = (int) (padding + d.getMeasuredHeight() + spacing);
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // a and b share the top row, and c is the middle row. d and the hat share the bottom
            // row, two of a's heights down, with the hat placed after d's width.
            case 20:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) (padding + a.getMeasuredWidth() + spacing);
                yB = (int) padding;
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) padding;
                yC = (int) (padding + a.getMeasuredHeight() + spacing);
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) padding;
                yD = (int) (padding + a.getMeasuredHeight() * 2 + spacing * 2);
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) (padding + d.getMeasuredWidth() + spacing);
                yHat = (int) (padding + a.getMeasuredHeight() * 2 + spacing * 2);
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // a and b stack in the left column, and c is the middle column. d and the hat stack in
            // the right column, two of a's widths in, with the hat's top placed below d by d's
            // height.
            case 21:{
                xA = (int) padding;
                yA = (int) padding;
                endXA = xA + a.getMeasuredWidth();
                endYA = yA + a.getMeasuredHeight();

                xB = (int) padding;
                yB = (int) (padding + a.getMeasuredHeight() + spacing);
                endXB = xB + b.getMeasuredWidth();
                endYB = yB + b.getMeasuredHeight();

                xC = (int) (padding + a.getMeasuredWidth() + spacing);
                yC = (int) padding;
                endXC = xC + c.getMeasuredWidth();
                endYC = yC + c.getMeasuredHeight();

                xD = (int) (padding + a.getMeasuredWidth() * 2 + spacing * 2);
                yD = (int) padding;
                endXD = xD + d.getMeasuredWidth();
                endYD = yD + d.getMeasuredHeight();

                xHat = (int) (padding + a.getMeasuredWidth() * 2 + spacing * 2);
                yHat = (int) (padding + d.getMeasuredHeight() + spacing);
                endXHat = xHat + hat.getMeasuredWidth();
                endYHat = yHat + hat.getMeasuredHeight();
                break;
            }
            // Unknown patterns return before any child's layout is called.
            default:{
                return;
            }
        }

         // These calls run only after all twenty values are known. Their order does not change the
         // result, because the offsets read measured sizes, never the children's current
         // positions.
         a.layout(xA, yA, endXA, endYA);
         b.layout(xB, yB, endXB, endYB);
         c.layout(xC, yC, endXC, endYC);
         d.layout(xD, yD, endXD, endYD);
         hat.layout(xHat, yHat, endXHat, endYHat);
    }
}
