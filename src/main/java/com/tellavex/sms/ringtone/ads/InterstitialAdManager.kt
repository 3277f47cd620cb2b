/*
 * Loads one interstitial ad at a time and either shows it or posts an AdUnavailableEvent on
 * EventBus so the caller carries on without one. A single held instance starts a load through
 * requestAd and loadAd, and the load callbacks store the ad and attach full-screen callbacks. Once
 * the ad is shown, those callbacks start a cooldown, drop the ad and load the next one. showAd
 * checks the cooldown, a preference switch and the network, then on the main thread stops ringtone
 * playback, starts ShowTimeoutTimer and may try to show. cooldownActive, isShown and configMatched
 * are shared by the timers, the load callbacks and the show path. Until initialize has run,
 * configMatched reads false and no ad is held.
 */
package com.tellavex.sms.ringtone.ads

import android.app.Activity
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.tellavex.sms.ringtone.R
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore
import com.tellavex.sms.ringtone.event.AdUnavailableEvent
import com.tellavex.sms.ringtone.player.RingtonePlayer
import com.tellavex.sms.ringtone.utils.AppLog
import com.tellavex.sms.ringtone.utils.NetworkUtils
import org.greenrobot.eventbus.EventBus

/**
 * The init block assigns the companion's instance, so calling createInstance directly replaces the
 * held manager as well.
 */
class InterstitialAdManager private constructor(activity: Activity?) {
    private val tickIntervalMs: Long
    private val showTimeoutMs: Long
    /**
     * True while a CooldownTimer is counting down; showAd(true) clears it so the cooldown is
     * bypassed.
     */
    private var cooldownActive = false
    private var activity: Activity? = activity
    /**
     * Set in initialize; when true, a failed show in tryShowAndNotify posts no event itself, and
     * only ShowTimeoutTimer's finish or the ad callbacks post one.
     */
    private var configMatched = false
    /**
     * Written by tryShowAndNotify with the show result and by onAdLoaded; read on each
     * ShowTimeoutTimer tick.
     */
    private var isShown = false
    private var mainHandler: Handler? = null
    private var interstitialAd: AdManagerInterstitialAd? = null

