// Stand-in for the Google Mobile Ads SDK (play-services-ads): only what this project calls. It never shows an ad.
package com.google.android.gms.ads;

/** Receives the result of a full-screen ad load: onAdLoaded(ad) or onAdFailedToLoad(error). */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
