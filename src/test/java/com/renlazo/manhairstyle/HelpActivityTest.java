/*
 * Drives the help screen through its two pages under Robolectric: the first page shows alone, back
 * leaves it open, Next reveals the second page, and Skip on that page finishes the activity.
 */
package com.renlazo.manhairstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.renlazo.manhairstyle.photocollage.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void pageOneThenPageTwoThenSkip() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        View first = help.findViewById(R.id.layoutPage1);
        View second = help.findViewById(R.id.layoutPage2);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());

        // Back on the first page must leave the activity running, so moving on goes through the
        // page buttons.
        help.onBackPressed();
        assertFalse(help.isFinishing());

        EditorFlow.findButton(first, "Next").performClick();
        assertEquals(View.VISIBLE, second.getVisibility());
        EditorFlow.findButton(second, "Skip").performClick();
        assertTrue(help.isFinishing());
    }
}
