/*
 * Exercises the photo editor's save, share and back paths against the public
 * Pictures/ManHairStyleGallery folder. Each test gets an editor holding a 400x300 red photo from
 * EditorFlow and clicks a button found by its label. It then lets posted work run with
 * EditorFlow.idleFor before checking files on disk, the latest dialog and the intents the editor
 * started. ScreensTest reuses gallery to seed saved photos.
 */
package com.renlazo.manhairstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import app.util.StyleConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAndShareTest {

    /**
     * Folder that saved and shared images land in; the file counts below assume it holds nothing
     * before the click.
     */
    static File gallery() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ManHairStyleGallery");
    }

    /**
     * Checks the share shape: a chooser wrapping an ACTION_SEND whose stream is the given uri and
     * whose text is StyleConstants.SHARE_TEXT.
     */
    private static void assertShares(Intent chooser, Uri uri) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(StyleConstants.SHARE_TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void saveWritesTheEditingAreaAndShowsIt() throws Exception {
        HairStyleEditActivity editor = EditorFlow.editorWithPhoto(400, 300, Color.RED);
        EditorFlow.findButton(editor.getWindow().getDecorView(), "Save").performClick();
        // Runs 600 ms of looper time so the save, and the dialog it opens, finish before the
        // folder is read.
        EditorFlow.idleFor(600);

        File[] saved = gallery().listFiles();
        assertEquals(1, saved.length);
        // The name must be MyManHairStyle plus 8 digits, an underscore and 9 digits, then .jpg.
        assertTrue(saved[0].getName(), saved[0].getName().matches("MyManHairStyle\\d{8}_\\d{9}\\.jpg"));
        Bitmap file = BitmapFactory.decodeFile(saved[0].getPath());
        // The image width matches the editing layout, and the centre pixel must stay strongly red
        // (red over 200, green under 60) despite JPEG loss.
        assertEquals(EditorFlow.editingLayout(editor).getWidth(), file.getWidth());
        int middle = file.getPixel(file.getWidth() / 2, file.getHeight() / 2);
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 60);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView picture = dialog.findViewById(R.id.afterSaveMainImage);
        assertNotNull(picture.getDrawable());
        // The picture has room above the buttons.
        int[] pictureAt = new int[2], shareAt = new int[2];
        picture.getLocationOnScreen(pictureAt);
        dialog.findViewById(R.id.imageButtonShareCollage).getLocationOnScreen(shareAt);
        assertTrue(picture.getHeight() > 0 && pictureAt[1] + picture.getHeight() <= shareAt[1]);
        dialog.findViewById(R.id.imageButtonShareCollage).performClick();
        // Each click queues one started intent, and getNextStartedActivity takes them in order, so
        // share, rate and more-apps are checked one after another.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.getPath().endsWith("/ManHairStyleGallery/" + saved[0].getName()));
        assertShares(chooser, uri);
        dialog.findViewById(R.id.imageButtonRateApp).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.renlazo.manhairstyle",
                shadowOf(editor).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.imageButtonMoreApps).performClick();
        assertTrue(shadowOf(editor).getNextStartedActivity().getDataString().contains("store/search"));
    }

    @Test
    public void shareOverwritesOneFileAndOpensTheChooser() throws Exception {
        HairStyleEditActivity editor = EditorFlow.editorWithPhoto(400, 300, Color.RED);
        // Two rounds: both shares reuse MyManHairStyle_last_shared.jpg, so the folder still holds
        // one file afterwards.
        for (int i = 0; i < 2; i++) {
            EditorFlow.findButton(editor.getWindow().getDecorView(), "Share").performClick();
            EditorFlow.idleFor(600);
            Intent chooser = shadowOf(editor).getNextStartedActivity();
            Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
            assertTrue(uri.getPath().endsWith("/ManHairStyleGallery/MyManHairStyle_last_shared.jpg"));
            assertShares(chooser, uri);
        }
        assertEquals(1, gallery().listFiles().length);
    }

    @Test
    public void backShowsTheExitDialog() throws Exception {
        HairStyleEditActivity editor = EditorFlow.editorWithPhoto(400, 300, Color.RED);
        editor.onBackPressed();
        EditorFlow.idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Stay and Exit stand on the screen.
        for (int id : new int[]{R.id.yesButtonSureToExit, R.id.noButtonSureToExit}) {
            int[] at = new int[2];
            exit.findViewById(id).getLocationOnScreen(at);
            // Each button's bottom edge must fall within the display height in pixels.
            assertTrue(at[1] + exit.findViewById(id).getHeight() <= editor.getResources().getDisplayMetrics().heightPixels);
        }
        // The yes button closes only the dialog and keeps the editor open, while the no button
        // finishes the activity.
        exit.findViewById(R.id.yesButtonSureToExit).performClick();
        assertFalse(exit.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.noButtonSureToExit).performClick();
        assertTrue(editor.isFinishing());
    }
}
