// Stand-in for Google Mobile Ads 19.x, not the SDK: show() reports opened, then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads succeed whenever an ad unit id is set, and show displays nothing and posts the close at
 * once, unlike the SDK's full-screen ad.
 */
public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loading = false;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        request.deliver(adUnitId, () -> {
            loading = false;
            loaded = true;
            adListener.onAdLoaded();
        }, code -> {
            loading = false;
            adListener.onAdFailedToLoad(code);
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        adListener.onAdOpened();
        new Handler(Looper.getMainLooper()).post(adListener::onAdClosed);
    }
}
