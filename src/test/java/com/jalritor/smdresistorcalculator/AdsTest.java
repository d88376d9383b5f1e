/*
 * Drives the calculator screen under Robolectric to check its ads and dialogs. Clicks on the ad
 * images must open ACTION_VIEW intents for the StaticValue links, and each promo dialog must close
 * on its skip controls or on a timer. The exit dialog shown on back depends on whether a network
 * is connected. Each test starts from a fresh launch, and some launch a second screen to check
 * another closing path on fresh dialogs. Timed cases advance the main looper's clock with idleFor
 * instead of waiting, except the click report, which is polled in real time.
 */
package com.jalritor.smdresistorcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Kept so destroyCancelsDialogsAndResetsCounter can drive the lifecycle on past setup.
     */
    private ActivityController<SMDResistorCalcActivity> controller;
    private SMDResistorCalcActivity activity;

    @Before
    public void launch() throws Exception {
        controller = Screen.launch();
        activity = controller.get();
    }

    /**
     * Takes the next intent the activity started, so each call consumes one; with none started,
     * the returned null makes the next line throw a NullPointerException.
     */
    private void assertOpened(String link) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
    }

    /**
     * Advances the main looper's clock and runs each posted task that falls due, so idleFor(12)
     * then idleFor(1) reaches the 13 s mark.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Calls the WebView's client as the WebView does when its page starts loading. */
    private static WebView startPage(Dialog dialog, int webViewId) {
        WebView webView = dialog.findViewById(webViewId);
        // Passes the last URL loaded into the WebView, so the client sees the page the dialog
        // asked for; the dialogs below change only after this call.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
        return webView;
    }

    @Test
    public void pcbWayAdOpensLinkAndReportsClick() throws Exception {
        activity.findViewById(R.id.imageview_Ad).performClick();

        assertOpened(StaticValue.PCBWAY_AD_LINK);
        // The click report's result comes back asynchronously, so the loop waits in real time for
        // up to 30 s, sleeping 100 ms and draining the main looper each pass, until the failure
        // callback's log line appears; the test expects that failure path.
        long end = System.currentTimeMillis() + 30000;
        boolean logged = false;
        while (!logged && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            logged = ShadowLog.getLogsForTag("SMDResistorCalcActivity").stream()
                    .anyMatch(log -> log.msg.startsWith("onFailure: pcbWay icd ad click"));
        }
        assertTrue(logged);
    }

    @Test
    public void jlcpcbAdOpensLink() {
        activity.findViewById(R.id.imageview_Ads_jlcpcb).performClick();

        assertOpened(StaticValue.NEW_JLCPCB_MAY21);
    }

    @Test
    public void jlcpcbPromoDialog() throws Exception {
        Dialog promo = activity.dialog;
        promo.findViewById(R.id.jlcpcb_app_open).performClick();
        assertOpened(StaticValue.NEW_JLCPCB_MAY21);
        // From here, starting an activity that nothing resolves throws, so the second click takes
        // the no-browser path and shows its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        promo.findViewById(R.id.jlcpcb_app_open).performClick();
        assertEquals(" You don't have any browser to open web page", ShadowToast.getTextOfLatestToast());

        // Each skip control is tried on its own screen, since the first one dismisses the dialog.
        promo.findViewById(R.id.skipid_open).performClick();
        assertFalse(promo.isShowing());
        promo = Screen.launch().get().dialog;
        promo.findViewById(R.id.skip_button_id_open).performClick();
        assertFalse(promo.isShowing());

        promo = Screen.launch().get().dialog;
        // The promo is still up at 12 s of looper time and gone by 13 s.
        idleFor(12);
        assertTrue(promo.isShowing());
        idleFor(1);
        assertFalse(promo.isShowing());
    }

    @Test
    public void backWithNetworkShowsExitDialog() throws Exception {
        activity.onBackPressed();
        Dialog exit = activity.dialogExit;
        View skip = exit.findViewById(R.id.skipid);
        View exitButton = exit.findViewById(R.id.exit_button);
        assertTrue(exit.isShowing());
        assertFalse(activity.isFinishing());
        // The exit button stays hidden until the ad page starts loading.
        assertEquals(View.GONE, exitButton.getVisibility());

        WebView page = startPage(exit, R.id.web_view_Ad);
        assertEquals(StaticValue.PCBWAY_AD_LINK, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(View.VISIBLE, exitButton.getVisibility());
        // A single ACTION_UP on the WebView counts as a tap on the ad.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertOpened(StaticValue.PCBWAY_AD_LINK);

        exitButton.performClick();
        assertFalse(exit.isShowing());
        assertTrue(activity.isFinishing());

        // A second screen checks that skip, like the exit button, finishes the activity.
        SMDResistorCalcActivity other = Screen.launch().get();
        other.onBackPressed();
        startPage(other.dialogExit, R.id.web_view_Ad);
        other.dialogExit.findViewById(R.id.skipid).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void backWithoutNetworkCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks every network the connectivity service reports as disconnected, so the screen sees
        // no connection.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }

        activity.onBackPressed();

        // With no network, back finishes the screen at once and the exit dialog is never built.
        assertNull(activity.dialogExit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pcbWayPromoAfterFiftySeconds() throws Exception {
        // The dialog does not exist at 49 s and is built at 50 s, still hidden; it shows only once
        // its page starts loading, then closes itself 60 s later.
        idleFor(49);
        assertNull(activity.dialogPCBAppOpen);
        idleFor(1);
        Dialog promo = activity.dialogPCBAppOpen;
        assertFalse(promo.isShowing());

        WebView page = startPage(promo, R.id.web_view_Ad_open);
        assertEquals(StaticValue.PCBWAY_AD_LINK, shadowOf(page).getLastLoadedUrl());
        assertTrue(promo.isShowing());
        idleFor(59);
        assertTrue(promo.isShowing());
        idleFor(1);
        assertFalse(promo.isShowing());

        // A fresh screen checks the skip control on this dialog.
        SMDResistorCalcActivity other = Screen.launch().get();
        idleFor(50);
        startPage(other.dialogPCBAppOpen, R.id.web_view_Ad_open);
        other.dialogPCBAppOpen.findViewById(R.id.skipid_open).performClick();
        assertFalse(other.dialogPCBAppOpen.isShowing());
    }

    @Test
    public void destroyCancelsDialogsAndResetsCounter() {
        assertTrue(activity.dialog.isShowing());
        // StaticValue.timetoshowdialog is static and shared by every screen; launching raises it
        // above zero, and destroy sets it back to 0.
        assertTrue(StaticValue.timetoshowdialog > 0);

        controller.pause().stop().destroy();

        assertFalse(activity.dialog.isShowing());
        assertEquals(0, StaticValue.timetoshowdialog);
    }
}
