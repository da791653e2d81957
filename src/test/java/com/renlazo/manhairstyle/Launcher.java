/*
 * Runs the splash flow through SplashActivityTest.runSplash, then builds whatever activity class
 * the resulting intent names, passing it that same intent, and dumps its window. The decor view
 * tree is printed depth-first by print, then drawn into an ARGB_8888 bitmap sized to the laid-out
 * root; NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.renlazo.manhairstyle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app at its launcher activity, lets the splash fill complete, then prints the screen it
 * opens with its views and saves a PNG of it as target/screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // runSplash yields null when the splash starts nothing in time, and getComponent then
        // throws and ends the run.
        Intent next = SplashActivityTest.runSplash();
        System.out.println("SplashActivity opened " + next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        View root = screen.getWindow().getDecorView();
        print(root, "");
        // setup() has already measured and laid out the root, so its width and height set the
        // image size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    /**
     * Prints one line per view and indents each level by two more spaces. A line holds the class
     * name, then the id's resource entry name (or the raw number when the id has no entry), quoted
     * text for a TextView, and a hidden mark for any view that is not VISIBLE.
     */
    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                line += " #" + view.getId();
            }
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
