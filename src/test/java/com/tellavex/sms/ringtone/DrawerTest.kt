/*
 * Tests the navigation drawer's items: resetting the phone's ringtone, notification and alarm
 * sounds, the notification switch, contact, share, the more-apps list and the policy screen.
 * startAndSetSounds writes known phone sounds into Settings.System, launches the app, and then
 * sets all three types to a single media uri; a reset shows up when the first values come back.
 * writeSettings grants or denies the write-settings app op through Robolectric's AppOpsManager
 * shadow. answer clicks a button in the latest dialog, so a reset runs as click, confirm, an
 * optional permission dialog, then the settings screen's result.
 */
package com.tellavex.sms.ringtone

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Process
import android.provider.Settings
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore
import com.tellavex.sms.ringtone.ui.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Keeps insertion order so keys, values and the indices used by phoneSound line up: index 0 is
     * ringtone, 1 is notification and 2 is alarm.
     */
    private val types = linkedMapOf(
        Settings.System.RINGTONE to RingtoneManager.TYPE_RINGTONE,
        Settings.System.NOTIFICATION_SOUND to RingtoneManager.TYPE_NOTIFICATION,
        Settings.System.ALARM_ALERT to RingtoneManager.TYPE_ALARM)

    /**
     * Index 0 gives media/1, index 1 gives media/2 and index 2 gives media/3, so each type has its
     * own uri.
     */
    private fun phoneSound(i: Int) = "content://media/internal/audio/media/${i + 1}"
    /**
     * Reads the three settings in the order of types, so the result can be compared with a list
     * built from phoneSound.
     */
    private fun sounds() = types.keys.map { Settings.System.getString(app.contentResolver, it) }

    /** The phone's own sounds, the app's first start, then the app sets all three (as RingtoneSetter does). */
    private fun startAndSetSounds(): ActivityController<MainActivity> {
        types.keys.forEachIndexed { i, k -> Settings.System.putString(app.contentResolver, k, phoneSound(i)) }
        val main = AppRun.launch()
        // Set only after launch, so the app's first start sees the phone's own sounds; the tests
        // expect a reset to bring those back.
        types.values.forEach { RingtoneManager.setActualDefaultRingtoneUri(main.get(), it, Uri.parse("content://media/external/audio/media/99")) }
        return main
    }

    /**
     * Allows or denies the write-settings app op for this app's uid and package; a denial uses
     * MODE_ERRORED.
     */
    private fun writeSettings(allowed: Boolean) = shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
        AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName,
        if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)


    private fun answer(positive: Boolean) {
        ShadowDialog.getLatestDialog().findViewById<View>(if (positive) R.id.btn_positive else R.id.btn_negative).performClick()
        AppRun.idle()
    }

    @Test
    fun resetRingtones() {
        writeSettings(false)
        val main = startAndSetSounds().get()
        Ui.click(main, R.id.menu_reset_ringtone)
        // The first confirm answers the reset question. The second accepts the permission dialog
        // that appears because writing settings is denied, and that starts the system settings
        // screen for a result.
        answer(true)
        answer(true)
        val settings = shadowOf(main).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.action)
        writeSettings(true)
        // The op is granted before RESULT_OK is delivered, so the reset goes ahead and every sound
        // then reads back its phone uri.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null)
        AppRun.idle()
        assertEquals(types.keys.indices.map { phoneSound(it) }, sounds())
    }

    @Test
    fun resetAsksFirstAndNeedsWriteSettings() {
        writeSettings(false)
        val main = startAndSetSounds().get()
        val changed = sounds()
        Ui.click(main, R.id.menu_reset_ringtone)
        // Declining the first question closes it, and no further dialog follows.
        answer(false)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        Ui.click(main, R.id.menu_reset_ringtone)
        answer(true)
        answer(false)
        // Declining the permission dialog shows the permission-denied toast.
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast())
        Ui.click(main, R.id.menu_reset_ringtone)
        answer(true)
        answer(true)
        ShadowToast.reset()
        val settings = shadowOf(main).nextStartedActivityForResult
        // Coming back from settings with RESULT_CANCELED while the op is still denied also shows
        // the toast, and the sounds stay as the app set them.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        AppRun.idle()
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast())
        assertEquals(changed, sounds())
    }

    @Test
    fun laterStartKeepsFirstSoundsAndGrantedResetSkipsPermissionDialog() {
        writeSettings(true)
        // The first start is fully destroyed, so the next launch is a later start; with the op
        // allowed, a single confirm resets to the first sounds without a permission dialog.
        startAndSetSounds().pause().stop().destroy()
        val main = AppRun.launch().get()
        Ui.click(main, R.id.menu_reset_ringtone)
        answer(true)
        assertEquals(types.keys.indices.map { phoneSound(it) }, sounds())
    }

    private fun chosen(): Intent {
        // The app wraps its intents in a chooser, and the wrapped intent is carried in the
        // EXTRA_INTENT extra.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun drawerExtras() {
        val first = AppRun.launch()
        val switch = first.get().findViewById<SwitchCompat>(R.id.switch_show_notification)
        assertTrue(switch.isChecked)
        // The switch starts checked, and a click must stay in effect across a fresh launch.
        switch.performClick()
        first.pause().stop().destroy()
        val main = AppRun.launch().get()
        assertFalse(main.findViewById<SwitchCompat>(R.id.switch_show_notification).isChecked)

        Ui.click(main, R.id.contact_email)
        val mail = chosen()
        assertEquals(listOf("support@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // The subject carries the stored user id in brackets.
        assertEquals("[${PreferenceStore.getInstance().userId}] To support dept", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        Ui.click(main, R.id.menu_share_app)
        assertTrue(chosen().getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://play.google.com/store/apps/details?id=${app.packageName}"))

        val rows = main.findViewById<RecyclerView>(R.id.rv_more_app)
        // The row at index 1 of the more-apps list opens its store page with ACTION_VIEW.
        rows.getChildAt(1).performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.example.moreapps.wallpapers", open.dataString)

        Ui.click(main, R.id.menu_policy)
        assertEquals(R.id.policyFragment, Navigation.findNavController(main, R.id.my_nav_host_fragment).currentDestination!!.id)
    }
}
