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

import com.renlazo.manhairstyle.photocollage.CropActivity;
import com.renlazo.manhairstyle.photocollage.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPhotoTest {

    @Test
    public void cameraPhotoIsCroppedIntoTheEditor() throws Exception {
        Activity editor = EditorFlow.openEditorFromHome("Camera").get();
        Intent camera = shadowOf(editor).peekNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.renlazo.manhairstyle.com.renlazo.manhairstyle.provider", output.getAuthority());
        assertTrue(output.getPath(), output.getPath().matches("/pictures/ManHairStyleStudio/CameraPics/TP.*\\.jpg"));

        File photo = EditorFlow.answerCamera(editor, 400, 300, Color.RED);
        assertEquals(photo.getAbsolutePath(), shadowOf(editor).peekNextStartedActivity().getStringExtra("image"));
        EditorFlow.crop(editor);
        EditorFlow.idle();

        assertNotNull(EditorFlow.mainPhoto(editor).getImage());
        assertTrue(EditorFlow.mainPhoto(editor).getImage().getBitmap() == CropActivity.croppedImage);
        assertEquals(HelpActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
