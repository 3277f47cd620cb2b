// Stand-in for the maker's ad library (lib.ads.reward): the listener interface as this project's callers use it.
package lib.ads.reward.api.callback;

import com.google.android.gms.ads.rewarded.RewardItem;

/** Told about the rewarded ad: loaded, failed to load (after its retry), reward earned. */
public interface RewardAdListener {
    void onRewardEarned(RewardItem rewardItem);

    void onRewardedAdFailedToLoad();

    void onRewardedAdLoaded();
}
