// Stand-in for the Google Mobile Ads SDK class FullScreenContentCallback: empty callbacks; nothing in the stand-ins ever calls them.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
