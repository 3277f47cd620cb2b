/*
 * Tests the scheduled notification built from notify.json, which the app unpacks into its cache on
 * first start. firstStart waits for that file while WorkManager still runs on its own threads,
 * then installs the test WorkManager so that due can mark the delay of the unique app_notification
 * work as met and run it. The tests read the notification posted with id 1234567 through the
 * NotificationManager shadow. LazyApplication and the @Before and @After hooks keep WorkManager's
 * statics from carrying over between tests.
 */
package com.tellavex.sms.ringtone

import android.app.Notification
import android.app.NotificationManager
import androidx.appcompat.widget.SwitchCompat
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.WorkManagerTestInitHelper
import com.tellavex.sms.ringtone.ui.activity.main.MainActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.io.File

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class NotificationTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifyJson get() = File(app.cacheDir, "files/notify.d/notify.json")

    /** WorkManager keeps its instance in statics that outlive an earlier test's application: drop it before this app starts. */
    @Before
    fun freshWorkManager() {
        WorkManagerImpl.setDelegate(null)
        // Clears the private static default instance by reflection, since no public method resets
        // it.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun dropTestWorkManager() = WorkManagerImpl.setDelegate(null)

    private fun posted(): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1234567)

    /** The first start; its unpacking worker runs on WorkManager's own threads. Later work runs on the test driver. */
    private fun firstStart(): ActivityController<MainActivity> {
        val main = AppRun.launch()
        var tries = 0
        // Waits up to 200 times 50 ms, about ten seconds, idling the main looper each time; if the
        // file never appears it gives up without failing, and notifications then asserts the file
        // exists.
        while (!notifyJson.isFile && tries++ < 200) { Thread.sleep(50); AppRun.idle() }
        // Installed only after unpacking, so all later work is run by the test driver.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        return main
    }

    /** The time of the scheduled notification comes. */
    private fun due() {
        // Only unfinished work has its initial delay marked as met.
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("app_notification").get()
            .filter { !it.state.isFinished }
            .forEach { WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(it.id) }
        AppRun.idle()
    }

    @Test
    fun notifications() {
        val main = firstStart()
        assertTrue(notifyJson.isFile)
        // The notification is posted while the activity is stopped, and its text must be non-empty
        // and appear in notify.json.
        main.pause().stop()
        due()
        val text = posted()!!.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        assertTrue(text, text.isNotEmpty() && notifyJson.readText().contains(text))
        // Returning to the app leaves no notification posted.
        main.start().resume()
        assertNull(posted())
    }

    @Test
    fun noNotificationWhenSwitchedOffOrWithoutData() {
        val main = firstStart()
        val switch = main.get().findViewById<SwitchCompat>(R.id.switch_show_notification)
        // After a pause and resume the switch is turned off, so nothing is posted when the work
        // comes due, and after pausing all app_notification work is finished.
        main.pause().resume()
        switch.performClick()
        due()
        assertNull(posted())
        main.pause()
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("app_notification").get().all { it.state.isFinished })

        main.resume()
        switch.performClick()
        main.pause()
        // The switch is on again but the notify.d folder is deleted, so the due work posts
        // nothing.
        File(app.cacheDir, "files/notify.d").deleteRecursively()
        due()
        assertNull(posted())
    }
}
