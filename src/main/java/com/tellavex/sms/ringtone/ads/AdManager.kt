/*
 * Holds the process-wide ad flags and helpers that the interstitial, rewarded, app-open and native
 * ad code share. The state lives in the companion: flags for a full-screen ad that is showing or
 * loading, a count of ads seen since the last interstitial, and a retry budget for failed
 * interstitial loads. init runs once at splash time, prepareAds runs when a screen that may end
 * with an interstitial opens, and scheduleRetry runs after each failed interstitial load; together
 * they limit how often a load is repeated. The native helpers put a loaded ad into its container
 * and report which mediation adapter filled it.
 */
package com.tellavex.sms.ringtone.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.tellavex.sms.ringtone.app.MainApplication
import com.tellavex.sms.ringtone.utils.AppLog

/**
 * Shared ad state and helpers. Java reaches the one instance through the static field `manager`
 * and the rest through `AdManager.Companion`; Kotlin uses the companion as `AdManager.x`.
 */
class AdManager private constructor() {

    /** Raised while a rewarded ad shows, cleared when it is dismissed. */
    fun setAdsShowing(showing: Boolean) {
        // The instance method writes the companion's isShowing, so every caller sees the same
        // flag.
        isShowing = showing
    }

    /** A new request for each load. */
    fun createAdRequest(): AdManagerAdRequest = AdManagerAdRequest.Builder().build()

    companion object {
        // Mediation adapters of Meta Audience Network all live under this package.
        private const val FAN_ADAPTER_PREFIX = "com.google.ads.mediation.facebook"
        private const val FAN_MEDIATION_KEY = "facebook"
        // A failed interstitial load is retried at most this often per screen, this long apart.
        private const val MAX_INTERSTITIAL_RETRIES = 2
        private const val INTERSTITIAL_RETRY_DELAY_MS = 30_000L

        @JvmField
        val manager = AdManager()

        /** The request the interstitial loads with (Kotlin property form). */
        @JvmField
        val adRequest: AdManagerAdRequest = manager.createAdRequest()

        /** True while a full-screen ad shows. */
        var isShowing = false
        // prepareAds starts no load while either this flag or isInterstitialLoading is set; the
        // delayed retry checks only isInterstitialLoading.
        var isInterstitialShowing = false
        var isInterstitialLoading = false

        // Ads seen since the last interstitial; an interstitial that shows resets it to 0.
        private var adCounter = 0
        // Counts the retries used since the last prepareAds or init; scheduleRetry stops once it
        // reaches MAX_INTERSTITIAL_RETRIES.
        private var interstitialRetries = 0

        /**
         * Called once from the splash after MobileAds.initialize: clears the flags of an earlier
         * session and starts the app-open ad manager (it loads its first ad itself).
         */
        fun init(activity: Activity) {
            AppLog.log("AdManager init from " + activity.localClassName)
            isShowing = false
            isInterstitialShowing = false
            // isInterstitialLoading and adCounter keep their values here.
            interstitialRetries = 0
            // Only the call's side effect matters; its result is not kept.
            AppOpenAdManager.factory.getInstance()
        }

        // Unlike the adRequest field, which is built once, every call to this builds a new
        // request.
        fun getAdRequest(): AdRequest = manager.createAdRequest()

        fun setAdCounter(count: Int) {
            adCounter = count
        }

        /**
         * A screen that may end with an interstitial (the detail screen, on Back) opens: the
         * interstitial gets a fresh retry budget and starts loading unless one is held or loading.
         */
        fun prepareAds() {
            // Reset even when no load starts, so a newly opened screen always gets the full retry
            // budget.
            interstitialRetries = 0
            if (!isInterstitialLoading && !isInterstitialShowing) {
                InterstitialAdManager.reload()
            }
        }

        /** After a failed interstitial load: loads again later, at most MAX_INTERSTITIAL_RETRIES times. */
        fun scheduleRetry() {
            // With a budget of 2, the first and second failures each schedule a reload 30 seconds
            // later; a third failure schedules nothing until prepareAds or init resets the count.
            if (interstitialRetries >= MAX_INTERSTITIAL_RETRIES) return
            interstitialRetries++
            Handler(Looper.getMainLooper()).postDelayed({
                // The posted block runs on the main thread and skips the reload when a load has
                // started in the meantime, though the retry is still counted.
                if (!isInterstitialLoading) {
                    InterstitialAdManager.reload()
                }
            }, INTERSTITIAL_RETRY_DELAY_MS)
        }

        fun getFanAdapterName(): String = FAN_ADAPTER_PREFIX

        fun getMediationKey(): String = FAN_MEDIATION_KEY

        /** The rewarded-ad manager (made on first use; the splash normally makes it). */
        fun getRewardHelper(): RewardedAdManager =
            RewardedAdManager.factory.getInstance(MainApplication.getInstance())

        /** False when no rewarded ad is loaded (a load then starts): the caller goes on without it. */
        fun showRewardedAd(activity: Activity): Boolean = getRewardHelper().showRewardedAd(activity)

        /** True when the native ad was filled through the Audience Network adapter. */
        fun isFanAd(nativeAd: NativeAd?): Boolean =
            nativeAd?.responseInfo?.mediationAdapterClassName?.startsWith(getFanAdapterName()) == true

        // The same test as isFanAd, under a second name.
        fun shouldUseFan(nativeAd: NativeAd?): Boolean = isFanAd(nativeAd)

        fun getNativeAdOptions(): NativeAdOptions =
            NativeAdOptions.Builder()
                .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
                .build()

        /** Puts the ad into its view and the view, alone, into the shown container. */
        fun populateNativeAdView(nativeAd: NativeAd?, adView: NativeAdView, container: ViewGroup) {
            // With no ad the container is hidden, and whatever it held stays in it.
            if (nativeAd == null) {
                container.visibility = View.GONE
                return
            }
            adView.setNativeAd(nativeAd)
            // Removing the old children first means the container never holds two ad views.
            container.removeAllViews()
            container.addView(adView)
            container.visibility = View.VISIBLE
        }

        fun populateNativeAd(nativeAd: NativeAd?, adView: NativeAdView, container: ViewGroup) =
            populateNativeAdView(nativeAd, adView, container)

        /** A list row showed a native ad: it counts as an ad seen. */
        fun onNativeAdShown(context: Context) {
            // This only counts; nothing in this class reads adCounter to decide whether an
            // interstitial shows.
            adCounter++
            AppLog.log("native ad shown in " + context.javaClass.simpleName + ", ads since interstitial: " + adCounter)
        }

        /** The detail screen's native ad has loaded, or has given up after its retries. */
        fun onNativeAdFinished() {
            // Only logs the current count; no state changes.
            AppLog.log("detail native ad finished, ads since interstitial: $adCounter")
        }
    }
}
