/*
 * Robolectric tests of the editor's overlay tools on the `CollageView4` canvas that lies over the
 * photo. Each picker (men's and women's hair, beards, stickers) adds a `BitmapSticker`. Touch
 * input then selects, drags, scales, turns, pinches and deletes a sticker, while the colour and
 * flip tools change how it draws. The text tool adds `TextSticker`s through a dialog that a double
 * tap reopens. Backgrounds go on a separate canvas behind the photo, and frames go on the edit
 * canvas. A styles panel holds the slider tools. Private helpers synthesise the touches, pinches
 * and dialog input. Most tests first add a sticker and select it, because the later tools act on
 * the selected sticker.
 */
package com.renlazo.manhairstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import app.collage.CollageView4;
import app.image.BitmapSticker;
import app.image.Sticker;
import app.util.StyleConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {

    @Test
    public void eachPickerAddsItsItemsAsStickers() throws Exception {
        HairStyleEditActivity editor = EditorFlow.editorWithPhoto(400, 300, Color.WHITE);
        CollageView4 canvas = EditorFlow.editCanvas(editor);
        // One list reference is kept and expected to grow, so the test relies on it being the
        // canvas's own sticker list.
        List<Sticker> stickers = EditorFlow.stickers(canvas);
        // Tools and thumbnail arrays are paired by index, and each tool's item at position 1 is
        // picked.
        int[] tools = {R.id.hairStyleMenBtn, R.id.hairStyleWomenBtn, R.id.beardStyleBtn, R.id.stickerButton};
        int[][] items = {StyleConstants.MEN_STYLE_THUMBNAILS, StyleConstants.WOMEN_STYLE_THUMBNAILS,
                StyleConstants.BEARD_STYLE_THUMBNAILS, StyleConstants.STICKER_THUMBNAILS};
        for (int t = 0; t < tools.length; t++) {
            EditorFlow.pick(editor, tools[t], 1);
            EditorFlow.idle();
            // Stickers accumulate across tools, so after tool t there are t + 1 of them, with the
            // newest at index t.
            assertEquals(t + 1, stickers.size());
            BitmapSticker added = (BitmapSticker) stickers.get(t);
            // The sticker shows the picked item: its colour at its centre.
            int expected = android.graphics.BitmapFactory.decodeResource(editor.getResources(), items[t][1]).getPixel(60, 60);
            int shown = added.getBitmap().getPixel(added.getBitmap().getWidth() / 2, added.getBitmap().getHeight() / 2);
            assertEquals(expected, shown);
            // Back closes the picker so the next tool's button can be reached.
            editor.onBackPressed();
        }
    }

    /** A finger put down at one point, moved to another and lifted there. */
    private static void drag(CollageView4 canvas, float fromX, float fromY, float toX, float toY) {
        // Sends DOWN, then four MOVEs at quarter steps 20 ms apart, then UP at +100 ms. For
        // example, from (100,100) to (80,112) the moves land at (95,103), (90,106), (85,109) and
        // (80,112).
        long time = android.os.SystemClock.uptimeMillis();
        EditorFlow.touch(canvas, android.view.MotionEvent.ACTION_DOWN, fromX, fromY, time);
        for (int step = 1; step <= 4; step++) {
            EditorFlow.touch(canvas, android.view.MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 4, fromY + (toY - fromY) * step / 4, time + step * 20);
        }
        EditorFlow.touch(canvas, android.view.MotionEvent.ACTION_UP, toX, toY, time + 100);
        // Renders the canvas once the gesture ends.
        EditorFlow.draw(canvas);
    }

    /** Adds a picker's item to the photo, then selects it with a tap; the sticker. */
    private static BitmapSticker selectedSticker(HairStyleEditActivity editor, int tool, int position) throws Exception {
        // Picks the item, closes the picker, and takes sticker 0. This assumes the canvas had no
        // stickers before.
        CollageView4 canvas = EditorFlow.editCanvas(editor);
        EditorFlow.pick(editor, tool, position);
        editor.onBackPressed();
        BitmapSticker sticker = (BitmapSticker) EditorFlow.stickers(canvas).get(0);
        // The canvas is drawn before the tap, and the tap lands on the sticker's centre to select
        // it.
        EditorFlow.draw(canvas);
        EditorFlow.tap(canvas, sticker.getCenterX(), sticker.getCenterY(), android.os.SystemClock.uptimeMillis());
        return sticker;
    }

    @Test
    public void aStickerIsSelectedMovedScaledTurnedAndDeleted() throws Exception {
        HairStyleEditActivity editor = EditorFlow.editorWithPhoto(400, 300, Color.WHITE);
        CollageView4 canvas = EditorFlow.editCanvas(editor);
        BitmapSticker sticker = selectedSticker(editor, R.id.stickerButton, 1);
        assertTrue(sticker.isSelected());
        float centerX = sticker.getCenterX(), centerY = sticker.getCenterY();

        // Dragging from the centre moves the sticker by (-20, +12), within 1 px.
        drag(canvas, centerX, centerY, centerX - 20, centerY + 12);
        assertEquals(centerX - 20, sticker.getCenterX(), 1f);
        assertEquals(centerY + 12, sticker.getCenterY(), 1f);

        int width = sticker.getCurrentWidth();
        // Pulling the scale handle 30 px outward on both axes must widen the sticker.
        drag(canvas, sticker.getScaleHandleX(), sticker.getScaleHandleY(), sticker.getScaleHandleX() + 30, sticker.getScaleHandleY() + 30);
        assertTrue(sticker.getCurrentWidth() > width);

        // Dragging the rotate handle to a point 60 px right and below the centre must turn the
        // sticker more than half a degree.
        drag(canvas, sticker.getRotateHandleX(), sticker.getRotateHandleY(), sticker.getCenterX() + 60, sticker.getCenterY() + 60);
        assertNotEquals(0f, sticker.getRotation(), 0.5f);

        // A 2 px move on the delete handle acts as a press on it and removes the sticker.
        drag(canvas, sticker.getDeleteHandleX(), sticker.getDeleteHandleY(), sticker.getDeleteHandleX() + 2, sticker.getDeleteHandleY() + 2);
        assertTrue(EditorFlow.stickers(canvas).isEmpty());
    }

    /** Two fingers on a sticker, spread apart and turned a quarter turn. */
    @Test
    public void aPinchScalesAndTurnsTheSelectedSticker() throws Exception {
        HairStyleEditActivity editor = EditorFlow.editorWithPhoto(400, 300, Color.WHITE);
        CollageView4 canvas = EditorFlow.editCanvas(editor);
        BitmapSticker sticker = selectedSticker(editor, R.id.stickerButton, 0);
        float x = sticker.getCenterX(), y = sticker.getCenterY();
        int width = sticker.getCurrentWidth();

        long time = android.os.SystemClock.uptimeMillis();
        // Pointer ids 0 and 1 are shared by all the two-finger events.
        android.view.MotionEvent.PointerProperties[] ids = new android.view.MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new android.view.MotionEvent.PointerProperties();
            ids[i].id = i;
        }
        // The first finger goes down alone, as a single-pointer DOWN.
        EditorFlow.touch(canvas, android.view.MotionEvent.ACTION_DOWN, x - 10, y, time);
        // The fingers start 20 px apart on a horizontal line and end 40 px apart on a vertical
        // one. That doubles their distance and turns the line by 90 degrees, which the assertions
        // below expect.
        float[][] start = {{x - 10, y}, {x + 10, y}};
        float[][] end = {{x, y - 20}, {x, y + 20}};
        // Pointer index 1 is encoded above `ACTION_POINTER_INDEX_SHIFT`, marking the second finger
        // as the one going down.
        dispatch(canvas, android.view.MotionEvent.ACTION_POINTER_DOWN | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, start, time + 10);
        dispatch(canvas, android.view.MotionEvent.ACTION_MOVE, ids, end, time + 30);
        // The position after the move is recorded so the lifts can be checked to leave it exactly
        // unchanged.
        float centerAfterPinch = sticker.getPositionX();
        dispatch(canvas, android.view.MotionEvent.ACTION_POINTER_UP | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, end, time + 40);
        EditorFlow.touch(canvas, android.view.MotionEvent.ACTION_UP, x, y - 20, time + 50);

        // The width doubles within 2 px, matching the doubled finger distance.
        assertEquals(width * 2, sticker.getCurrentWidth(), 2);
        assertEquals(90f, sticker.getRotation(), 1f);
        assertEquals(centerAfterPinch, sticker.getPositionX(), 0f);
    }

    /**
     * Builds one two-pointer event with down time 10 ms earlier, no meta or button state,
     * precision 1 and zero device, edge, source and flags, and dispatches it through the canvas's
     * normal touch path.
     */
    private static void dispatch(CollageView4 canvas, int action, android.view.MotionEvent.PointerProperties[] ids, float[][] points, long time) {
        android.view.MotionEvent.PointerCoords[] coords = new android.view.MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            coords[i] = new android.view.MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(time - 10, time, action, 2, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void colourTintsAndFlipMirrorsTheSelectedSticker() throws Exception {
        HairStyleEditActivity editor = EditorFlow.editorWithPhoto(400, 300, Color.WHITE);
        CollageView4 canvas = EditorFlow.editCanvas(editor);
        BitmapSticker sticker = selectedSticker(editor, R.id.hairStyleMenBtn, 0);
        // The pixel under the sticker's centre before tinting.
        int before = EditorFlow.draw(canvas).getPixel((int) sticker.getCenterX(), (int) sticker.getCenterY());

        // The hair colour picker's item 3 tints the selected sticker.
        EditorFlow.pick(editor, R.id.hairColorButton, 3);
        int tinted = EditorFlow.draw(canvas).getPixel((int) sticker.getCenterX(), (int) sticker.getCenterY());
        assertNotEquals(before, tinted);
        // The tint multiplies channels. For example, a red of 200 tinted by a colour whose red is
        // 128 gives 200*128/255 = 100, checked within 2.
        assertEquals(Color.red(before) * Color.red(StyleConstants.HAIR_COLORS[3]) / 255, Color.red(tinted), 2);
        editor.onBackPressed();

        android.graphics.Bitmap unflipped = EditorFlow.draw(canvas);
        EditorFlow.tap(editor.findViewById(R.id.flipButton));
        // The hair style is drawn mirrored, and its shape shows it.
        assertFalse(EditorFlow.draw(canvas).sameAs(unflipped));
        EditorFlow.tap(editor.findViewById(R.id.flipButton));
        assertTrue(EditorFlow.draw(canvas).sameAs(unflipped));
    }

    /** Types into the open text dialog, picks a font and a colour, and presses Done. */
    private static void writeText(String text, int font, int colour) {
        // The dialog opened last is the text dialog the caller opened.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.addeditText)).setText(text);
        // Font and colour views are looked up by name, so font 8 resolves to the id
        // `fontTypetextView8`.
        int fontId = dialog.getContext().getResources().getIdentifier("fontTypetextView" + font, "id", "com.renlazo.manhairstyle");
        int colourId = dialog.getContext().getResources().getIdentifier("dialogSelectColorView" + colour, "id", "com.renlazo.manhairstyle");
        dialog.findViewById(fontId).performClick();
        dialog.findViewById(colourId).performClick();
        dialog.findViewById(R.id.doneButtonLayout).performClick();
        // Done must close the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void textIsAddedAndEditedThroughItsDialog() throws Exception {
        HairStyleEditActivity editor = EditorFlow.editorWithPhoto(400, 300, Color.WHITE);
        CollageView4 canvas = EditorFlow.editCanvas(editor);
        List<Sticker> stickers = EditorFlow.stickers(canvas);

        EditorFlow.tap(editor.findViewById(R.id.textButton));
        // Done with empty text adds no sticker.
        writeText("", 2, 3);
        assertTrue(stickers.isEmpty());

        EditorFlow.tap(editor.findViewById(R.id.textButton));
        writeText("Hi", 8, 3);
        app.image.TextSticker text = (app.image.TextSticker) stickers.get(0);
        assertEquals("Hi", text.getText());
        android.graphics.Bitmap drawn = EditorFlow.draw(canvas);
        // The text shows in the third colour of the dialog (#E53935) somewhere on the canvas.
        boolean red = false;
        for (int x = 0; x < drawn.getWidth() && !red; x += 2) {
            for (int y = 0; y < drawn.getHeight() && !red; y += 2) {
                red = drawn.getPixel(x, y) == 0xFFE53935;
            }
        }
        assertTrue(red);

        // A double tap on it opens the dialog on it, with its font and colour chosen; Done
        // changes it.
        long time = android.os.SystemClock.uptimeMillis();
        // A double tap at the sticker's position reopens the dialog filled with its text, font 8
        // and colour 3.
        EditorFlow.tap(canvas, text.getPositionX(), text.getPositionY(), time);
        EditorFlow.tap(canvas, text.getPositionX(), text.getPositionY(), time + 150);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Hi", ((android.widget.EditText) dialog.findViewById(R.id.addeditText)).getText().toString());
        assertTrue(dialog.findViewById(R.id.fontTypetextView8).isSelected());
        assertTrue(dialog.findViewById(R.id.dialogSelectColorView3).isSelected());
        // Editing changes the same sticker: the count stays 1 and the earlier reference shows the
        // new text.
        writeText("Hello", 4, 6);
        assertEquals(1, stickers.size());
        assertEquals("Hello", text.getText());
    }

    @Test
    public void backgroundsShowBehindThePhoto() throws Exception {
        HairStyleEditActivity editor = EditorFlow.editorWithPhoto(400, 300, Color.WHITE);
        CollageView4 background = EditorFlow.backgroundCanvas(editor);
        ManualCollageView photo = EditorFlow.mainPhoto(editor);
        // Background item 4 draws resource `b1`. The photo's own background becomes colour 0,
        // fully transparent, so the background canvas shows through.
        EditorFlow.pick(editor, R.id.backgroundButton, 4);
        assertTrue(background.hasBackgroundItem());
        assertEquals(0, ((android.graphics.drawable.ColorDrawable) photo.getBackground()).getColor());
        int shown = EditorFlow.draw(background).getPixel(5, 5);
        assertEquals(android.graphics.BitmapFactory.decodeResource(editor.getResources(), R.drawable.b1).getPixel(5, 5), shown);

        // Items 0 and 1 each leave the background canvas with no item, even right after item 4 set
        // one.
        EditorFlow.pick(editor, R.id.backgroundButton, 0);
        assertFalse(background.hasBackgroundItem());
        EditorFlow.pick(editor, R.id.backgroundButton, 4);
        EditorFlow.pick(editor, R.id.backgroundButton, 1);
        assertFalse(background.hasBackgroundItem());

        // Camera: the photo goes through CropActivity (request 100) to the background.
        EditorFlow.pick(editor, R.id.backgroundButton, 2);
        assertEquals(1, org.robolectric.Shadows.shadowOf(editor).peekNextStartedActivityForResult().requestCode);
        // After the camera answers, the crop screen is started with request code 100. Its result
        // becomes the background, green at (2,2).
        EditorFlow.answerCamera(editor, 300, 300, Color.GREEN);
        assertEquals(100, org.robolectric.Shadows.shadowOf(editor).peekNextStartedActivityForResult().requestCode);
        EditorFlow.crop(editor);
        assertTrue(background.hasBackgroundItem());
        assertTrue(Color.green(EditorFlow.draw(background).getPixel(2, 2)) > 200);

        // A background camera that is cancelled leaves a later photo for the photo itself.
        EditorFlow.pick(editor, R.id.backgroundButton, 2);
        android.content.Intent camera = org.robolectric.Shadows.shadowOf(editor).getNextStartedActivity();
        org.robolectric.Shadows.shadowOf(editor).receiveResult(camera, android.app.Activity.RESULT_CANCELED, null);
        EditorFlow.findButton(editor.getWindow().getDecorView(), "Camera").performClick();
        EditorFlow.answerCamera(editor, 300, 300, Color.BLUE);
        EditorFlow.crop(editor);
        assertTrue(photo.getImage().getBitmap() == com.renlazo.manhairstyle.photocollage.CropActivity.croppedImage);
        assertTrue(Color.green(EditorFlow.draw(background).getPixel(2, 2)) > 200);
    }

    @Test
    public void framesDrawOverThePhotoAndF0ResetsThem() throws Exception {
        HairStyleEditActivity editor = EditorFlow.editorWithPhoto(400, 300, Color.WHITE);
        CollageView4 canvas = EditorFlow.editCanvas(editor);
        // Frame item 1 puts resource `f1` on the edit canvas. Its edge pixel at mid-height must
        // match `f1` at (1,60), and the canvas centre must stay fully transparent.
        EditorFlow.pick(editor, R.id.framesButton, 1);
        assertTrue(canvas.hasBackgroundItem());
        int edge = EditorFlow.draw(canvas).getPixel(1, canvas.getHeight() / 2);
        assertEquals(android.graphics.BitmapFactory.decodeResource(editor.getResources(), R.drawable.f1).getPixel(1, 60), edge);
        assertEquals(0, Color.alpha(EditorFlow.draw(canvas).getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2)));
        // Frame item 0 removes the frame.
        EditorFlow.pick(editor, R.id.framesButton, 0);
        assertFalse(canvas.hasBackgroundItem());

        // A ratio change rebuilds no frame that f0 removed, and the canvas still draws.
        editor.onBackPressed();
        EditorFlow.tap(editor.findViewById(R.id.effectButton));
        editor.findViewById(R.id.aspectRatio1x1Layout).performClick();
        // A ratio change waits 1100 ms for the editor to re-lay out. No frame may come back, and
        // drawing must still complete.
        EditorFlow.idleFor(1100);
        assertFalse(canvas.hasBackgroundItem());
        EditorFlow.draw(canvas);
    }

    /** The colour at the middle of an icon (the placeholders are one colour each). */
    private static int iconColour(android.widget.ImageView icon) {
        // The icon must hold a `BitmapDrawable`, otherwise the cast throws.
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void stylesPanelSliderAndBack() throws Exception {
        HairStyleEditActivity editor = EditorFlow.editorWithPhoto(400, 300, Color.WHITE);
        android.view.View tools = editor.findViewById(R.id.toolsParentLayout);
        android.view.View extra = editor.findViewById(R.id.extraToolsParentlayout);
        android.view.View panel = editor.findViewById(R.id.stylesToolsLayout);
        android.view.View slider = editor.findViewById(R.id.stylesToolsItemsLayout);
        android.widget.ImageView icon = editor.findViewById(R.id.stylesToolsItemsIconImageView);

        EditorFlow.tap(editor.findViewById(R.id.styleButton));
        assertEquals(android.view.View.VISIBLE, panel.getVisibility());
        EditorFlow.tap(editor.findViewById(R.id.roundedCornersButton));
        assertEquals(android.view.View.VISIBLE, slider.getVisibility());
        // The panel icon takes the rounded-corner tool's colour, and later the gap tool's colour.
        assertEquals(0xFFF4511E, iconColour(icon));
        // The slider's OK returns to the styles panel and hides the slider.
        EditorFlow.tap(editor.findViewById(R.id.stylesToolsItemsOkImageView));
        assertEquals(android.view.View.VISIBLE, panel.getVisibility());
        assertEquals(android.view.View.GONE, slider.getVisibility());
        EditorFlow.tap(editor.findViewById(R.id.gapButton));
        assertEquals(0xFF00897B, iconColour(icon));
        // `sliderOkButton` closes the whole extra tool area and shows the main tools again.
        EditorFlow.tap(editor.findViewById(R.id.sliderOkButton));
        assertEquals(android.view.View.GONE, extra.getVisibility());
        assertEquals(android.view.View.VISIBLE, tools.getVisibility());

        EditorFlow.tap(editor.findViewById(R.id.styleButton));
        // Back with the styles panel open closes it and keeps the activity running.
        editor.onBackPressed();
        assertEquals(android.view.View.GONE, extra.getVisibility());
        assertFalse(editor.isFinishing());
    }
}
