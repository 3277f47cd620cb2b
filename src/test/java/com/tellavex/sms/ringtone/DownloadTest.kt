/*
 * Tests downloading and deleting a ringtone from the detail screen against the local app server,
 * with ad gating controlled by the download_with_ad preference. launchAndDownload opens the first
 * category, then its first ringtone's detail screen, and taps Download. Each test then answers the
 * watch-ads, delete or invite dialog, which it finds as the navigation host's top fragment. It
 * checks the toasts, the saved file, which icons are visible and the stored download list.
 */
package com.tellavex.sms.ringtone

import android.os.Environment
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore
import com.tellavex.sms.ringtone.ui.activity.main.MainActivity
import com.tellavex.sms.ringtone.ui.dialog.DeleteRingtoneDialog
import com.tellavex.sms.ringtone.ui.dialog.DialogInviteRewarded
import com.tellavex.sms.ringtone.ui.dialog.WatchAdsDialog
import com.tellavex.sms.ringtone.ui.fragment.detailringtone.DetailRingtoneFragment
import com.tellavex.sms.ringtone.ui.fragment.home.listring.RingtoneListAdapter
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Download and delete on the detail screen, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    private lateinit var main: MainActivity

    @After
    fun stop() = AppRun.stopServer()

    /**
     * The child the navigation host added last, which is either the screen on show or a dialog
     * fragment opened over it.
     */
    private fun top(): Fragment =
        (main.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.last()

    /** The first row of the screen's list, laid out. */
    private fun firstRow(): View {
        // Measures and lays out the list at a fixed 1080x1920, so the view holder at position 0
        // exists even if no layout pass has run yet; the !! fails when the list is empty.
        val list = AppRun.shownList(main)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /** From the list screen, the first ringtone's detail screen. */
    private fun openDetail(): View {
        AppRun.click(firstRow().findViewById(R.id.icon_open_detail))
        return (top() as DetailRingtoneFragment).requireView()
    }

    /** The text of the next toast (the download runs on OkHttp's threads). */
    private fun nextToast(): String? {
        // Polls up to 100 times, 50 ms apart, about five seconds in all, and idles the main looper
        // each time so a toast posted from the download callback gets shown; returns null if none
        // appears.
        repeat(100) {
            ShadowToast.getTextOfLatestToast()?.let { return it.toString() }
            Thread.sleep(50)
            AppRun.idle()
        }
        return null
    }

    private fun text(id: Int) = main.getString(id)

    /** From the launcher: the first category, its first ringtone's detail screen, then Download. */
    private fun launchAndDownload(): View {
        main = AppRun.launch().get()
        firstRow().performClick()
        AppRun.idle()
        val detail = openDetail()
        // Clears earlier toasts, so nextToast sees only the one this download raises.
        ShadowToast.reset()
        AppRun.click(detail.findViewById(R.id.icon_download_detail))
        return detail
    }

    @Test
    fun downloadAndDelete() {
        AppRun.startServer()
        var detail = launchAndDownload()
        // Watching the ad on the dialog lets the download go ahead.
        AppRun.click((top() as WatchAdsDialog).requireView().findViewById(R.id.btn_watch))
        assertEquals(text(R.string.toast_download_success), nextToast())
        // The file is saved in the cache's Downloads folder, named from the ringtone's name with
        // underscores followed by its id, 101, and its bytes must equal the server's copy.
        val file = File(File(main.cacheDir, Environment.DIRECTORY_DOWNLOADS), "Laughing_Duck_101.mp3")
        assertArrayEquals(File("stubs/appserver/files/ringstorage/ringtones/1/101.mp3").readBytes(), file.readBytes())
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.icon_delete_detail).visibility)

        main.onBackPressed()
        AppRun.idle(5)
        // Back on the list, the downloaded ringtone with id 101 is no longer marked as online.
        assertFalse((AppRun.shownList(main).adapter as RingtoneListAdapter).ringtones.first { it.id == "101" }.isOnline)

        detail = openDetail()
        AppRun.click(detail.findViewById(R.id.icon_delete_detail))
        AppRun.click((top() as DeleteRingtoneDialog).requireView().findViewById(R.id.btn_delete))
        assertFalse(file.exists())
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.icon_download_detail).visibility)
        // Deleting the only download leaves the stored download list as an empty JSON object.
        assertEquals("{}", PreferenceStore.getInstance().getString("list_ringtones_download"))
    }

    /** Server gone: the failure toast; ungated no dialog; gated, Close then the invite's confirm downloads. */
    @Test
    fun failedDownloadAndGating() {
        AppRun.startServer()
        // The server is started and then stopped at once, so nothing answers and the download
        // fails.
        AppRun.stopServer()
        PreferenceStore.getInstance().put("download_with_ad", false)
        val detail = launchAndDownload()
        // With download_with_ad false no dialog opens, so the detail screen stays on top and the
        // failure toast follows.
        assertTrue(top() is DetailRingtoneFragment)
        assertEquals(text(R.string.toast_download_failed), nextToast())

        PreferenceStore.getInstance().put("download_with_ad", true)
        ShadowToast.reset()
        AppRun.click(detail.findViewById(R.id.icon_download_detail))
        // Closing the watch-ads dialog opens the invite dialog; confirming there still starts the
        // download, which fails again.
        AppRun.click((top() as WatchAdsDialog).requireView().findViewById(R.id.btn_close))
        AppRun.click((top() as DialogInviteRewarded).requireView().findViewById(R.id.btn_confirm))
        assertEquals(text(R.string.toast_download_failed), nextToast())
    }
}
