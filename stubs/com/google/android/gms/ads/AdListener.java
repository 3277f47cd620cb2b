// Stand-in for the Google Mobile Ads SDK (play-services-ads): only what this project calls. It never shows an ad.
package com.google.android.gms.ads;

/** Receives the result of a banner or native ad load. */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
