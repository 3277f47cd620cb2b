/*
 * Holds Ui, a helper that drives MainActivity through its views, and tests for the ringtone detail
 * screen. Ui.start launches a fresh activity after closing the one it keeps in a private
 * controller. Ui.close also stops all playback on the RingtonePlayer singleton, so no player is
 * left running after a start or a tearDown. The tests open a category, then a ringtone's detail
 * icon, and read titles, time labels and the drawable resource ids of icons to check play state,
 * favourites and moving between ringtones.
 */
package com.tellavex.sms.ringtone

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tellavex.sms.ringtone.player.RingtonePlayer
import com.tellavex.sms.ringtone.ui.activity.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** Drives the app's screens through their views, as a user taps them. */
internal object Ui {
    /**
     * Flattens a view tree depth first, each parent before its children; a view that is not a
     * group gives a one-item list.
     */
    fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The row of the screen's list that shows [text]. */
    fun row(main: MainActivity, text: String): View {
        // Only rows currently attached as children are searched, so a row scrolled off screen is
        // not found and first throws NoSuchElementException; the text match ignores case.
        val list = AppRun.shownList(main)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { r -> views(r).any { it is TextView && it.text.toString().equals(text, true) } }
    }

    /** Home, category, then the row's detail icon. */
    fun openDetail(main: MainActivity, category: String, ringtone: String) {
        // Each click is followed by an idle, so the category's list is shown before its row is
        // looked up.
        row(main, category).performClick(); AppRun.idle(1)
        row(main, ringtone).findViewById<View>(R.id.icon_open_detail).performClick(); AppRun.idle(1)
    }

    fun click(main: MainActivity, id: Int) { main.findViewById<View>(id).performClick(); AppRun.idle(1) }
    /**
     * Returns the resource id that Robolectric's shadow records for the image's drawable, which
     * the tests compare with drawable ids.
     */
    fun icon(main: MainActivity, id: Int) = shadowOf(main.findViewById<ImageView>(id).drawable).createdFromResId
    fun text(main: MainActivity, id: Int) = main.findViewById<TextView>(id).text.toString()
    /**
     * The controller of the activity that start launched last; it is null after close.
     */
    private var ctl: ActivityController<MainActivity>? = null

    /**
     * Starts the app from its launcher; the activity it left before is closed first. Animator
     * durations are off, as on a test device: Robolectric's clock otherwise jumps seconds ahead
     * while an endless animator (the rows' equalizer) runs.
     */
    fun start(): MainActivity {
        close()
        // setDurationScale is not public API, so it is called by reflection as a static method
        // with a null receiver.
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.javaPrimitiveType).invoke(null, 0f)
        return AppRun.launch().also { ctl = it }.get()
    }

    fun close() {
        ctl?.pause()?.stop()?.destroy()
        ctl = null
        // Stops all playback on the shared player, so sound from one start does not carry into the
        // next start or test.
        RingtonePlayer.getInstance().stopAll(true)
    }
}

@RunWith(RobolectricTestRunner::class)
class DetailScreenTest {
    @After fun tearDown() = Ui.close()

    private fun title(main: MainActivity) = Ui.text(main, R.id.title_top)

    @Test
    fun detailScreen() {
        var main = Ui.start()
        Ui.openDetail(main, "Funny", "Silly Horn")
        assertEquals("Silly Horn", title(main))
        // Opening the detail screen starts playback, so the button shows the pause icon; clicking
        // it pauses playback, and the play icon comes back.
        assertEquals(R.drawable.ic_pause_detail, Ui.icon(main, R.id.icon_play))
        assertEquals("00:03", Ui.text(main, R.id.txt_max_time))
        assertTrue(main.findViewById<View>(R.id.icon_previous).isEnabled && main.findViewById<View>(R.id.icon_next).isEnabled)
        Ui.click(main, R.id.icon_play)
        assertEquals(R.drawable.ic_play_detail, Ui.icon(main, R.id.icon_play))
        // Next moves to the following ringtone in the category and plays it, which is why the
        // pause icon shows again.
        Ui.click(main, R.id.icon_next)
        assertEquals("Cartoon Boing", title(main))
        assertEquals(R.drawable.ic_pause_detail, Ui.icon(main, R.id.icon_play))
        Ui.click(main, R.id.icon_previous)
        assertEquals("Silly Horn", title(main))
        Ui.click(main, R.id.icon_favorite_detail)
        assertEquals(R.drawable.icon_favorited_detail, Ui.icon(main, R.id.icon_favorite_detail))

        // A fresh start must still show Silly Horn as favourited, so the favourite outlives the
        // closed activity; a second click removes it.
        main = Ui.start()
        Ui.openDetail(main, "Funny", "Silly Horn")
        assertEquals(R.drawable.icon_favorited_detail, Ui.icon(main, R.id.icon_favorite_detail))
        Ui.click(main, R.id.icon_favorite_detail)
        assertEquals(R.drawable.icon_favorite_detail, Ui.icon(main, R.id.icon_favorite_detail))
    }

    /** The current-time label runs one second ahead of the position, capped at the max-time label. */
    @Test
    fun timeLabels() {
        val main = Ui.start()
        // Every media source now reports a 3500 ms duration, which the max label shows as 00:03.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3500, 0) }
        Ui.openDetail(main, "Funny", "Silly Horn")
        val player = RingtonePlayer.getInstance()
        // Advances the main looper in 50 ms steps until the player reaches ms, then another 250 ms
        // so the label update has run, and returns the label.
        fun at(ms: Long): String {
            while (player.position < ms) shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            return Ui.text(main, R.id.txt_current_time)
        }
        // the detail screen started at 1 s in; restart it from its beginning with the next ringtone
        main.findViewById<View>(R.id.icon_next).performClick()
        // Both labels are read before any idle; the new ringtone is not prepared yet, so both
        // still read 00:00.
        assertEquals("00:00", Ui.text(main, R.id.txt_max_time))
        assertEquals("00:00", Ui.text(main, R.id.txt_current_time))
        // At 100 ms the label shows the position plus one second, 1100 ms, as 00:01; by then the
        // max label has picked up 3500 ms as 00:03.
        assertEquals("00:01", at(100))
        assertEquals("00:03", Ui.text(main, R.id.txt_max_time))
        // 1100 ms plus one second is 2100 ms, shown as 00:02.
        assertEquals("00:02", at(1100))
        // 3050 ms plus one second would show 00:04, but the label is capped at the max of 00:03.
        assertEquals("00:03", at(3050))
    }

    @Test
    fun previousAndNextAtTheEnds() {
        val main = Ui.start()
        // Laughing Duck is the first ringtone in Funny, so Previous is disabled; three clicks on
        // Next reach Goofy Whistle, the last one, where Next is disabled.
        Ui.openDetail(main, "Funny", "Laughing Duck")
        assertFalse(main.findViewById<View>(R.id.icon_previous).isEnabled)
        assertTrue(main.findViewById<View>(R.id.icon_next).isEnabled)
        repeat(3) { Ui.click(main, R.id.icon_next) }
        assertEquals("Goofy Whistle", title(main))
        assertTrue(main.findViewById<View>(R.id.icon_previous).isEnabled)
        assertFalse(main.findViewById<View>(R.id.icon_next).isEnabled)
    }
}
