// Stand-in for the Google Mobile Ads SDK (play-services-ads): only what this project calls. It never shows an ad.
package com.google.android.gms.ads.initialization;

/** The state of the SDK's adapters once MobileAds.initialize has finished. The stand-in has none. */
public interface InitializationStatus {
}
