/*
 * Stand-in for Google Mobile Ads' full-screen ad: it never has an ad, so it is never loaded and
 * shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Is loaded: never, as there is no ad. */
    public boolean a() {
        return false;
    }

    /**
     * Shows nothing, unlike the library's, which displays a loaded ad.
     */
    public void show() {
    }
}
