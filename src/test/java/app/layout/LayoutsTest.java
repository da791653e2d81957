/*
 * Checks each layout group over a range of its mode numbers. For each mode, checkModes builds a
 * group through the supplied factory and hands it to cells, which fills it with plain views,
 * measures and lays it out as a 400 by 400 square, and returns the children's frames. Every frame
 * check depends on that layout pass having run first.
 */
package app.layout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Lays out children in a 400 x 400 group; each child's cell. */
    private Rect[] cells(ViewGroup group, int children) {
        for (int i = 0; i < children; i++) {
            group.addView(new View(context));
        }
        // EXACTLY specs force the group to 400 x 400 whatever size it would prefer, so every mode
        // is judged at the same size.
        group.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 400, 400);
        Rect[] cells = new Rect[children];
        for (int i = 0; i < children; i++) {
            View child = group.getChildAt(i);
            cells[i] = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        }
        return cells;
    }

    /**
     * Every mode places each child in a cell of its own: inside the group, not empty, apart from
     * the others, and together the cells fill half the group or more.
     */
    private void checkModes(java.util.function.IntFunction<ViewGroup> build, int children, int modes) {
        for (int mode = 0; mode < modes; mode++) {
            Rect[] cells = cells(build.apply(mode), children);
            long area = 0;
            for (int i = 0; i < children; i++) {
                String cell = "mode " + mode + " child " + i + " " + cells[i];
                assertFalse(cell, cells[i].isEmpty());
                assertTrue(cell, new Rect(0, 0, 400, 400).contains(cells[i]));
                // Checking each cell only against earlier ones covers every pair once;
                // Rect.intersects is strict, so cells that merely share an edge pass.
                for (int j = 0; j < i; j++) {
                    assertFalse(cell + " overlaps " + cells[j], Rect.intersects(cells[i], cells[j]));
                }
                // Cast before multiplying so the sum is done in long.
                area += (long) cells[i].width() * cells[i].height();
            }
            // Half of 160000 is 80000, so four 200 x 200 cells totalling 160000 pass, while gaps
            // covering more than half the group fail.
            assertTrue("mode " + mode + " fills " + area, area > 400 * 400 * 0.5);
        }
    }

    @Test
    public void twoChildLayoutModes() {
        checkModes(mode -> new TwoChildLayout(context, mode), 2, 2);
    }

    @Test
    public void threeChildLayoutModes() {
        // Modes 0 to 9 are checked, each with three children.
        checkModes(mode -> new ThreeChildLayout(context, mode), 3, 10);
    }

    @Test
    public void quadGridLayoutModes() {
        checkModes(mode -> new QuadGridLayout(context, mode), 4, 9);
    }

    @Test
    public void patternLayoutModes() {
        checkModes(mode -> new PatternLayout(context, mode), 5, 22);
    }

    @Test
    public void sixCellLayoutModes() {
        checkModes(mode -> new SixCellLayout(context, mode), 6, 10);
    }
}
