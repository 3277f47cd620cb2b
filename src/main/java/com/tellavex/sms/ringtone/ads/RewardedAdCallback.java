/*
 * Full-screen callback that RewardedAdManager attaches to each rewarded ad it loads; it resets the
 * showing flag on AdManager.manager when the ad fails to show and otherwise only logs or defers to
 * the base class.
 */
package com.tellavex.sms.ringtone.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.tellavex.sms.ringtone.utils.AppLog;

public final class RewardedAdCallback extends FullScreenContentCallback {
    /**
     * Package-private, so only code in this package, such as RewardedAdManager, creates it.
     */
    RewardedAdCallback() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        AdManager.manager.setAdsShowing(false);
        AppLog.Companion.info(">>>>>>RewardedVideoManager onAdFailedToShowFullScreenContent");
    }

    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        AppLog.Companion.info(">>>>>>RewardedVideoManager onAdShowedFullScreenContent");
    }

    public void onAdImpression() {
        super.onAdImpression();
    }

    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Dismissal, like a failure to show, clears the flag set by showRewardedAd.
        AdManager.manager.setAdsShowing(false);
        AppLog.Companion.info(">>>>>>RewardedVideoManager onAdDismissedFullScreenContent");
    }
}
