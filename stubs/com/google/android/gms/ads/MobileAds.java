// Stand-in for Google Mobile Ads 19.x, not the SDK (see README).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Nothing to start: the stand-in's ads need no service. */
    public static void initialize(Context context, String applicationCode) {
    }
}
