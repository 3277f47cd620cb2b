// Stand-in for the Google Mobile Ads SDK (play-services-ads): only what this project calls. It never shows an ad.
package com.google.android.gms.ads.rewarded;

/** The reward a rewarded ad grants. The stand-in never grants one. */
public interface RewardItem {
}
