/*
 * Shows a banner ad in the views of an AdBannerBinding, preferring an adaptive banner built in
 * code and falling back to the banner view declared in the layout. setup stores the binding and ad
 * unit id and must come first; start then checks the network and calls loadAd while the ad is
 * neither hidden nor loaded. Load failures from either banner go through refreshAd, which loads
 * again while hasNetwork is false and makes the ad invisible once it is true. isHidden, adLoaded
 * and hasNetwork are shared between the lifecycle calls and the ad listeners; the hide, pause,
 * resume and destroy methods only change visibility or the current view.
 */
package com.tellavex.sms.ringtone.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.tellavex.sms.ringtone.databinding.AdBannerBinding;
import com.tellavex.sms.ringtone.utils.AppLog;
import com.tellavex.sms.ringtone.utils.NetworkUtils;

public final class AdaptiveBannerManager {

    private AppCompatActivity context;
    private String adUnitId;
    private AdManagerAdView adView;
    private AdBannerBinding rootBinding;
    /**
     * Becomes true on the first adaptive load; from then on an adaptive failure no longer hides
     * the container or calls refreshAd.
     */
    private boolean adaptiveLoaded;
    /**
     * Stops the listener on the layout banner view from being set again on each loadAd; destroyAd
     * clears it.
     */
    private boolean adListenerAttached;
    /**
     * Set by hideAdBanner and makeAdInvisible and cleared by resumeAd; while true, start does
     * nothing.
     */
    private boolean isHidden;

    /**
     * Set by either banner's onAdLoaded; once true, start no longer loads, and nothing in this
     * class resets it.
     */
    private boolean adLoaded;
    /**
     * Set to true only in start when a network is available and never cleared here, so refreshAd
     * loads again only before that point.
     */
    private boolean hasNetwork;

    public AdaptiveBannerManager(AppCompatActivity context) {
        this.context = context;
        this.adUnitId = "";
    }

    /**
     * Converts the adaptive container's width from pixels to dp, falling back to the screen width
     * while the container is still unmeasured (width 0). For example, 1080 px at density 2.75
     * gives 392.7, which the cast truncates to 392 dp; the SDK then picks an anchored banner
     * height for that width in the current orientation.
     */
    private AdSize buildAdSize() {
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();

        if (display != null) {
            display.getMetrics(outMetrics);
        }
        float density = outMetrics.density;
        RelativeLayout relativeLayout = rootBinding != null ? rootBinding.adaptiveAdViewBanner : null;
        float adWidthPixels = relativeLayout.getWidth();
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        return adSize;
    }

