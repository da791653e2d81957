package com.renlazo.manhairstyle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import com.renlazo.manhairstyle.photocollage.CropActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Drives the app the way a person does: from the home screen into the editor, through the camera
 * or gallery and CropActivity.
 */
final class EditorFlow {

    private EditorFlow() {
    }

    /**
     * Makes the shared Pictures folder lie under the external storage root, as on a device
     * (Robolectric keeps the two apart), and lets FileProvider read its root again.
     */
    static void setUpStorage() throws ReflectiveOperationException {
        File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the time pass for the main looper's delayed work, and in real time for timers and
     * background tasks.
     */
    static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    static void writeJpeg(OutputStream out, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    static File writeJpeg(File file, int width, int height, int color) throws IOException {
        file.getParentFile().mkdirs();
        writeJpeg(new FileOutputStream(file), width, height, color);
        return file;
    }

    /** Clicks a home button and starts the editor it opens. */
    static ActivityController<HairStyleEditActivity> openEditorFromHome(String button) throws ReflectiveOperationException {
        setUpStorage();
        Activity home = Robolectric.buildActivity(ManHairStyleHomeActivity.class).setup().get();
        View view = findButton(home.getWindow().getDecorView(), button);
        view.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(HairStyleEditActivity.class, intent).setup();
    }

    static View findButton(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** Answers the camera intent the editor started by writing a photo where it asked. */
    static File answerCamera(Activity editor, int width, int height, int color) throws IOException {
        Intent camera = shadowOf(editor).getNextStartedActivity();
        android.net.Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(android.os.Environment.getExternalStorageDirectory(),
                "Pictures" + uri.getPath().substring("/pictures".length()));
        writeJpeg(file, width, height, color);
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        return file;
    }

    /** Runs the CropActivity the editor started, saves the crop and hands its result back. */
    static CropActivity crop(Activity editor) throws InterruptedException {
        Intent cropIntent = shadowOf(editor).getNextStartedActivity();
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class, cropIntent).setup();
        CropActivity crop = controller.get();
        idleFor(1300);
        crop.save(null);
        for (int i = 0; i < 100 && !crop.isFinishing(); i++) {
            idleFor(50);
        }
        shadowOf(editor).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
        return crop;
    }

    /** Opens the editor on a camera photo of the given size and colour, past the help screen. */
    static HairStyleEditActivity editorWithPhoto(int width, int height, int color) throws Exception {
        HairStyleEditActivity editor = openEditorFromHome("Camera").get();
        answerCamera(editor, width, height, color);
        crop(editor);
        shadowOf(editor).getNextStartedActivity();
        idleFor(200);
        return editor;
    }

    /** A finger put down and lifted at (x, y) of the view. */
    static void tap(View view, float x, float y, long time) {
        touch(view, android.view.MotionEvent.ACTION_DOWN, x, y, time);
        touch(view, android.view.MotionEvent.ACTION_UP, x, y, time + 50);
    }

    static void tap(View view) {
        tap(view, 1, 1, android.os.SystemClock.uptimeMillis());
    }

    static boolean touch(View view, int action, float x, float y, long time) {
        android.view.MotionEvent event = android.view.MotionEvent.obtain(time, time, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    /** The view drawn as the screen shows it. */
    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    static RelativeLayout editingLayout(Activity editor) {
        return (RelativeLayout) editor.findViewById(R.id.editingLayout);
    }

    /** Checks that the editing area lies wholly between the top bar and the tools. */
    static void assertAreaBetweenBars(Activity editor) {
        android.view.ViewGroup screen = editor.findViewById(R.id.threeLayoutViewGroup1);
        View area = editingLayout(editor);
        org.junit.Assert.assertTrue(area.getTop() >= screen.getChildAt(0).getBottom()
                && area.getBottom() <= screen.getChildAt(2).getTop());
    }

    static ManualCollageView mainPhoto(Activity editor) {
        return (ManualCollageView) editingLayout(editor).getChildAt(1);
    }

    static app.collage.CollageView4 editCanvas(Activity editor) {
        return (app.collage.CollageView4) editingLayout(editor).getChildAt(2);
    }

    static app.collage.CollageView4 backgroundCanvas(Activity editor) {
        return (app.collage.CollageView4) editingLayout(editor).getChildAt(0);
    }

    /** The stickers a canvas holds, in drawing order. */
    @SuppressWarnings("unchecked")
    static java.util.List<app.image.Sticker> stickers(app.collage.CollageView4 canvas) throws ReflectiveOperationException {
        java.lang.reflect.Field items = app.collage.CollageView4.class.getDeclaredField("items");
        items.setAccessible(true);
        return (java.util.List<app.image.Sticker>) items.get(canvas);
    }

    /**
     * Opens a bottom-bar picker, checks that each of its items shows its picture, and taps the
     * item at position with a finger held on it for 0.1 s.
     */
    static void pick(Activity editor, int tool, int position) throws InterruptedException {
        tap(editor.findViewById(tool));
        android.view.ViewGroup pager = editor.findViewById(R.id.view_pager);
        // Worker threads decode the pictures.
        boolean shown = false;
        for (int wait = 0; wait < 40 && !shown; wait++) {
            idleFor(50);
            shown = true;
            for (int i = 0; i < pager.getChildCount(); i++) {
                shown &= ((android.widget.ImageView) pager.getChildAt(i)).getDrawable() != null;
            }
        }
        org.junit.Assert.assertTrue(shown);
        java.util.List<View> items = new java.util.ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            items.add(pager.getChildAt(i));
        }
        // Pages stand left to right in the order of their positions.
        items.sort(java.util.Comparator.comparingInt(View::getLeft));
        View item = items.get(position);
        float x = item.getLeft() - pager.getScrollX() + item.getWidth() / 2f;
        long time = android.os.SystemClock.uptimeMillis();
        touch(pager, android.view.MotionEvent.ACTION_DOWN, x, item.getHeight() / 2f, time);
        idleFor(100);
        touch(pager, android.view.MotionEvent.ACTION_UP, x, item.getHeight() / 2f, time + 100);
        idle();
    }
}
