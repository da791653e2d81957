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
        List<Sticker> stickers = EditorFlow.stickers(canvas);
        int[] tools = {R.id.hairStyleMenBtn, R.id.hairStyleWomenBtn, R.id.beardStyleBtn, R.id.stickerButton};
        int[][] items = {StyleConstants.MEN_STYLE_THUMBNAILS, StyleConstants.WOMEN_STYLE_THUMBNAILS,
                StyleConstants.BEARD_STYLE_THUMBNAILS, StyleConstants.STICKER_THUMBNAILS};
        for (int t = 0; t < tools.length; t++) {
            EditorFlow.pick(editor, tools[t], 1);
            EditorFlow.idle();
            assertEquals(t + 1, stickers.size());
            BitmapSticker added = (BitmapSticker) stickers.get(t);
            // The sticker shows the picked item: its colour at its centre.
            int expected = android.graphics.BitmapFactory.decodeResource(editor.getResources(), items[t][1]).getPixel(60, 60);
            int shown = added.getBitmap().getPixel(added.getBitmap().getWidth() / 2, added.getBitmap().getHeight() / 2);
            assertEquals(expected, shown);
            editor.onBackPressed();
        }
    }
}
