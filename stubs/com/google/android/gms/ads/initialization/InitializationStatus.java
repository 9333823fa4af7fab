// Stand-in for the Google Mobile Ads SDK interface InitializationStatus: empty.
package com.google.android.gms.ads.initialization;

/**
 * Lacks getAdapterStatusMap, which the SDK interface declares.
 */
public interface InitializationStatus {
}
