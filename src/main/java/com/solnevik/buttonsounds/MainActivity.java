/*
 * Hosts the navigation drawer and fragments, owns the one BillingUtil instance, and runs banner,
 * interstitial and app-open ads that a purchase switches off. onCreate attaches the billing
 * observers before initInAppBilling; both the connection path and the purchase path end in
 * finishPurshase, which sets isPro, hides the remove-ads menu item and hides the banner. Fragments
 * drive the shared UI through the InterfaceMain methods for the drawer, action bar, banner and
 * interstitial. Interstitials are rate-limited by isTime through static fields that outlive the
 * activity, and alternate between the native helper and the standard interstitial via isNative.
 */
package com.solnevik.buttonsounds;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.solnevik.buttonsounds.admob.InterstitialHelperNativeAdOnly;

public class MainActivity extends AppCompatActivity implements InterfaceMain {


    private NavController navController;
    private Toolbar toolbar;
    private AppBarConfiguration mAppBarConfiguration;
    private DrawerLayout drawer;
    private AdView mAdView;
    /**
     * Records whether the last banner load succeeded; showBanner reads it.
     */
    private boolean isLoadedBanner = false;
    private InterstitialAd interstitialAd;
    /**
     * Set true by finishPurshase and never reset; it gates the menu item, the banner,
     * interstitials and app-open ads.
     */
    private boolean isPro = false;
    /**
     * Chooses which interstitial source is tried first; it flips after every call that isTime
     * allows.
     */
    boolean isNative = true;
    private InterstitialHelperNativeAdOnly interstitialHelperNativeAdOnly;
    /**
     * Becomes true on the first showInterstitial call; onResume shows an app-open ad only after
     * that.
     */
    boolean openApp = false;
    /**
     * Static, so the ad interval carries across activity re-creation; it starts when the class
     * loads.
     */
    public static long lastTime = System.currentTimeMillis();
    /**
     * Zero before the first ad, then 40 seconds, then 60 seconds; see isTime.
     */
    private static long waitTime = 0;
    private static int adsCount = 0;
    private LiveData<Boolean> isBillingConnected;
    private LiveData<Boolean> isPurshased;
    private LiveData<String> price;
    private  BillingUtil billingUtil;
    private MenuItem nav_pro_item;
    /**
     * Registered in onCreate and unregistered in onDestroy, so both calls must stay paired.
     */
    private InnerRecevier innerReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        billingUtil = new BillingUtil(this);
        isPurshased = billingUtil.isPurshased();
        // A purchase acknowledged during this session arrives here and switches the app to pro.
        isPurshased.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean){
                    finishPurshase();
                }
            }
        });
        isBillingConnected = billingUtil.isConnected;
        // When setup succeeds, the price query starts and the cached purchases are checked, so a
        // product bought earlier also switches the app to pro.
        isBillingConnected.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    Log.e("billingTest123", "onChanged: connected success");
                    billingUtil.showAllItems(null, null, null);
                    if (billingUtil.checkPurshased()){
                        finishPurshase();
                    }
                }
            }
        });
        price = billingUtil.getPrice();
        price.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {


            }
        });
        // Runs after the observers are attached, and before any menu action can reach
        // purchaseArticle, which needs the client to exist.
        billingUtil.initInAppBilling();




        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home)
                .setDrawerLayout(drawer)
                .build();
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // The window background and status-bar colour are applied only on API 21 and later, where
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            Drawable background = this.getResources().getDrawable(R.drawable.background);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setBackgroundDrawable(background);
            drawer.setStatusBarBackgroundColor(Color.parseColor("#20111111"));
        }
        // The drawer starts locked closed with no home icon; showActionBar restores this same
        // state.
        lockDrawer();
        toolbar.setNavigationIcon(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        initAds();


        innerReceiver = new InnerRecevier();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Listens for ACTION_CLOSE_SYSTEM_DIALOGS for as long as the activity lives.
        registerReceiver(innerReceiver, intentFilter);

    }


    /**
     * Each handled item returns true so the event is consumed; unknown ids fall through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_more_apps:
                moreApps();
                return true;
            case R.id.action_rate:
                rateApp();
                return true;
            case R.id.action_settings:
                navController.navigate(R.id.action_nav_settings);
                return true;
            case R.id.action_remove_ads:
                removeAds();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Tries the store app through the market scheme first; if no activity handles it, the web
     * search page opens instead.
     */
    private void moreApps() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://search?q=pub:Demo+Apps+Team"));
            startActivity(i);

        } catch (ActivityNotFoundException anfe) {
            Intent i1 = new Intent(Intent.ACTION_VIEW);
            i1.setData(Uri.parse("http://play.google.com/store/search?q=pub:Demo+Apps+Team"));
            startActivity(i1);

        }
    }

    /**
     * Builds the store details page from the running package name, so it follows whatever id the
     * build installs under.
     */
    private void rateApp() {
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + this.getApplicationContext().getPackageName()));
        startActivity(webIntent);
    }

    /**
     * The result is not known here; it arrives later through the isPurshased observer.
     */
    private void removeAds() {
        billingUtil.purchaseArticle();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The second item of R.menu.main is treated as the pro item; it is hidden at once if isPro
        // is already true.
        nav_pro_item = menu.getItem(1);
        nav_pro_item.setVisible(!isPro);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }


    @Override
    public void lockDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void unlockDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    /**
     * Showing the bar also relocks the drawer and clears the navigation icon, so showInterstitial
     * can call it after hideActionBar to restore the home layout.
     */
    @Override
    public void showActionBar() {
        getSupportActionBar().show();
        lockDrawer();
        toolbar.setNavigationIcon(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    private void initAds() {
        // MobileAds is initialised with the app key before any ad object loads; the native helper,
        // the interstitial and the banner are then set up in that order.
        MobileAds.initialize(this, BuildConfig.AdMob_key);
        setInterstitialHelper();
        setInterstitialAd();
        setBaner();
    }

    private void setInterstitialHelper() {
        interstitialHelperNativeAdOnly = new InterstitialHelperNativeAdOnly(this);
        interstitialHelperNativeAdOnly.setInterstitialHelperInterface(new InterstitialHelperNativeAdOnly.InterstitialHelperInterface() {
            @Override
            public void InterstitialClosed() {
            }

            @Override
            public void ImageUseInterstitialFinished() {

            }

            @Override
            public void OnNativeOpened() {

            }
        });
        // Preloads the helper's ads at start so a later CallInterstitial can succeed.
        interstitialHelperNativeAdOnly.LoadAllInterstititalsOnStart();
    }

    private void setInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(BuildConfig.AdMob_Interstitial);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("InterstitialListener", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdClosed() {
                // Reloads after each close so a fresh ad is ready for the next showInterstitial.
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();

    }

    private void loadInterstitialAd() {
        // Skips a request while one is loading or an ad is already waiting, which prevents
        // duplicate loads from showInterstitial and onAdClosed.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Adds a full-width banner to the container and loads it once; the listener records the
     * outcome in isLoadedBanner for showBanner.
     */
    private void setBaner() {
        LinearLayout adContainer = findViewById(R.id.banner_container);
        mAdView = new AdView(this);
        mAdView.setAdUnitId(BuildConfig.AdMob_Banner);
        AdSize adSize = getAdSize();
        mAdView.setAdSize(adSize);
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        adContainer.addView(mAdView, adParams);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                isLoadedBanner = true;

            }

            @Override
            public void onAdFailedToLoad(int i) {
                isLoadedBanner = false;
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });


        mAdView.loadAd(new AdRequest.Builder().build());
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Adaptive banners take width in dp, for example 1080 px at density 3.0 gives 360 dp; the
        // cast drops any fraction.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void hideBanner() {
        findViewById(R.id.banner_container).setVisibility(View.GONE);
    }

    @Override
    public void showBanner() {

        // The container is shown only after a banner has loaded and never to a pro user. A failed
        // load keeps it hidden.
        if (isLoadedBanner && !isPro) {
            findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
        }
    }

    /*
     * showInterstitial Ad in any time on the app
     */
    @Override
    public void showInterstitial() {
        openApp = true;
        Log.e("nativeTest123", "showInterstitial: origin");
        // isTime runs first, so an allowed slot is used up and the clock restarts even when isPro
        // is true.
        if (isTime() && isPro == false) {
            // Native path: the bar is hidden for the helper's ad; if the helper shows nothing, the
            // standard interstitial is shown or reloaded and the bar is restored, otherwise the
            // bar stays hidden here.
            if (isNative) {
                hideActionBar();
                if (!interstitialHelperNativeAdOnly.CallInterstitial(this, "not used")) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        loadInterstitialAd();
                    }
                    showActionBar();
                }
            } else {
                // Standard path: without a loaded interstitial, one is requested and the native
                // helper is tried instead, with the bar restored if that also shows nothing.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    showActionBar();
                } else {
                    loadInterstitialAd();
                    hideActionBar();

                    if (!interstitialHelperNativeAdOnly.CallInterstitial(this, "not used"))
                        showActionBar();
                }
            }

            // Flips only on allowed calls, so the first source tried alternates native, standard,
            // native across them.
            isNative = !isNative;
        }
    }


    /**
     * Allows an ad once more than waitTime ms have passed since lastTime, then restarts the clock
     * and raises the wait. Trace: the first call passes with waitTime 0 and sets adsCount 1 and
     * waitTime 40000; the next needs over 40 s and sets adsCount 2 and waitTime 60000; every later
     * call needs over 60 s.
     */
    public boolean isTime() {

        if (System.currentTimeMillis() - lastTime > waitTime) {
            lastTime = System.currentTimeMillis();
            adsCount++;
            if (adsCount > 1)
                waitTime = 60 * 1000;
            else if (adsCount > 0)
                waitTime = 40 * 1000;
            return true;
        }
        return false;
    }

    /**
     * Both billing observers can call this, so it may run more than once. If the menu is not
     * inflated yet, onCreateOptionsMenu hides the item.
     */
    private void finishPurshase(){
        isPro=true;
        if (nav_pro_item!=null)
            nav_pro_item.setVisible(false);
        hideBanner();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver from onCreate before the activity is torn down, so it is not
        // left registered.
        unregisterReceiver(innerReceiver);
        super.onDestroy();
    }

    /*
     * showAppOpen Ad in the MainActivity
     */

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("openApp", "onResume: " + App.isHome);
        // The app-open ad shows only for a non-pro user, after showInterstitial has run once, and
        // while App.isHome is true.
        if (!isPro && openApp && App.isHome) {
            Log.e("openApp", "onResume: 2");
            App.appOpenManager.showAdIfAvailable();
        }
    }


}
