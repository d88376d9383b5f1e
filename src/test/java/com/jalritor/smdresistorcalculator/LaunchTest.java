/*
 * Checks what a user gets on opening the app from the launcher. The screen must be a portrait
 * calculator with its keypad and display, both ad images and the promo dialog already showing. The
 * toolbar's navigation button must close the screen.
 */
package com.jalritor.smdresistorcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherEntryOpensCalculatorWithPromo() throws Exception {
        // Launching goes through the manifest's launcher entry, so this also checks that the entry
        // names this activity.
        SMDResistorCalcActivity activity = Screen.launch().get();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("Calc", Screen.text(activity, R.id.buttonCalc));
        assertNotNull(activity.findViewById(R.id.dispTextView));
        assertNotNull(activity.findViewById(R.id.imageview_Ad));
        assertNotNull(activity.findViewById(R.id.imageview_Ads_jlcpcb));
        assertTrue(activity.dialog.isShowing());
        assertNotNull(activity.dialog.findViewById(R.id.jlcpcb_app_open));
    }

    @Test
    public void toolbarNavigationClosesScreen() throws Exception {
        SMDResistorCalcActivity activity = Screen.launch().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertFalse(activity.isFinishing());

        // The navigation button is found by its type among the toolbar's children, and clicking
        // each ImageButton there must leave the screen finishing.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }

        assertTrue(activity.isFinishing());
    }
}
