package com.tellavex.sms.ringtone

import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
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
    private var main: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        main?.pause()?.stop()?.destroy()
        AppRun.stopServer()
    }

    private fun destination(a: MainActivity) =
        Navigation.findNavController(a, R.id.my_nav_host_fragment).currentDestination?.id

    private fun firstRow(a: MainActivity): View {
        fun find(v: View): RecyclerView? = v as? RecyclerView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(a.findViewById(R.id.my_nav_host_fragment))!!.findViewHolderForAdapterPosition(0)!!.itemView
    }

    private fun click(v: View) { v.performClick(); AppRun.idle(1) }

    private fun back(a: MainActivity) { a.onBackPressed(); AppRun.idle(1) }

    @Test
    fun backAndExit() {
        AppRun.startServer()
        val a = AppRun.launch().also { main = it }.get()
        click(firstRow(a))
        assertEquals(R.id.listRingFragment, destination(a))
        back(a)
        assertEquals(R.id.homeFragment, destination(a))
        back(a)
        val exit = ShadowDialog.getLatestDialog()
        assertTrue(exit.isShowing)
        assertTrue(exit.findViewById<ViewGroup>(R.id.layout_exit_more_apps).childCount > 0)
        click(exit.findViewById(R.id.btn_exit_cancel))
        assertFalse(exit.isShowing || a.isFinishing)
        back(a)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit))
        assertTrue(a.isFinishing)
    }

    @Test
    fun backOnDetailChecksInterstitial() {
        AppRun.startServer()
        val a = AppRun.launch().also { main = it }.get()
        click(firstRow(a))
        for (interstitial in listOf(false, true)) {
            PreferenceStore.getInstance().put("inter_ads_enabled", interstitial)
            click(firstRow(a).findViewById(R.id.icon_open_detail))
            assertEquals(R.id.detailRingtoneFragment, destination(a))
            back(a)
            AppRun.idle(4) // the interstitial stand-in has no ad: AdUnavailableEvent
            assertEquals(R.id.listRingFragment, destination(a))
        }
    }
}
