// Stand-in for Google Mobile Ads 19.x, not the SDK: a filled banner is a plain grey bar.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Loading draws a grey bar whenever an ad unit id is set, where the SDK fetches and shows a real
 * ad.
 */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        request.deliver(adUnitId, () -> {
            removeAllViews();
            View placeholder = new View(getContext());
            placeholder.setBackgroundColor(0xFF607D8B);
            addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, adSize.getHeightInPixels(getContext()));
            adListener.onAdLoaded();
        }, adListener::onAdFailedToLoad);
    }
}
