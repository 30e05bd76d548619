/*
 * Builds MainActivity under Robolectric before each test and checks the starting screen and the
 * toolbar menu. It covers the title, the locked drawer, the window background, the order of the
 * four items, and where More apps, Rate and Settings lead. Started intents are read back from the
 * shadow activity, not launched.
 */
package com.solnevik.buttonsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screen and its menu, through MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private Toolbar toolbar;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        toolbar = activity.findViewById(R.id.toolbar);
    }

    @Test
    public void startsOnHomeWithLockedDrawerAndBackground() {
        // Robolectric uses the manifest's application class, so this confirms App is the declared
        // one.
        assertSame(App.class, activity.getApplication().getClass());
        assertEquals("Home", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Home", toolbar.getTitle().toString());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        assertNull(toolbar.getNavigationIcon());
        // Compared by the resource id that Robolectric records for the drawable it created.
        assertEquals(R.drawable.background,
                shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId());
    }

    @Test
    public void menuHasItsFourItems() {
        Menu menu = toolbar.getMenu();
        // The order matters: BillingTest reads item 1 as remove-ads.
        assertEquals(4, menu.size());
        int[] ids = {R.id.action_more_apps, R.id.action_remove_ads, R.id.action_rate, R.id.action_settings};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], menu.getItem(i).getItemId());
        }
    }

    @Test
    public void moreAppsOpensTheStoreOrElseTheWebSearch() {
        toolbar.getMenu().performIdentifierAction(R.id.action_more_apps, 0);
        // Activity checking is still off, so the market: intent is recorded as started even though
        // nothing handles it.
        assertEquals("market://search?q=pub:Demo+Apps+Team",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // No app handles market: now, only a browser handles http:.
        shadowOf(activity.getApplication()).checkActivities(true);
        // The package manager needs activityInfo with package and class names to resolve an intent
        // to this entry.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registered for exactly this URI, so the fallback must build the same search address to
        // be started.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/search?q=pub:Demo+Apps+Team")), browser);
        toolbar.getMenu().performIdentifierAction(R.id.action_more_apps, 0);
        assertEquals("http://play.google.com/store/search?q=pub:Demo+Apps+Team",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateOpensTheAppsStorePage() {
        toolbar.getMenu().performIdentifierAction(R.id.action_rate, 0);
        // Compared as a Uri built from the app's own application id.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void settingsShowsWithUpArrowAndUpComesHome() {
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        assertEquals("Settings", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());

        // Calling onSupportNavigateUp directly acts as a tap on the up arrow and must bring back
        // Home.
        activity.onSupportNavigateUp();
        assertEquals("Home", toolbar.getTitle().toString());
    }
}
