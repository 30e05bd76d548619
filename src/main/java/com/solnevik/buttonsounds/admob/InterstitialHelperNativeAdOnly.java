/*
 * Keeps at most one native ad from the AdLoader and, when CallInterstitial is asked for an
 * interstitial, shows that ad's headline in a full-screen dialog. Loads start from
 * LoadAllInterstititalsOnStart, from CallInterstitial when nothing is ready, and from the dialog's
 * close button. nativeAd and isLoading together allow only one request to be pending or one ad to
 * be held at a time. An optional listener hears when the dialog opens and closes.
 */
package com.solnevik.buttonsounds.admob;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.solnevik.buttonsounds.BuildConfig;
import com.solnevik.buttonsounds.InterfaceMain;
import com.solnevik.buttonsounds.R;

/**
 * Shows a native ad full screen in place of an interstitial. One ad is kept loaded; it is used once
 * and the next is loaded when it is closed.
 */
public class InterstitialHelperNativeAdOnly {

    /**
     * Host callbacks: OnNativeOpened runs right after the dialog shows, and InterstitialClosed
     * runs after the close button dismisses it.
     */
    public interface InterstitialHelperInterface {
        void InterstitialClosed();

        void ImageUseInterstitialFinished();

        void OnNativeOpened();
    }

    private final Activity activity;
    /**
     * May stay null; every call site checks it first.
     */
    private InterstitialHelperInterface interstitialHelperInterface;
    /**
     * The one ready ad, or null while none has loaded or once CallInterstitial has taken it.
     */
    private UnifiedNativeAd nativeAd;
    private boolean isLoading = false;

    public InterstitialHelperNativeAdOnly(Activity activity) {
        this.activity = activity;
    }

    public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
        this.interstitialHelperInterface = interstitialHelperInterface;
    }

    public void LoadAllInterstititalsOnStart() {
        loadNativeAd();
    }

    /** Skips when an ad is ready or a load is running, so that requests never stack. */
    private void loadNativeAd() {
        if (nativeAd != null || isLoading) {
            return;
        }
        isLoading = true;
        AdLoader adLoader = new AdLoader.Builder(activity, BuildConfig.AdMob_Native_unified)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        isLoading = false;
                        nativeAd = unifiedNativeAd;
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        // A failed load leaves nativeAd null, so the next CallInterstitial starts
                        // another load and returns false.
                        isLoading = false;
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded native ad full screen and returns true. With none loaded, it starts a load
     * and returns false.
     */
    public boolean CallInterstitial(final Activity activity, String placement) {
        if (nativeAd == null) {
            loadNativeAd();
            return false;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.native_interstitial);
        // Back cannot close the dialog, so the close button alone dismisses it and runs the close
        // steps below.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.native_headline)).setText(nativeAd.getHeadline());
        // Cleared once its headline is read, so this ad is shown only once; the close button
        // starts the next load.
        nativeAd = null;
        dialog.findViewById(R.id.native_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (interstitialHelperInterface != null) {
                    interstitialHelperInterface.InterstitialClosed();
                }
                // Uses the activity passed to this call, which shadows the field, to bring its
                // action bar back.
                if (activity instanceof InterfaceMain) {
                    ((InterfaceMain) activity).showActionBar();
                }
                loadNativeAd();
            }
        });
        dialog.show();
        if (interstitialHelperInterface != null) {
            interstitialHelperInterface.OnNativeOpened();
        }
        return true;
    }
}