    /**
     * Hides the smart layout, then takes one of two paths: the adaptive container if the binding
     * has one, else the layout banner inside layoutGmsAds; with neither, nothing is loaded.
     */
    public void loadAd() {
        LinearLayout linearLayoutSmart = rootBinding != null ? rootBinding.layoutBanner : null;
        if (linearLayoutSmart != null) {
            linearLayoutSmart.setVisibility(View.GONE);
        }

        if ((rootBinding != null ? rootBinding.adaptiveAdViewBanner : null) != null) {
            RelativeLayout layoutAdaptive = rootBinding != null ? rootBinding.adaptiveAdViewBanner : null;
            layoutAdaptive.setVisibility(View.VISIBLE);
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                public final void run() {
                    AdaptiveBannerManager.this.loadAdaptiveBanner();
                }
            });
        } else if ((rootBinding != null ? rootBinding.layoutGmsAds : null) != null) {
            // No adaptive container: fall back to the banner view from the layout.
            AdManagerAdView adViewBanner = rootBinding != null ? rootBinding.adViewBanner : null;
            this.adView = adViewBanner;
            RelativeLayout layoutGmsAds = rootBinding != null ? rootBinding.layoutGmsAds : null;
            layoutGmsAds.setVisibility(View.VISIBLE);
            if (!this.adListenerAttached) {
                this.adListenerAttached = true;
                BaseAdView bannerView = this.adView;
                bannerView.setAdListener(new AdListener() {
                    public void onAdFailedToLoad(LoadAdError p0) {
                        super.onAdFailedToLoad(p0);
                        AppLog.Companion.error("initAdViewAdmob onAdFailedToLoad " + p0.getMessage());
                        // Once start has set hasNetwork, this ends in makeAdInvisible; before
                        // that, refreshAd loads again.
                        AdaptiveBannerManager.this.refreshAd();
                    }

                    // On success both the outer ad layout and the gms container are made visible.
                    public void onAdLoaded() {
                        AdaptiveBannerManager.this.adLoaded = true;
                        RelativeLayout layout = AdaptiveBannerManager.this.rootBinding != null ? AdaptiveBannerManager.this.rootBinding.layoutAd : null;
                        layout.setVisibility(View.VISIBLE);
                        layout = AdaptiveBannerManager.this.rootBinding != null ? AdaptiveBannerManager.this.rootBinding.layoutGmsAds : null;
                        layout.setVisibility(View.VISIBLE);
                        super.onAdLoaded();
                    }
                });
            }

            AdManagerAdView bannerToLoad = this.adView;
            // Each call on this path sends a new request on the same view, with the request built
            // by the shared AdManager.
            bannerToLoad.loadAd(AdManager.manager.createAdRequest());
        }
    }

    /**
     * Reached only through the main-looper post in loadAd.
     */
    private void loadAdaptiveBanner() {
        try {
            // Each call builds a new view. The previous one is destroyed, and removeAllViews
            // below keeps only the new one in the container.
            if (this.adView != null) {
                this.adView.destroy();
            }
            this.adView = new AdManagerAdView(this.context);
            AdManagerAdView bannerView = this.adView;
            bannerView.setAdUnitId(this.adUnitId);
            bannerView = this.adView;
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError p0) {
                    super.onAdFailedToLoad(p0);
                    AppLog.Companion.error("loadAdaptiveBanner onAdFailedToLoad " + p0.getMessage() + " ");
                    // Before any adaptive success, a failure hides the adaptive container and
                    // hands over to refreshAd; after one success, failures leave the container as
                    // it is.
                    if (!AdaptiveBannerManager.this.adaptiveLoaded) {
                        RelativeLayout layout = AdaptiveBannerManager.this.rootBinding != null ? AdaptiveBannerManager.this.rootBinding.adaptiveAdViewBanner : null;
                        layout.setVisibility(View.GONE);
                        AdaptiveBannerManager.this.refreshAd();
                    }

                }

                public void onAdLoaded() {
                    AdaptiveBannerManager.this.adLoaded = true;
                    AdaptiveBannerManager.this.adaptiveLoaded = true;
                    super.onAdLoaded();
                }
            };
            bannerView.setAdListener(adListener);
            RelativeLayout layout = this.rootBinding != null ? this.rootBinding.layoutAd : null;
            layout.setVisibility(View.VISIBLE);
            layout = this.rootBinding != null ? this.rootBinding.adaptiveAdViewBanner : null;
            layout.setVisibility(View.VISIBLE);
            layout = this.rootBinding != null ? this.rootBinding.adaptiveAdViewBanner : null;
            layout.removeAllViews();
            layout = this.rootBinding != null ? this.rootBinding.adaptiveAdViewBanner : null;
            layout.addView(this.adView);
            bannerView = this.adView;
            // The ad size must be set before loadAd on an AdManagerAdView; it is computed again
            // for each new view.
            bannerView.setAdSize(this.buildAdSize());
            bannerView = this.adView;
            bannerView.loadAd(AdManager.manager.createAdRequest());
        } catch (Exception e) {
            AppLog.Companion.severe(e, "Error load Ads");
        }

    }

    /**
     * Example: with hasNetwork still false, a failure calls loadAd and so starts a new request;
     * after start has seen a network, a failure only makes the ad invisible.
     */
    private void refreshAd() {
        if (!this.hasNetwork) {
            this.loadAd();
        } else {
            this.makeAdInvisible();
        }

    }

    /**
     * GONE removes the ad's space from the layout, unlike makeAdInvisible; isHidden stops start
     * from loading until resumeAd.
     */
    public final void hideAdBanner() {
        this.isHidden = true;
        RelativeLayout layoutAd = this.rootBinding != null ? this.rootBinding.layoutAd : null;
        if (layoutAd != null) {
            layoutAd = this.rootBinding != null ? this.rootBinding.layoutAd : null;
            if (layoutAd.getVisibility() != View.GONE) {
                layoutAd = this.rootBinding != null ? this.rootBinding.layoutAd : null;
                layoutAd.setVisibility(View.GONE);
            }
        }

    }

    /**
     * INVISIBLE keeps the ad's space reserved, and only a layout that is currently VISIBLE is
     * changed; a GONE one stays GONE.
     */
    public final void makeAdInvisible() {
        this.isHidden = true;
        RelativeLayout layoutAd = this.rootBinding != null ? this.rootBinding.layoutAd : null;
        if (layoutAd != null) {
            layoutAd = this.rootBinding != null ? this.rootBinding.layoutAd : null;
            if (layoutAd.getVisibility() == View.VISIBLE) {
                layoutAd = this.rootBinding != null ? this.rootBinding.layoutAd : null;
                layoutAd.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Must run before start or loadAd, which read the binding's views directly.
     */
    public final void setup(AdBannerBinding binding, String adaptiveBannerAdId) {
        this.rootBinding = binding;
        this.adUnitId = adaptiveBannerAdId;
    }

    /**
     * Clearing adListenerAttached lets the next layout-banner load set its listener again.
     * adLoaded is left as it is, so a later start does not load again.
     */
    public final void destroyAd() {
        this.adListenerAttached = false;
        if (this.adView != null) {
            BaseAdView adView;
            adView = this.adView;
            adView.removeAllViews();
            adView = this.adView;
            adView.destroy();
        }

        RelativeLayout layoutAd = this.rootBinding != null ? this.rootBinding.layoutAd : null;
        if (layoutAd != null) {
            layoutAd = this.rootBinding != null ? this.rootBinding.layoutAd : null;
            layoutAd.setVisibility(View.GONE);
        }

    }

    public final void start() {
        // Loads only when the ad is neither hidden nor already loaded.
        if (!this.isHidden && !this.adLoaded) {
            RelativeLayout layoutAd = this.rootBinding != null ? this.rootBinding.layoutAd : null;
            if (layoutAd == null) {
                this.setup(this.rootBinding, this.adUnitId);
            }

            // hasNetwork is set here, before loadAd, so failures from this point on end in
            // makeAdInvisible.
            if (NetworkUtils.NetworkState.isNetworkAvailable(this.context)) {
                this.hasNetwork = true;
                this.loadAd();
            } else {
                // Without a network the outer layout is removed and no request is made.
                RelativeLayout layout = this.rootBinding != null ? this.rootBinding.layoutAd : null;
                layout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Does nothing before the first view exists.
     */
    public final void pauseAd() {
        BaseAdView bannerView = this.adView;
        if (bannerView != null) {
            bannerView = this.adView;
            bannerView.pause();
        }

    }

    /**
     * Clears isHidden and shows the outer layout again only when a network is available; it starts
     * no load itself.
     */
    public final void resumeAd() {
        this.isHidden = false;
        RelativeLayout layoutAd = this.rootBinding != null ? this.rootBinding.layoutAd : null;
        if (layoutAd != null && NetworkUtils.NetworkState.isNetworkAvailable(this.context)) {
            layoutAd = this.rootBinding != null ? this.rootBinding.layoutAd : null;
            if (layoutAd.getVisibility() != View.VISIBLE) {
                layoutAd = this.rootBinding != null ? this.rootBinding.layoutAd : null;
                layoutAd.setVisibility(View.VISIBLE);
            }
        }

    }
}
