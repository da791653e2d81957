/*
 * Robolectric tests that drive the hair-style editor through getting its main photo: from the home
 * screen's camera or gallery choice, from the editor bar's camera button, and from a double tap on
 * the photo. Each photo goes through the crop screen, and the tests check that the editor then
 * shows exactly the bitmap left in `CropActivity.croppedImage`, compared by identity. They also
 * check that the ratio, rounded-corner and gap tools reshape the editing area and the photo. The
 * static cropped image is shared state, so every check against it must follow the
 * `EditorFlow.crop` call that sets it.
 */
package com.renlazo.manhairstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.renlazo.manhairstyle.photocollage.CropActivity;
import com.renlazo.manhairstyle.photocollage.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPhotoTest {

    @Test
    public void cameraPhotoIsCroppedIntoTheEditor() throws Exception {
        Activity editor = EditorFlow.openEditorFromHome("Camera").get();
        // `peekNextStartedActivity` leaves the intent queued, unlike `getNextStartedActivity`,
        // which consumes it.
        Intent camera = shadowOf(editor).peekNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera must write through the app's file provider, so the authority is pinned to the
        // exact string.
        assertEquals("com.renlazo.manhairstyle.com.renlazo.manhairstyle.provider", output.getAuthority());
        // The actual path is passed as the failure message. The pattern requires a `TP`-prefixed
        // `.jpg` under `CameraPics`.
        assertTrue(output.getPath(), output.getPath().matches("/pictures/ManHairStyleStudio/CameraPics/TP.*\\.jpg"));

        // Answering the camera leaves a 400x300 red photo, and the editor must then start the crop
        // screen with that file's absolute path in the "image" extra.
        File photo = EditorFlow.answerCamera(editor, 400, 300, Color.RED);
        assertEquals(photo.getAbsolutePath(), shadowOf(editor).peekNextStartedActivity().getStringExtra("image"));
        EditorFlow.crop(editor);
        EditorFlow.idle();

        assertNotNull(EditorFlow.mainPhoto(editor).getImage());
        // `==` rather than `equals`: the editor must show the very bitmap the crop screen
        // produced.
        assertTrue(EditorFlow.mainPhoto(editor).getImage().getBitmap() == CropActivity.croppedImage);
        // The help screen follows the first photo. Taking it here consumes it, so the later null
        // check sees only what the second photo starts.
        assertEquals(HelpActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // The editing area takes the photo's proportions.
        EditorFlow.idleFor(200);
        View area = EditorFlow.editingLayout(editor);
        float photoRatio = CropActivity.croppedImage.getWidth() / (float) CropActivity.croppedImage.getHeight();
        // A tolerance of 0.02 absorbs rounding of whole-pixel view sizes.
        assertEquals(photoRatio, area.getWidth() / (float) area.getHeight(), 0.02f);
        EditorFlow.assertAreaBetweenBars(editor);

        // A second photo, from the camera button on the editor's bar, replaces the first; help
        // is not shown again.
        EditorFlow.findButton(editor.getWindow().getDecorView(), "Camera").performClick();
        // The editor bar's camera uses its own request code, which the test pins as 56147.
        assertEquals(56147, shadowOf(editor).peekNextStartedActivityForResult().requestCode);
        EditorFlow.answerCamera(editor, 300, 300, Color.BLUE);
        EditorFlow.crop(editor);
        assertTrue(EditorFlow.mainPhoto(editor).getImage().getBitmap() == CropActivity.croppedImage);
        // Nothing more is started after the second crop, so help is not shown twice.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void galleryPhotoIsCroppedIntoTheEditor() throws Exception {
        Activity editor = EditorFlow.openEditorFromHome("Gallery").get();
        // Consumed here, so `receiveResult` below can be matched against it.
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        EditorFlow.writeJpeg(jpeg, 300, 200, Color.GREEN);
        // The shadow content resolver serves the JPEG bytes for the content URI, standing in for
        // the media store.
        shadowOf(editor.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        String path = shadowOf(editor).peekNextStartedActivity().getStringExtra("image");
        // The editor copies the picked stream to a file of exactly the JPEG's size before
        // cropping.
        assertTrue(path, new File(path).length() == jpeg.size());
        EditorFlow.crop(editor);
        assertTrue(EditorFlow.mainPhoto(editor).getImage().getBitmap() == CropActivity.croppedImage);
    }

    @Test
    public void editorToolsResizeAndRepickThePhoto() throws Exception {
        // `editorWithPhoto` yields an editor already showing a cropped 400x300 red photo.
        HairStyleEditActivity editor = EditorFlow.editorWithPhoto(400, 300, Color.RED);
        View area = EditorFlow.editingLayout(editor);
        ManualCollageView photo = EditorFlow.mainPhoto(editor);

        // The effect button opens the aspect-ratio bar. The ratio buttons are found there by their
        // labels.
        EditorFlow.tap(editor.findViewById(R.id.effectButton));
        EditorFlow.findButton(editor.findViewById(R.id.aspectRatiosLayout), "1:1").performClick();
        EditorFlow.idleFor(200);
        assertEquals(area.getWidth(), area.getHeight());
        EditorFlow.findButton(editor.findViewById(R.id.aspectRatiosLayout), "16:9").performClick();
        EditorFlow.idleFor(200);
        assertEquals(16 / 9f, area.getWidth() / (float) area.getHeight(), 0.02f);
        // Back closes the ratio bar before the style tools are used.
        editor.onBackPressed();

        // Rounded corners, then gap: each shows the white backing where the photo was.
        assertTrue(Color.blue(EditorFlow.draw(photo).getPixel(1, 1)) < 50);
        // Before styling, the photo's corner is red, so blue is low. After rounding, the corner
        // shows white backing (high blue), while the left edge at mid-height is still photo.
        EditorFlow.tap(editor.findViewById(R.id.styleButton));
        EditorFlow.tap(editor.findViewById(R.id.roundedCornersButton));
        View slider = editor.findViewById(R.id.stylesToolsSliderView);
        // Lets the slider be laid out so that its width is nonzero before it is tapped.
        EditorFlow.idleFor(100);
        // A tap at 90% of the slider's width sets a large value.
        EditorFlow.tap(slider, slider.getWidth() * 0.9f, 5, android.os.SystemClock.uptimeMillis());
        assertTrue(photo.getCornersRadius() > 0);
        assertTrue(Color.blue(EditorFlow.draw(photo).getPixel(1, 1)) > 200);
        assertTrue(Color.blue(EditorFlow.draw(photo).getPixel(2, photo.getHeight() / 2)) < 50);
        EditorFlow.tap(editor.findViewById(R.id.stylesToolsItemsOkImageView));
        EditorFlow.tap(editor.findViewById(R.id.gapButton));
        EditorFlow.tap(slider, slider.getWidth() * 0.9f, 5, android.os.SystemClock.uptimeMillis());
        // With a gap, the strip at x=2 becomes white backing as well.
        assertTrue(Color.blue(EditorFlow.draw(photo).getPixel(2, photo.getHeight() / 2)) > 200);

        // A double tap on the photo offers gallery and camera; the picked image, cropped,
        // replaces the photo.
        long time = android.os.SystemClock.uptimeMillis();
        // Two taps 150 ms apart at the area's centre count as a double tap on the photo.
        EditorFlow.tap(area, area.getWidth() / 2f, area.getHeight() / 2f, time);
        EditorFlow.tap(area, area.getWidth() / 2f, area.getHeight() / 2f, time + 150);
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popupGalleryButtonimageView).performClick();
        Intent pick = shadowOf(editor).peekNextStartedActivityForResult().intent;
        // The gallery pick from the popup uses request code 1000. Reading it with `get` consumes
        // the entry.
        assertEquals(1000, shadowOf(editor).getNextStartedActivityForResult().requestCode);
        Uri picked = Uri.fromFile(EditorFlow.writeJpeg(new File(editor.getCacheDir(), "blue.jpg"), 200, 200, Color.BLUE));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // After the pick, the crop screen is started with request code 200.
        assertEquals(200, shadowOf(editor).peekNextStartedActivityForResult().requestCode);
        EditorFlow.crop(editor);
        assertTrue(photo.getImage().getBitmap() == CropActivity.croppedImage);
        assertTrue(Color.blue(EditorFlow.draw(photo).getPixel(photo.getWidth() / 2, photo.getHeight() / 2)) > 200);
    }

    /** On a screen that leaves a little more width than height, each ratio fits the space. */
    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void ratiosFitASpaceWiderThanTall() throws Exception {
        // The `w400dp-h600dp` qualifier fixes the screen size, and `threeLayoutViewGroup1` is the
        // space the area must fit.
        HairStyleEditActivity editor = EditorFlow.editorWithPhoto(400, 300, Color.RED);
        View area = EditorFlow.editingLayout(editor);
        View screen = editor.findViewById(R.id.threeLayoutViewGroup1);
        EditorFlow.tap(editor.findViewById(R.id.effectButton));
        String[] names = {"4:3", "3:4", "16:9", "9:16"};
        float[] ratios = {4 / 3f, 3 / 4f, 16 / 9f, 9 / 16f};
        // For each ratio, the area must not be wider than that space, must stay between the bars,
        // and must match its ratio within 0.02. For example, 16:9 needs width/height near 1.778.
        for (int i = 0; i < names.length; i++) {
            EditorFlow.findButton(editor.findViewById(R.id.aspectRatiosLayout), names[i]).performClick();
            EditorFlow.idleFor(200);
            assertTrue(names[i], area.getWidth() <= screen.getWidth());
            EditorFlow.assertAreaBetweenBars(editor);
            assertEquals(names[i], ratios[i], area.getWidth() / (float) area.getHeight(), 0.02f);
        }
    }
}
