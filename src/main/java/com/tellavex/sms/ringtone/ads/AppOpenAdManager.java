/*
 * Keeps one app open ad loaded and shows it on the last resumed BaseActivity when the process
 * lifecycle reports ON_CREATE. The single instance, made through Factory, reads its ad unit id,
 * orientation and expiry in configure, then registers itself for activity callbacks and on the
 * process lifecycle. It is also its own load callback: onAdLoaded stores the ad with its load time
 * and attaches fullScreenCallback. That callback tracks isShowingAd, posts OpenAdsEvent and starts
 * the next load once the ad shows or is dismissed.
 */
package com.tellavex.sms.ringtone.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.tellavex.sms.ringtone.R;
import com.tellavex.sms.ringtone.app.MainApplication;
import com.tellavex.sms.ringtone.event.OpenAdsEvent;
import com.tellavex.sms.ringtone.ui.base.BaseActivity;
import com.tellavex.sms.ringtone.utils.AppLog;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads app open ads and shows them when the application process is created.
 */
public final class AppOpenAdManager extends AppOpenAd.AppOpenAdLoadCallback
        implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    public static final Factory factory = new Factory(null);

    /**
     * Both show and dismissal clear appOpenAd and then reload; with the ad null, isAdAvailable is
     * false and loadAd sends a request. A failure to show only calls super, leaving the ad and
     * isShowingAd unchanged.
     */
    private final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            AppOpenAdManager.this.isShowingAd = false;

            // This also drops any ad already delivered by the load started on show, so dismissal
            // always leads to a new request.
            appOpenAd = null;
            AppLog.Companion.info(" onAdDismissedFullScreenContent");
            AppOpenAdManager.reloadAd(AppOpenAdManager.this);
            EventBus.getDefault().post(new OpenAdsEvent(false));
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            AppOpenAdManager.this.isShowingAd = true;
            EventBus.getDefault().post(new OpenAdsEvent(true));
            AppLog.Companion.info(">>>>>> onAdShowedFullScreenContent");
            appOpenAd = null;
            AppOpenAdManager.reloadAd(AppOpenAdManager.this);
        }
    };

    /**
     * Null until Factory.getInstance creates the manager.
     */
    private static AppOpenAdManager instance;

    private AppOpenAd appOpenAd;

    private Activity currentActivity;

    private String adUnitId;

    /**
     * Passed as is to AppOpenAd.load.
     */
    private int orientation;

    private boolean isShowingAd;

    /**
     * Keep track of the time an app open ad is loaded to ensure you don't show an
     * expired ad.
     **/
    private long loadTime;

    /**
     * How long a loaded ad may be shown before it counts as expired.
     */
    private long expirationMillis;

    /**
     * Reads MainApplication's instance, so it must exist before the first Factory.getInstance
     * call; registering for activity callbacks is what keeps currentActivity up to date.
     */
    private AppOpenAdManager() {
        MainApplication.Companion companion = MainApplication.Companion;
        this.configure(companion.getInstance());
        companion.getInstance().registerActivityLifecycleCallbacks(this);
        LifecycleOwner lifecycleOwner = ProcessLifecycleOwner.get();
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    public AppOpenAdManager(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Results come back to this object's onAdLoaded or onAdFailedToLoad.
     */
    private final void loadAd() {
        if (this.isAdAvailable()) {
            return;
        } else {
            AppOpenAd.load(MainApplication.Companion.getInstance(), this.adUnitId, AdManager.manager.createAdRequest(),
                    this.orientation, this);
        }
    }

    private final void configure(Context context) {
        this.adUnitId = context.getString(R.string.admod_ad_app_open_ads_id);
        this.orientation = 1;
        // 4 × 60 × 60 × 1000 = 14,400,000 ms, that is four hours.
        this.expirationMillis = 4L * 60 * 60 * 1000;
    }

    private final boolean isAdAvailable() {
        return this.appOpenAd != null && !this.isAdExpired();
    }

    /**
     * Example: an ad loaded at time T counts as expired from T + 14,400,001 ms on; it stays in
     * appOpenAd, but isAdAvailable treats it as absent.
     */
    private final boolean isAdExpired() {
        return System.currentTimeMillis() - this.loadTime > this.expirationMillis;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityDestroyed(Activity activity) {
        // A destroyed screen is not kept, so no ad is shown on it.
        if (this.currentActivity == activity) {
            this.currentActivity = null;
        }
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
        // Remember the last resumed app screen; the ad is shown on it.
        if (activity instanceof BaseActivity) {
            this.currentActivity = activity;
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    /**
     * A failed load is only logged and not retried; the next showAdIfAvailable call tries again.
     */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AppLog.Companion.error("Failed to load an ad: " + loadAdError.getMessage());
    }

    /**
     * LifecycleObserver method that shows the app open ad when the application
     * process is created.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onApplicationBecameActive() {
        this.showAdIfAvailable();
    }

    public void onAdLoaded(AppOpenAd appOpenAd) {
        super.onAdLoaded(appOpenAd);
        AppLog.Companion.info("AppOpenAd loaded");
        // loadTime is taken here, so the expiry window starts when the ad arrives, not when it was
        // requested.
        this.loadTime = System.currentTimeMillis();
        this.appOpenAd = appOpenAd;
        appOpenAd.setFullScreenContentCallback(this.fullScreenCallback);
    }

    /**
     * Three outcomes: already showing, it only logs; no fresh ad, it starts a load but does not
     * show the result when it arrives; otherwise it shows on currentActivity, which only a resumed
     * BaseActivity sets.
     */
    public final void showAdIfAvailable() {
        if (this.isShowingAd) {
            AppLog.Companion.info("Can't show the ad: Already showing the ad");
        } else if (!this.isAdAvailable()) {
            AppLog.Companion.info("Can't show the ad: Ad not available");
            this.loadAd();
        } else {
            AppOpenAd ad = this.appOpenAd;
            ad.show(this.currentActivity);
        }
    }

    public static final AppOpenAdManager getInstance() {
        return instance;
    }

    public static final void setInstance(AppOpenAdManager ads) {
        instance = ads;
    }

    /**
     * Creates and holds the single AppOpenAdManager instance.
     */
    public static final class Factory {

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Creates the manager on first use under the class lock and returns the stored instance.
         */
        public final AppOpenAdManager getInstance() {
            if (AppOpenAdManager.getInstance() == null) {
                synchronized (AppOpenAdManager.class) {
                    AppOpenAdManager.setInstance(new AppOpenAdManager(null));
                }
            }

            return AppOpenAdManager.getInstance();
        }
    }

    /**
     * Static accessors over private state; reloadAd is what fullScreenCallback uses to start the
     * next load.
     */
    public static final void reloadAd(AppOpenAdManager manager) {
        manager.loadAd();
    }

    public static final void setAppOpenAd(AppOpenAdManager manager, AppOpenAd value) {
        manager.appOpenAd = value;
    }

    public static final void setShowingAd(AppOpenAdManager manager, boolean isShowing) {
        manager.isShowingAd = isShowing;
    }
}