    // Blocks further interstitials until it finishes.
    private inner class CooldownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Marks the cooldown as active when the timer is constructed, before start() is called.
         */
        init {
            cooldownActive = true
        }

        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            cooldownActive = false
        }
    }

    // Posts the event when no ad has been shown before the timer runs out.
    private inner class ShowTimeoutTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * A cancelled CountDownTimer never reaches onFinish, so once isShown is true no timeout
         * event is posted. With 3000 ms and 500 ms, that gives roughly six chances.
         */
        override fun onTick(millisUntilFinished: Long) {
            if (isShown) {
                cancel()
            }
        }

        override fun onFinish() {
            postAdEvent()
        }
    }

    init {
        // With these values, ShowTimeoutTimer waits 3 s and checks isShown about every 0.5 s.
        showTimeoutMs = 3000L
        tickIntervalMs = 500L
        instance = this
    }

    private fun showLoadedAd(): Boolean {
        if (isAdLoaded()) {
            try {
                // The flag is raised before show() is attempted. If show throws, the flag is
                // cleared again, the ad is dropped and false is returned.
                AdManager.isInterstitialShowing = true
                interstitialAd!!.show(activity!!)
                return true
            } catch (e: Exception) {
                AppLog.logError(e, "Interstitial show failed")
                AdManager.isInterstitialShowing = false
                interstitialAd = null
            }
        }
        return false
    }

    /**
     * The unit id comes from the "inter_unit_id" preference and falls back to the string resource
     * when it is null or empty. Any exception, such as activity being null after release, is only
     * logged.
     */
    private fun loadAd() {
        try {
            var adId = PreferenceStore.getInstance().getString("inter_unit_id")
            if (TextUtils.isEmpty(adId)) {
                adId = activity!!.getString(R.string.admod_ad_inter_id)
            }
            AdManager.isInterstitialLoading = true
            AdManagerInterstitialAd.load(activity, adId, AdManager.adRequest,
                object : AdManagerInterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                        super.onAdLoaded(interstitialAd)
                        AppLog.log("Interstitial onAdLoaded ")
                        AdManager.isInterstitialLoading = false
                        this@InterstitialAdManager.interstitialAd = interstitialAd
                        this@InterstitialAdManager.interstitialAd!!
                            .fullScreenContentCallback = object : FullScreenContentCallback() {
                            // Posting the event after the user closes the ad lets the waiting
                            // caller continue.
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                AppLog.log("onAdDismissedFullScreenContent")
                                AdManager.isInterstitialShowing = false
                                postAdEvent()
                            }

                            // The failed ad is dropped and a new load starts; the caller goes on
                            // as if no ad were loaded.
                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                super.onAdFailedToShowFullScreenContent(adError)
                                AdManager.isInterstitialShowing = false
                                this@InterstitialAdManager.interstitialAd = null
                                requestAd()
                                postAdEvent()
                            }

                            // The shown ad object is dropped, so isAdLoaded turns false and
                            // requestAd actually loads a replacement.
                            override fun onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent()
                                startCooldown()
                                AdManager.setAdCounter(0)
                                this@InterstitialAdManager.interstitialAd = null
                                requestAd()
                            }
                        }
                        // Set on load, not on display, so a running ShowTimeoutTimer cancels itself
                        // once any ad has loaded.
                        isShown = true
                    }

                    // No event is posted here. Retrying is left to AdManager.scheduleRetry, and
                    // ShowTimeoutTimer covers a caller that is already waiting.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        AppLog.log("Interstitial onAdFailedToLoad")
                        AdManager.isInterstitialLoading = false
                        AdManager.scheduleRetry()
                    }
                })
        } catch (e: Exception) {
            AppLog.logError(e, "error: ")
        }
    }

    /**
     * Loads nothing while an ad is held, so repeated calls keep at most one stored ad.
     */
    private fun requestAd() {
        try {
            if (!isAdLoaded()) {
                loadAd()
            }
        } catch (e: Exception) {
            AppLog.logError(e, "requestAdmobInterstitialAd ")
            interstitialAd = null
        }
    }

    fun isAdLoaded(): Boolean {
        return interstitialAd != null
    }

    /**
     * True only when the supportFanInter preference is true and the held ad's mediation adapter
     * class name starts with AdManager.getFanAdapterName(). Any null along that chain gives false.
     */
    val isFanAdLoaded: Boolean
        get() {
            var result = false
            if (PreferenceStore.getInstance().getBoolean("supportFanInter")!!) {
                if (interstitialAd != null && interstitialAd!!.responseInfo != null
                    && interstitialAd!!.responseInfo!!.mediationAdapterClassName != null) {
                    result = interstitialAd!!.responseInfo!!.mediationAdapterClassName!!
                        .startsWith(AdManager.getFanAdapterName())
                }
            }
            return result
        }

    /**
     * Exceptions from posting are swallowed, so callers never fail because of notification.
     */
    private fun postAdEvent() {
        try {
            EventBus.getDefault().post(AdUnavailableEvent())
        } catch (e: Exception) {
        }
    }

    /**
     * isShown takes the result of the show attempt. On failure the event goes out at once unless
     * configMatched is true.
     */
    @Synchronized
    private fun tryShowAndNotify() {
        isShown = showLoadedAd()
        if (!isShown) {
            if (configMatched) return
            postAdEvent()
        }
    }

    /**
     * The "waitingShowNextInter" preference holds seconds and defaults to 60. For 60 the timer
     * runs 60000 ms with 6000 ms ticks; for 0 or less no cooldown starts.
     */
    fun startCooldown() {
        val coolDown = PreferenceStore.getInstance()
            .getValue<Long>("waitingShowNextInter", Long::class.java, 60)
        if (coolDown > 0) {
            CooldownTimer(coolDown * 1000L, coolDown * 100L).start()
        }
    }

    /**
     * Created lazily on the main looper. After release clears it, the next call makes a fresh one.
     */
    fun getHandler(): Handler {
        if (mainHandler == null) {
            mainHandler = Handler(Looper.getMainLooper())
        }
        return mainHandler!!
    }

    /**
     * Compares AdManager's mediation key with the stored mediation config, ignoring case, then
     * starts the first load.
     */
    fun initialize() {
        val config = PreferenceStore.getInstance().getMediationConfig()
        configMatched = AdManager.getMediationKey().equals(config, ignoreCase = true)
        requestAd()
    }

    /**
     * Clearing instance makes the next getInstance build a new manager around whichever activity
     * it receives.
     */
    fun release() {
        interstitialAd = null
        mainHandler = null
        activity = null
        instance = null
    }

    /**
     * Returns true when a show attempt has been scheduled, not when an ad has appeared. Returns
     * false after posting the event synchronously. activity!! throws if release has already run.
     */
    @Synchronized
    fun showAd(ignoreCooldown: Boolean): Boolean {
        if (ignoreCooldown) cooldownActive = false
        return if (!cooldownActive
            && PreferenceStore.getInstance().isInterstitialEnabled()
            && NetworkUtils.isNetworkAvailable(activity!!)) {
            // Posting makes the player stop, the timer creation and the show run on the main
            // thread, whatever thread called showAd.
            getHandler().post {
                try {
                    // Playback stops before the ad. ShowTimeoutTimer starts even when auto request is
                    // off, so the event still follows after showTimeoutMs unless isShown is already
                    // true.
                    if (RingtonePlayer.getInstance().isPlaying) {
                        RingtonePlayer.getInstance().stop()
                    }
                    ShowTimeoutTimer(showTimeoutMs, tickIntervalMs).start()
                    if (PreferenceStore.getInstance().isAutoRequestEnabled()) {
                        tryShowAndNotify()
                    }
                } catch (e: Exception) {
                    AppLog.logException(e, "error: ")
                }
            }
            true
        } else {
            postAdEvent()
            false
        }
    }

    companion object {
        private var instance: InterstitialAdManager? = null
        /**
         * The activity is used only when the instance is first created; later calls ignore it and
         * return the existing manager.
         */
        fun getInstance(activity: Activity): InterstitialAdManager? {
            if (instance == null) {
                synchronized(InterstitialAdManager::class.java) {
                    if (instance == null) {
                        instance = createInstance(activity)
                    }
                }
            }
            return instance
        }

        fun createInstance(activity: Activity): InterstitialAdManager {
            return InterstitialAdManager(activity)
        }

        /** Used by MainActivity: the held instance (made around this activity if none exists). */
        fun getInterstitialAd(activity: Activity): InterstitialAdManager? {
            return getInstance(activity)
        }

        /** Splash start: compares the mediation config and starts the first load. */
        fun load(activity: Activity) {
            getInstance(activity)!!.initialize()
        }

        /** Splash end: shows the loaded ad, or posts AdUnavailableEvent so the caller goes on. */
        fun show(activity: Activity) {
            getInstance(activity)!!.showAd(false)
        }

        /** Loads again (AdManager's retry and screen preparation) unless an ad is held. */
        fun reload() {
            // Does nothing when no instance exists.
            instance?.requestAd()
        }
    }
}
