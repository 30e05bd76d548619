/*
 * Checks the remove-ads purchase through MainActivity and BillingUtil: the price published at
 * start, a cancelled flow, a bought flow that a new activity restores, and an acknowledgement the
 * store refuses. Billing answers are posted to the main looper, so each step is followed by
 * idle(). field and idle are static, and AdsTest also uses them.
 */
package com.solnevik.buttonsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The remove-ads purchase, through MainActivity and BillingUtil against the Play Billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private MainActivity activity;

    @Before
    public void start() {
        BillingClient.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * getDeclaredField finds only fields declared on owner's own class, not inherited ones.
     */
    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fires the remove-ads menu item as a tap would, then runs the posted billing callbacks.
     */
    private void removeAds() {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_remove_ads, 0);
        idle();
    }

    private void assertPro(boolean pro) throws Exception {
        assertEquals(pro, field(activity, "isPro"));
        activity.showBanner();
        assertEquals(pro ? View.GONE : View.VISIBLE, activity.findViewById(R.id.banner_container).getVisibility());
    }

    @Test
    public void startPublishesThePriceAndStaysNonPro() throws Exception {
        assertEquals("$1.99", ((LiveData<?>) field(activity, "price")).getValue());
        assertPro(false);
    }

    @Test
    public void removeAdsUnpaidIsCancelled() throws Exception {
        removeAds();
        assertPro(false);
        // Item 1 is the remove-ads entry, in the order MainActivityTest checks; it stays visible
        // while not pro.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().getItem(1).isVisible());
    }

    @Test
    public void purchaseMakesProAndIsRestoredAtTheNextStart() throws Exception {
        BillingClient.buyNextFlow();
        removeAds();
        assertPro(true);
        assertFalse(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().getItem(1).isVisible());

        ((BillingUtil) field(activity, "billingUtil")).purchasedItems();
        idle();
        assertEquals(1, ShadowLog.getLogsForTag("purchasedSub123").size());

        // A new activity with a new client still sees the item, because the store's owned list is
        // static and only reset() in start() empties it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertPro(true);
    }

    @Test
    public void refusedAcknowledgementLeavesNonPro() throws Exception {
        ((BillingUtil) field(activity, "billingUtil")).handlePurchase(new Purchase(BuildConfig.article_id, "forged"));
        idle();
        assertPro(false);
    }
}
