/*
 * Keeps at most one rewarded ad loaded in a shared instance and shows it on request. The
 * constructor starts the first load; the load callback stores the ad, resets the retry flag, tells
 * rewardCallback and attaches a RewardedAdCallback, while a failure retries once before reporting.
 * showRewardedAd marks ads as showing on AdManager.manager, shows the held ad, forwards any earned
 * reward to rewardCallback, then drops the ad and loads the next. Companion.load and Factory
 * create the instance around the application context.
 */
package com.tellavex.sms.ringtone.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tellavex.sms.ringtone.R;
import com.tellavex.sms.ringtone.analytics.CrashReporter;
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore;
import com.tellavex.sms.ringtone.utils.AppLog;

import kotlin.jvm.internal.DefaultConstructorMarker;

import lib.ads.reward.api.callback.RewardAdListener;

public final class RewardedAdManager {
    private final Context context;
    private RewardedAd rewardedAd;
    /**
     * True after one failed load has been retried; the next failure is then final.
     */
    private boolean hasRetried;
    /**
     * May be null; each use checks it first, so events with no listener are dropped.
     */
    private RewardAdListener rewardCallback;

    /**
     * Passed to each show; forwards the reward item to whichever rewardCallback is set at that
     * moment.
     */
    private final OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
        public final void onUserEarnedReward(RewardItem rewardItem) {
            if (RewardedAdManager.this.rewardCallback != null) {
                RewardAdListener listener = RewardedAdManager.this.rewardCallback;
                listener.onRewardEarned(rewardItem);
            }

        }
    };

    public RewardedAdManager(Context context) {
        this.context = context;
        this.loadRewardedAd();
        this.hasRetried = false;
    }

    /**
     * Returns true when it tried to show, and false when no ad was held (a load is then started)
     * or the preferences are not enabled. The showAppOpenAds preference is set to false as soon as
     * an ad is held, before the enabled check.
     */
    public final boolean showRewardedAd(Context context) {
        if (this.rewardedAd == null) {
            this.loadRewardedAd();
            return false;
        } else {
            PreferenceStore.AppPreferences.getInstance().setBoolean("showAppOpenAds", false);
            if (PreferenceStore.AppPreferences.getInstance().isEnabled() && this.rewardedAd != null) {
                try {
                    AdManager.manager.setAdsShowing(true);
                    RewardedAd ad = this.rewardedAd;
                    // If context is not an Activity, the cast throws, the error is logged, the ad
                    // stays held and the method still returns true.
                    ad.show((Activity) context, this.rewardListener);
                    // A rewarded ad is shown once, so it is dropped and the next load starts right
                    // away.
                    this.rewardedAd = null;
                    this.loadRewardedAd();
                } catch (ClassCastException ex) {
                    AppLog.Companion.warn(ex, "Error cast to Activity");
                }

                return true;
            } else {
                return false;
            }
        }
    }

    public final boolean isRewardedLoaded() {
        return this.rewardedAd != null;
    }

    public final boolean hasRewardedAd() {
        return this.rewardedAd != null;
    }

    public final void reload() {
        this.loadRewardedAd();
    }

    /**
     * Each call sends a new request for the unit id from resources; the result replaces rewardedAd
     * when it arrives.
     */
    public final void loadRewardedAd() {
        RewardedAd.load(this.context, this.context.getString(R.string.admod_ad_rewarded_video_unit_id), AdManager.manager.createAdRequest(), new RewardedAdLoadCallback() {
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                RewardedAdManager.this.rewardedAd = null;
                // Retry once before reporting the failure.
                if (!RewardedAdManager.this.hasRetried) {
                    // Example: the first failure logs LoadRewardFailed and loads again; if that
                    // fails too, LoadRewardFailedFinal is logged and the listener gets
                    // onRewardedAdFailedToLoad, with no further retry.
                    CrashReporter.Companion.getInstance().logEvent("LoadRewardFailed", "", "", 1);
                    RewardedAdManager.this.hasRetried = true;
                    RewardedAdManager.this.loadRewardedAd();
                } else {
                    CrashReporter.Companion.getInstance().logEvent("LoadRewardFailedFinal", "", "", 1);
                    if (RewardedAdManager.this.rewardCallback != null) {
                        RewardAdListener listener = RewardedAdManager.this.rewardCallback;
                        listener.onRewardedAdFailedToLoad();
                    }
                }

            }

            public void onAdLoaded(RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                RewardedAdManager.this.rewardedAd = rewardedAd;
                // A later failed load gets its one retry again.
                RewardedAdManager.this.hasRetried = false;
                AppLog.Companion.info(">>>>>> onRewardedAdLoaded");
                if (RewardedAdManager.this.rewardCallback != null) {
                    RewardAdListener listener = RewardedAdManager.this.rewardCallback;
                    listener.onRewardedAdLoaded();
                }

                RewardedAd loadedAd = RewardedAdManager.this.rewardedAd;
                // Each loaded ad gets its own RewardedAdCallback, which clears the showing flag
                // after dismissal or a failed show.
                loadedAd.setFullScreenContentCallback(new RewardedAdCallback());
            }
        });
    }

    public final void setRewardCallback(RewardAdListener callback) {
        this.rewardCallback = callback;
    }

    /** The name the detail screen uses (through AdManager.getRewardHelper()). */
    public final void setListener(RewardAdListener listener) {
        this.setRewardCallback(listener);
    }

    /**
     * Kotlin-style companion, as the splash calls it: RewardedAdManager.Companion.load(context).
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Makes the single instance around the application context (its constructor starts the
         * first load), or reloads an existing instance that holds no ad.
         */
        public final void load(Context context) {
            RewardedAdManager manager = RewardedAdManager.getInstance();
            if (manager == null) {
                factory.getInstance(context.getApplicationContext());
            } else if (!manager.isRewardedLoaded()) {
                manager.reload();
            }
        }
    }

    /**
     * Creates and holds the single RewardedAdManager instance.
     */
    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Double-checked creation under the class lock; the context is used only when the instance
         * is first made and is ignored afterwards.
         */
        public final RewardedAdManager getInstance(Context context) {
            if (RewardedAdManager.getInstance() == null) {
                synchronized (RewardedAdManager.class) {
                    if (RewardedAdManager.getInstance() == null) {
                        RewardedAdManager.setInstance(new RewardedAdManager(context));
                    }
                }
            }

            return RewardedAdManager.getInstance();
        }
    }

    public static final RewardedAdManager getInstance() {
        return instance;
    }

    public static final void setInstance(RewardedAdManager manager) {
        instance = manager;
    }

    /**
     * Static accessors over the private fields, for code outside the instance.
     */
    public static final RewardedAd getRewardedAd(RewardedAdManager ads) {
        return ads.rewardedAd;
    }

    public static final void setRewardedAd(RewardedAdManager ads, RewardedAd ad) {
        ads.rewardedAd = ad;
    }

    public static final boolean hasRetriedOf(RewardedAdManager ads) {
        return ads.hasRetried;
    }

    public static final void setRetried(RewardedAdManager ads, boolean retried) {
        ads.hasRetried = retried;
    }

    public static final RewardAdListener getRewardCallback(RewardedAdManager ads) {
        return ads.rewardCallback;
    }

    public static final Factory factory = new Factory(null);
    public static final Companion Companion = new Companion();
    /**
     * Null until Factory.getInstance or Companion.load creates the manager.
     */
    private static RewardedAdManager instance;
}
