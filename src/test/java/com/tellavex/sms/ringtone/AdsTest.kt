/*
 * Runs the app under Robolectric with ads that never fill, and checks the "Ads" log lines the ad
 * managers write. It covers the banner, interstitial, rewarded and app-open paths. Because the ad
 * managers live for the whole process, resetAds clears them before and after every test. Time is
 * advanced with AppRun.idle, so cooldowns and retry delays are checked in seconds of the main
 * looper's clock.
 */
package com.tellavex.sms.ringtone

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.tellavex.sms.ringtone.ads.AdManager
import com.tellavex.sms.ringtone.ads.AppOpenAdManager
import com.tellavex.sms.ringtone.ads.InterstitialAdManager
import com.tellavex.sms.ringtone.ads.RewardedAdManager
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore
import lib.ads.reward.api.callback.RewardAdListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Keeps only the messages under the "Ads" tag whose text starts with the given prefix. For
     * example, "Banner" matches every banner line.
     */
    private fun adsLog(format: String) = ShadowLog.getLogsForTag("Ads").map { it.msg }.filter { it.startsWith(format) }

    /** The ad managers are process-wide singletons: each test starts and ends without them. */
    @Before
    @After
    fun resetAds() {
        // The observer comes off the process lifecycle first, so a later foreground event cannot
        // reach the manager being dropped.
        AppOpenAdManager.getInstance()?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        AppOpenAdManager.setInstance(null)
        RewardedAdManager.setInstance(null)
        // The interstitial singleton is cleared by reflection on its private static field
        // "instance".
        InterstitialAdManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        AdManager.isShowing = false
        AdManager.isInterstitialShowing = false
        AdManager.isInterstitialLoading = false
    }

    @Test
    fun ads() {
        // Turns the splash ad on, so launch covers the path where the splash waits for an ad that
        // does not fill.
        PreferenceStore.getInstance().put("splash_ad_enabled", true)
        // launch() checks that the splash (its ad on, no fill) hands over to MainActivity
        val main = AppRun.launch().get()
        // The banner view is created inside the container but stays hidden after its load fails.
        val adaptive = main.findViewById<ViewGroup>(R.id.adaptive_ad_view_banner)
        assertTrue(adaptive.getChildAt(0) is AdManagerAdView)
        assertEquals(View.GONE, adaptive.visibility)
        assertNotEquals(View.VISIBLE, main.findViewById<View>(R.id.layout_ad).visibility)
        assertTrue(adsLog("Banner").any { it.endsWith("ad unit " + main.getString(R.string.admod_ad_banner_unit_id)) })
        assertTrue(adsLog("Banner").any { it.contains("failed to load") })
        assertTrue(adsLog("Interstitial load requested").isNotEmpty())
        // Exactly one app-open load is expected, with the configured unit id, followed by one
        // failure.
        assertEquals(listOf("AppOpen load requested, ad unit " + main.getString(R.string.admod_ad_app_open_ads_id)),
            adsLog("AppOpen load"))
        assertEquals(1, adsLog("AppOpen failed to load").size)
        assertTrue(main.findViewById<View>(R.id.text_info_app_name).isShown)
    }

    @Test
    fun interstitialCooldown() {
        val main = AppRun.launch().get()
        val inter = InterstitialAdManager.getInterstitialAd(main)!!
        // A 5-second gap between interstitials. In order: 0 s and 4 s are refused, passing true
        // shows despite the cooldown, and 6 s after a new cooldown is allowed.
        PreferenceStore.getInstance().put("waitingShowNextInter", 5L)
        inter.startCooldown()  // as after a shown ad
        assertFalse(inter.showAd(false))
        AppRun.idle(4)
        assertFalse(inter.showAd(false))
        assertTrue(inter.showAd(true))
        inter.startCooldown()
        AppRun.idle(6)
        assertTrue(inter.showAd(false))
        // a failed load is retried twice, 30 s apart, then no more
        AppRun.idle(80)
        assertEquals(3, adsLog("Interstitial load requested").size)
    }

    @Test
    fun rewardedRetriesOnce() {
        val main = AppRun.launch().get()
        // Launch already made two rewarded requests; asking to show with nothing loaded returns
        // false and starts a third, whose failure reaches the listener once.
        assertEquals(2, adsLog("Rewarded load requested").size)
        var failures = 0
        AdManager.getRewardHelper().setListener(object : RewardAdListener {
            override fun onRewardEarned(rewardItem: RewardItem?) {}
            override fun onRewardedAdFailedToLoad() { failures++ }
            override fun onRewardedAdLoaded() {}
        })
        assertFalse(AdManager.showRewardedAd(main))
        AppRun.idle(5)
        assertEquals(3, adsLog("Rewarded load requested").size)
        assertEquals(1, failures)
    }

    @Test
    fun appOpenAdExpiresAfterFourHours() {
        val main = AppRun.launch().get()
        val manager = AppOpenAdManager.getInstance()
        val shownOn = ArrayList<Activity>()
        // A hand-made AppOpenAd records which activity it was shown on instead of showing
        // anything.
        manager.onAdLoaded(object : AppOpenAd() {
            override fun show(activity: Activity) { shownOn.add(activity) }
            override fun setFullScreenContentCallback(callback: FullScreenContentCallback?) {}
        })
        // the ad was stamped with the wall clock (not the test's): move its load time back instead
        val loadTime = AppOpenAdManager::class.java.getDeclaredField("loadTime").apply { isAccessible = true }
        // One second short of four hours old, the ad still counts as fresh and is shown on the
        // main activity.
        loadTime.setLong(manager, System.currentTimeMillis() - 4 * 3600_000L + 1000)
        manager.showAdIfAvailable()
        assertEquals(1, shownOn.size)
        assertSame(main, shownOn[0])
        val loads = adsLog("AppOpen load requested").size
        // One millisecond past four hours, the ad is not shown, and exactly one new load is
        // requested.
        loadTime.setLong(manager, System.currentTimeMillis() - 4 * 3600_000L - 1)
        manager.showAdIfAvailable()
        assertEquals(1, shownOn.size)
        assertEquals(loads + 1, adsLog("AppOpen load requested").size)
    }
}
