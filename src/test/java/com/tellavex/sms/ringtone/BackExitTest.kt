/*
 * Checks what the back button does on the main activity. From a category's list, back returns
 * home; a second back shows the exit dialog with a filled more-apps area; Cancel keeps the app
 * open, and the exit button finishes it. A second test checks that leaving the detail screen goes
 * straight back to the list, both with the interstitial flag off and with it on. Each test starts
 * the local server, and tearDown closes the activity and stops the server.
 */
package com.tellavex.sms.ringtone

import android.view.ViewGroup
import com.tellavex.sms.ringtone.ads.AdManager
import com.tellavex.sms.ringtone.ads.InterstitialAdManager
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore
import com.tellavex.sms.ringtone.ui.activity.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BackExitTest {
    /**
     * Held so tearDown can take the launched activity through pause, stop and destroy; it stays
     * null when a test fails before launching.
     */
    private var main: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        main?.pause()?.stop()?.destroy()
        AppRun.stopServer()
    }

    /**
     * Runs queued main-thread work through AppRun.idle after the press, so the navigation or
     * dialog change is in place before the caller asserts.
     */
    private fun back(a: MainActivity) { a.onBackPressed(); AppRun.idle(1) }

    @Test
    fun backAndExit() {
        AppRun.startServer()
        val a = AppRun.launch().also { main = it }.get()
        AppRun.click(AppRun.firstRow(a))
        assertEquals(R.id.listRingFragment, AppRun.destination(a))
        back(a)
        assertEquals(R.id.homeFragment, AppRun.destination(a))
        back(a)
        // The exit dialog is the latest dialog Robolectric has recorded, and its more-apps layout
        // must hold at least one child view.
        val exit = ShadowDialog.getLatestDialog()
        assertTrue(exit.isShowing)
        assertTrue(exit.findViewById<ViewGroup>(R.id.layout_exit_more_apps).childCount > 0)
        AppRun.click(exit.findViewById(R.id.btn_exit_cancel))
        // Cancel must both dismiss the dialog and leave the activity unfinished.
        assertFalse(exit.isShowing || a.isFinishing)
        back(a)
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit))
        assertTrue(a.isFinishing)
    }

    @Test
    fun backOnDetailChecksInterstitial() {
        AppRun.startServer()
        val a = AppRun.launch().also { main = it }.get()
        // With a matched mediation config a failed show posts no AdUnavailableEvent of its own.
        PreferenceStore.getInstance().put("mediation_config", AdManager.getMediationKey())
        InterstitialAdManager.load(a)
        AppRun.click(AppRun.firstRow(a))
        // Runs the same open-and-back path twice, first with interstitials disabled and then
        // enabled; the expected destinations are the same both times.
        for (interstitial in listOf(false, true)) {
            PreferenceStore.getInstance().put("inter_ads_enabled", interstitial)
            AppRun.click(AppRun.firstRow(a).findViewById(R.id.icon_open_detail))
            assertEquals(R.id.detailRingtoneFragment, AppRun.destination(a))
            back(a) // the interstitial stand-in has no ad: back goes at once
            assertEquals(R.id.listRingFragment, AppRun.destination(a))
        }
    }
}
