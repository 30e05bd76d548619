// Stand-in for Google Mobile Ads 19.x, not the SDK (see README).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.IntConsumer;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /**
     * The stand-in's own load, not an SDK member: on the main thread, posted, it fills when an ad
     * unit id is set and fails with ERROR_CODE_INVALID_REQUEST when it is empty.
     */
    public void deliver(final String adUnitId, final Runnable filled, final IntConsumer failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                failed.accept(ERROR_CODE_INVALID_REQUEST);
            } else {
                filled.run();
            }
        });
    }
}
