/*
 * Robolectric tests of the two-cell grid collage opened from the home screen. Each cell is a
 * `SingleImageCollageView` in the grid, the second child of the editing area. A double tap on a
 * cell opens a popup offering gallery or camera, and the request code is the cell's index, which
 * routes the result to that cell. Save shows a "not complete" toast and writes nothing to the
 * gallery until every cell has an image. The corner and gap sliders apply to all cells at once.
 */
package com.renlazo.manhairstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.renlazo.manhairstyle.photocollage.views.SingleImageCollageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridCollageTest {

    private static SingleImageCollageView cell(Activity editor, int index) {
        // Child 1 of the editing area is taken as the grid, and its children are the cells in
        // order.
        ViewGroup grid = (ViewGroup) EditorFlow.editingLayout(editor).getChildAt(1);
        return (SingleImageCollageView) grid.getChildAt(index);
    }

    /**
     * Double-taps a cell and picks its image from the popup's gallery or camera; a transparent
     * colour picks a gallery file that isn't there.
     */
    private static void pickInto(Activity editor, int index, boolean camera, int colour) throws Exception {
        View cell = cell(editor, index);
        View area = EditorFlow.editingLayout(editor);
        // Cell coordinates are relative to the grid, so y adds the grid's top. x adds no offset,
        // so the grid is taken to start at the area's left edge.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = ((View) cell.getParent()).getTop() + cell.getTop() + cell.getHeight() / 2f;
        long time = android.os.SystemClock.uptimeMillis();
        EditorFlow.tap(area, x, y, time);
        EditorFlow.tap(area, x, y, time + 150);
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(camera ? R.id.popupCameraButtonimageView : R.id.popupGalleryButtonimageView).performClick();
        // The request code must equal the cell index.
        assertEquals(index, shadowOf(editor).peekNextStartedActivityForResult().requestCode);
        if (camera) {
            EditorFlow.answerCamera(editor, 200, 200, colour);
        } else {
            Intent pick = shadowOf(editor).getNextStartedActivity();
            File file = new File(editor.getCacheDir(), "cell" + index + ".jpg");
            // A transparent colour writes no file, so the URI names a missing file.
            if (colour != Color.TRANSPARENT) {
                EditorFlow.writeJpeg(file, 200, 200, colour);
            }
            shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        EditorFlow.idleFor(100);
    }

    private static int middle(View view) {
        Bitmap drawn = EditorFlow.draw(view);
        return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
    }

    @Test
    public void gridCellsTakeTheirOwnPicksAndSaveWhenFull() throws Exception {
        HairStyleEditActivity editor = EditorFlow.openEditorFromHome("Grid collage").get();
        // Unlike the camera and gallery choices, the grid choice starts no activity.
        assertNull(shadowOf(editor).getNextStartedActivity());
        EditorFlow.idleFor(100);
        EditorFlow.assertAreaBetweenBars(editor);
        for (int i = 0; i < 2; i++) {
            // An empty cell has no image, and a placeholder colour shows at its middle.
            assertNull(cell(editor, i).getImage());
            // The placeholder shows in the middle of an empty cell.
            assertEquals(0xFFEEEEEE, middle(cell(editor, i)));
        }

        // Saving with empty cells gives the `collage_not_complete` toast.
        EditorFlow.findButton(editor.getWindow().getDecorView(), "Save").performClick();
        EditorFlow.idleFor(100);
        assertEquals(editor.getString(R.string.collage_not_complete), ShadowToast.getTextOfLatestToast());

        // A missing file leaves the cell empty.
        pickInto(editor, 1, false, Color.TRANSPARENT);
        assertNull(cell(editor, 1).getImage());
        // Filling cell 1 leaves cell 0 empty, so Save still writes nothing: the gallery folder is
        // absent or empty.
        pickInto(editor, 1, false, Color.BLUE);
        assertNull(cell(editor, 0).getImage());
        assertTrue(Color.blue(middle(cell(editor, 1))) > 200);
        EditorFlow.findButton(editor.getWindow().getDecorView(), "Save").performClick();
        EditorFlow.idleFor(600);
        assertTrue(!SaveAndShareTest.gallery().isDirectory() || SaveAndShareTest.gallery().listFiles().length == 0);

        // The camera fills cell 0 through request code 0. With both cells full, Save writes
        // exactly one file.
        pickInto(editor, 0, true, Color.RED);
        assertTrue(Color.red(middle(cell(editor, 0))) > 200);
        EditorFlow.findButton(editor.getWindow().getDecorView(), "Save").performClick();
        EditorFlow.idleFor(600);
        assertEquals(1, SaveAndShareTest.gallery().listFiles().length);
    }

    @Test
    public void gapAndCornerSlidersChangeEveryCell() throws Exception {
        HairStyleEditActivity editor = EditorFlow.openEditorFromHome("Grid collage").get();
        EditorFlow.idleFor(100);
        EditorFlow.tap(editor.findViewById(R.id.styleButton));
        EditorFlow.tap(editor.findViewById(R.id.roundedCornersButton));
        EditorFlow.idleFor(100);
        View slider = editor.findViewById(R.id.stylesToolsSliderView);
        // A tap at 90% of the slider's width sets a large corner radius, so each cell's corner
        // pixel is fully transparent.
        EditorFlow.tap(slider, slider.getWidth() * 0.9f, 5, android.os.SystemClock.uptimeMillis());
        for (int i = 0; i < 2; i++) {
            assertTrue(cell(editor, i).getCornersRadius() > 0);
            assertEquals(0, Color.alpha(EditorFlow.draw(cell(editor, i)).getPixel(1, 1)));
        }
        EditorFlow.tap(editor.findViewById(R.id.stylesToolsItemsOkImageView));
        EditorFlow.tap(editor.findViewById(R.id.gapButton));
        // A large gap leaves each cell's left edge at x=3 fully transparent at mid-height.
        EditorFlow.tap(slider, slider.getWidth() * 0.9f, 5, android.os.SystemClock.uptimeMillis());
        for (int i = 0; i < 2; i++) {
            SingleImageCollageView cell = cell(editor, i);
            assertEquals(0, Color.alpha(EditorFlow.draw(cell).getPixel(3, cell.getHeight() / 2)));
        }
    }
}
