/*
 * Checks screens reached from the home activity and the rate dialog shown on launch. openFromHome
 * clicks a home button by label, reads the intent that click started and builds that activity with
 * it, as if the screen were opened from home. launch rebuilds the home activity after clearing
 * recorded dialogs and returns a dialog only if it is showing. The rate tests depend on the home
 * screen keeping its launch count between builds within one test.
 */
package com.renlazo.manhairstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renlazo.manhairstyle.photocollage.SelectCollageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    private static Activity openFromHome(String button) throws Exception {
        EditorFlow.setUpStorage();
        Activity home = Robolectric.buildActivity(ManHairStyleHomeActivity.class).setup().get();
        EditorFlow.findButton(home.getWindow().getDecorView(), button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The class named in the intent is loaded by reflection and built with the intent itself,
        // so any extras reach the new screen.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void myCollectionListsSavedPhotosNewestFirst() throws Exception {
        Activity empty = openFromHome("My Collection");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyCollectionView).getVisibility());

        // Seeds the gallery with two MyManHairStyle JPEGs plus an other.png that the list must
        // leave out, giving a count of 2.
        File gallery = SaveAndShareTest.gallery();
        File older = EditorFlow.writeJpeg(new File(gallery, "MyManHairStyle1.jpg"), 40, 40, Color.RED);
        File newer = EditorFlow.writeJpeg(new File(gallery, "MyManHairStyle2.jpg"), 40, 40, Color.BLUE);
        EditorFlow.writeJpeg(new File(gallery, "other.png"), 40, 40, Color.GREEN);
        // Explicit modification times make the blue file newer, so newest-first puts it at
        // position 0.
        older.setLastModified(1000000000L);
        newer.setLastModified(2000000000L);

        Activity collection = openFromHome("My Collection");
        assertEquals(View.GONE, collection.findViewById(R.id.emptyCollectionView).getVisibility());
        ListView list = collection.findViewById(R.id.listView1);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is built straight from the adapter; a blue pixel at (20, 20) of the 40x40 image
        // shows the newer file comes first.
        View first = list.getAdapter().getView(0, null, list);
        android.widget.ImageView image = first.findViewById(R.id.inflatedLayoutForMyCollectionImageView1);
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
        assertTrue(Color.blue(shown.getPixel(20, 20)) > 200);

        // Tapping the image opens a preview dialog whose share, rate and more-apps buttons are
        // checked in the order their intents were queued.
        image.performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        preview.findViewById(R.id.imageButtonShareCollage).performClick();
        Intent send = shadowOf(collection).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/MyManHairStyle2.jpg"));
        preview.findViewById(R.id.imageButtonRateApp).performClick();
        assertTrue(shadowOf(collection).getNextStartedActivity().getDataString().endsWith("id=com.renlazo.manhairstyle"));
        preview.findViewById(R.id.imageButtonMoreApps).performClick();
        assertNotNull(shadowOf(collection).getNextStartedActivity());
    }

    @Test
    public void selectCollageScreenSendsItsIntents() throws Exception {
        Activity screen = openFromHome("Rate and share");
        assertTrue(screen instanceof SelectCollageActivity);
        Typeface photo = ((TextView) screen.findViewById(R.id.textViewTitlePhoto)).getTypeface();
        Typeface grid = ((TextView) screen.findViewById(R.id.textViewTitleGrid)).getTypeface();
        // The title fonts must not be the default face, and the photo and grid titles must use
        // different faces.
        assertNotSame(Typeface.DEFAULT, photo);
        assertNotSame(photo, grid);

        EditorFlow.findButton(screen.getWindow().getDecorView(), "Rate app").performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.renlazo.manhairstyle", shadowOf(screen).getNextStartedActivity().getDataString());
        // Until a package named com.android.vending is installed, Rate app opens the web store
        // address; once the shadow package manager lists that package, the same button opens a
        // market: link instead.
        android.content.pm.PackageInfo store = new android.content.pm.PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(screen.getPackageManager()).installPackage(store);
        EditorFlow.findButton(screen.getWindow().getDecorView(), "Rate app").performClick();
        assertEquals("market://details?id=com.renlazo.manhairstyle", shadowOf(screen).getNextStartedActivity().getDataString());
        EditorFlow.findButton(screen.getWindow().getDecorView(), "More apps").performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().contains("search?q=pub:"));
        EditorFlow.findButton(screen.getWindow().getDecorView(), "Share app").performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
    }

    /** Starts the home screen as a launch does; the rate dialog, if it showed. */
    private static Dialog launch() {
        // Clearing ShadowDialog first stops a dialog from an earlier launch being returned for
        // this one.
        ShadowDialog.reset();
        Robolectric.buildActivity(ManHairStyleHomeActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void rateDialogFromTheThirdLaunchUntilAButtonIsPressed() throws Exception {
        // Launches 1 and 2 show nothing, 3 shows the dialog and 4 shows it again. Remind me later
        // on launch 4 silences launches 5 to 9, and the dialog returns on launch 10. No, thanks
        // there keeps it away for the next two launches.
        assertNull(launch());
        assertNull(launch());
        assertNotNull(launch());
        Dialog fourth = launch();
        EditorFlow.findButton(fourth.getWindow().getDecorView(), "Remind me later").performClick();
        for (int i = 1; i < 6; i++) {
            assertNull("launch " + i + " after remind me later", launch());
        }
        Dialog sixth = launch();
        EditorFlow.findButton(sixth.getWindow().getDecorView(), "No, thanks").performClick();
        assertNull(launch());
        assertNull(launch());
    }

    @Test
    public void rateOpensTheStoreAndStopsTheDialog() throws Exception {
        launch();
        launch();
        Dialog third = launch();
        // Rate on the first dialog starts a market: store intent through the application context
        // and keeps the dialog away on launch 4.
        EditorFlow.findButton(third.getWindow().getDecorView(), "Rate Man Hair Style").performClick();
        Intent store = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.renlazo.manhairstyle", store.getDataString());
        assertNull(launch());
    }
}
