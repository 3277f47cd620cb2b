/*
 * Drives an app run for tests on Robolectric's paused main looper. launch installs the manifest's
 * content providers, starts the launcher activity, waits for it to start MainActivity, and returns
 * that controller after two seconds of idling. It first tears down the previous launch, so only
 * one main screen is subscribed to EventBus. The other helpers read the current screen's
 * navigation destination and list, or advance the looper clock, so scheduled work runs.
 */
package com.tellavex.sms.ringtone

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import appserver.AppServerStandIn
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore
import com.tellavex.sms.ringtone.ui.activity.main.MainActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** The host's part of a run: the stand-in server, the launcher activity, the looper, media info. */
object AppRun {
    /**
     * Set only between startServer and stopServer.
     */
    var server: AppServerStandIn? = null
    private var last: ActivityController<MainActivity>? = null

    /** Starts the stand-in server and points the app's server setting at it. */
    fun startServer(): AppServerStandIn {
        val s = AppServerStandIn()
        s.start()
        server = s
        // The app reads its server address from this preference, so it must be set before launch.
        PreferenceStore.getInstance().put("setting_server", s.baseUrl)
        return s
    }

    fun stopServer() {
        server?.stop()
        server = null
    }

    /**
     * Short steps let the splash wait stop soon after the hand-over instead of idling a whole
     * second.
     */
    private fun idle100ms() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Runs every main-looper task that falls due within the given seconds, including delayed
     * posts.
     */
    fun idle(seconds: Long = 1) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    /** Every media source plays for three seconds (Robolectric decodes no audio). */
    fun mediaInfo() {
        // MediaInfo(3000, 0) gives a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
    }

    /**
     * Installs the manifest's content providers (Android does at process start, Robolectric does not),
     * starts the launcher activity, lets the splash hand over and starts the next activity.
     */
    @Suppress("UNCHECKED_CAST")
    fun launch(): ActivityController<MainActivity> {
        // Set on every launch, because Robolectric resets the shadow media player between tests.
        mediaInfo()
        // One app runs at a time: the previous test's main screen goes, and with it its EventBus subscription.
        last?.let { old ->
            if (!old.get().isDestroyed) try {
                old.destroy()
            } catch (e: IllegalStateException) {
                // Its window went with its test's looper: take it off the event bus at least.
                EventBus.getDefault().unregister(old.get())
            }
        }
        val app = RuntimeEnvironment.getApplication()
        // providers is null when the manifest declares none, and then nothing is installed.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(
            Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup()
        // Android destroys the splash once it has finished: stop idling as soon as it hands over.
        for (i in 0 until 100) if (shadowOf(app).peekNextStartedActivity() == null) idle100ms()
        val next = shadowOf(app).nextStartedActivity
        // The splash must hand over to MainActivity; any other target fails the launch here.
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The splash is taken through its remaining lifecycle, as the system would once it has
        // finished.
        splash.pause().stop().destroy()
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        // Two seconds let the first screen's posted work and delayed tasks run before tests look
        // at it.
        idle(2)
        last = main
        return main
    }

    /** The id of the nav host's current destination. */
    fun destination(a: MainActivity) =
        Navigation.findNavController(a, R.id.my_nav_host_fragment).currentDestination?.id

    /** The list that the current screen shows. */
    fun shownList(a: MainActivity): RecyclerView {
        // Searches depth-first in child order and returns the first RecyclerView found under the
        // view.
        fun find(v: View): RecyclerView? = v as? RecyclerView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The !! makes the test fail here when the current screen shows no list.
        return find(a.findViewById(R.id.my_nav_host_fragment))!!
    }

    /** The first row of the list that the current screen shows. */
    fun firstRow(a: MainActivity): View = shownList(a).findViewHolderForAdapterPosition(0)!!.itemView

    /**
     * After the click, one second of idling lets the handlers and the navigation it starts finish.
     */
    fun click(v: View) { v.performClick(); idle(1) }
}
