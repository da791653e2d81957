/*
 * Tests the splash screen and the application's ad hook. runSplash steps the splash until it
 * starts an activity, which must be the home screen. showAd must call back onAdDismissed once the
 * main looper has run.
 */
package com.renlazo.manhairstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Runs the splash screen until its fill completes; returns the activity it starts. */
    static Intent runSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls up to 200 times with 50 ms real sleeps, about 10 seconds, idling the main looper
        // each time so posted work advances; the first started intent ends the wait, otherwise
        // null comes back.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void fillCompletesAndOpensHome() throws Exception {
        Intent next = runSplash();
        assertNotNull("the splash fill never completed", next);
        assertEquals(ManHairStyleHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void showAdTellsTheCallerWhenThereIsNoAdToShow() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-element array lets the anonymous callback record the call, since captured locals
        // must be effectively final.
        final boolean[] dismissed = {false};
        ((MyApplication) splash.getApplication()).showAd(splash, new MyApplication.AdCallback() {
            @Override
            public void onAdDismissed() {
                dismissed[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dismissed[0]);
    }
}
