// Stand-in for the Google Mobile Ads SDK class AdListener: empty callbacks; nothing in the stand-ins ever calls them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
