// Stand-in for the Google Mobile Ads SDK interface OnInitializationCompleteListener; the stand-in MobileAds never calls it.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
