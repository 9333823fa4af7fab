// Stand-in for the old Google Mobile Ads SDK class InterstitialAd: no ad ever loads or shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * The listener is ignored and never called, unlike the SDK class, which reports ad events to
     * it.
     */
    public void setAdListener(AdListener adListener) {
    }

    public void show() {
    }
}
