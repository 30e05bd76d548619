/*
 * Drives MainActivity under Robolectric to check the banner, the interstitial time gate, the
 * fallback from native to standard interstitial, the app-open ad after Home, and that a purchase
 * stops full-screen ads. Before each test, billing is reset, App.isHome is cleared, and
 * MainActivity's static waitTime and adsCount are zeroed, so no state carries over between tests.
 * gateOpen forces the gate through lastTime, and idle() runs posted main-looper work so ad and
 * billing callbacks arrive.
 */
package com.solnevik.buttonsounds;

import static com.solnevik.buttonsounds.BillingTest.field;
import static com.solnevik.buttonsounds.BillingTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Banner, interstitials and the app-open ad, through MainActivity against the Mobile Ads stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        BillingClient.reset();
        App.isHome = false;
        // The gate's state is static: start it as at class load.
        Field waitTime = MainActivity.class.getDeclaredField("waitTime");
        Field adsCount = MainActivity.class.getDeclaredField("adsCount");
        waitTime.setAccessible(true);
        adsCount.setAccessible(true);
        waitTime.setLong(null, 0);
        adsCount.setInt(null, 0);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static void gateOpen(boolean open) {
        // 0 opens the time gate and Long.MAX_VALUE keeps it shut, as the tests below rely on.
        MainActivity.lastTime = open ? 0 : Long.MAX_VALUE;
    }

    @Test
    public void bannerShowsOnlyAfterALoad() {
        LinearLayout container = activity.findViewById(R.id.banner_container);
        AdView adView = (AdView) container.getChildAt(0);
        assertEquals(1, adView.getChildCount());
        activity.hideBanner();
        activity.showBanner();
        assertEquals(View.VISIBLE, container.getVisibility());

        // Once this load with an empty ad unit id has run on the looper, showBanner leaves the
        // container GONE instead of VISIBLE.
        adView.setAdUnitId("");
        adView.loadAd(new AdRequest.Builder().build());
        idle();
        activity.hideBanner();
        activity.showBanner();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void isTimePassesFirstThenAfter40sThenEvery60s() {
        // Worked sequence: a lastTime 1 ms back passes the first time, and an immediate repeat
        // fails. 40,001 ms back then passes once, but the same gap fails on the next call, which
        // needs more than 60,000 ms.
        MainActivity.lastTime = System.currentTimeMillis() - 1;
        assertTrue(activity.isTime());
        assertFalse(activity.isTime());
        MainActivity.lastTime = System.currentTimeMillis() - 40_001;
        assertTrue(activity.isTime());
        MainActivity.lastTime = System.currentTimeMillis() - 40_001;
        assertFalse(activity.isTime());
        MainActivity.lastTime = System.currentTimeMillis() - 60_001;
        assertTrue(activity.isTime());
    }

    @Test
    public void nativeAdShowsAndClosesThenTheStandardOneStandsIn() throws Exception {
        // The native ad was loaded during setup, so with the gate open showInterstitial opens its
        // dialog and hides the action bar.
        gateOpen(true);
        activity.showInterstitial();
        assertFalse(activity.getSupportActionBar().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Native ad (stand-in)", ((TextView) dialog.findViewById(R.id.native_headline)).getText().toString());

        dialog.findViewById(R.id.native_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.getSupportActionBar().isShowing());

        // The next native ad is still loading: the standard interstitial is shown instead.
        InterstitialAd interstitialAd = (InterstitialAd) field(activity, "interstitialAd");
        assertTrue(interstitialAd.isLoaded());
        activity.isNative = true;
        gateOpen(true);
        activity.showInterstitial();
        // The standard ad was used up by this call, and idle() lets its reload finish; the latest
        // dialog is still the old one.
        assertFalse(interstitialAd.isLoaded());
        assertTrue(activity.getSupportActionBar().isShowing());
        idle();
        assertTrue(interstitialAd.isLoaded());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    /**
     * With the gate shut, no interstitial appears. The close-system-dialogs broadcast then carries
     * the given reason, and pause/resume acts as the return to the app.
     */
    private void homeAndBack(String reason) {
        gateOpen(false);
        activity.showInterstitial();
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        idle();
        controller.pause().resume();
    }

    @Test
    public void appOpenAdAfterHomeOnly() {
        // recentapps is not homekey, so App.isHome stays false and no app-open ad dialog appears.
        homeAndBack("recentapps");
        assertNull(ShadowDialog.getLatestDialog());

        homeAndBack("homekey");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Showing the ad cleared the flag, so the next return needs another Home press.
        assertFalse(App.isHome);
    }

    @Test
    public void proUserSeesNoInterstitialNorAppOpenAd() throws Exception {
        // buyNextFlow makes purchaseArticle's flow end bought, and idle() delivers the purchase so
        // the activity turns pro.
        BillingClient.buyNextFlow();
        ((BillingUtil) field(activity, "billingUtil")).purchaseArticle();
        idle();
        gateOpen(true);
        activity.showInterstitial();
        assertTrue(activity.getSupportActionBar().isShowing());
        // The standard interstitial is still loaded, so none was consumed.
        assertTrue(((InterstitialAd) field(activity, "interstitialAd")).isLoaded());

        homeAndBack("homekey");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
