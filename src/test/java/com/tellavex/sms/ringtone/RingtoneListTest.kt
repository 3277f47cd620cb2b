/*
 * Tests the ringtone list under Robolectric on a small w360dp-h480dp screen. It covers the
 * category list opened from the home screen, RingtoneListAdapter built directly with a themed
 * context, the shared RingtonePlayer state, and the list's loading indicator. openFunny and shown
 * go through MainActivity's real navigation host. The adapter tests instead create and bind view
 * holders by hand. These tests depend on the PreferenceStore keys native_ad_count and
 * supportNative being set before each adapter is built. Every adapter built here is released with
 * unregisterBus, and a launched activity is closed in close.
 */
package com.tellavex.sms.ringtone

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore
import com.tellavex.sms.ringtone.data.model.other.Ringtone
import com.tellavex.sms.ringtone.databinding.RingtoneRowBinding
import com.tellavex.sms.ringtone.player.RingtonePlayer
import com.tellavex.sms.ringtone.ui.activity.main.MainActivity
import com.tellavex.sms.ringtone.ui.custom.loading.LoadingView
import com.tellavex.sms.ringtone.ui.fragment.home.listring.ListRingFragment
import com.tellavex.sms.ringtone.ui.fragment.detailringtone.DetailRingtoneFragment
import com.tellavex.sms.ringtone.ui.fragment.home.listring.RingtoneItemClickListener
import com.tellavex.sms.ringtone.ui.fragment.home.listring.RingtoneListAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h480dp")
class RingtoneListTest {
    private lateinit var app: ActivityController<MainActivity>

    @After
    fun close() {
        // The adapter tests never launch the activity, so app may still be uninitialized here.
        if (::app.isInitialized) app.pause().stop().destroy()
    }

    /**
     * Wraps the application in AppTheme, so the row layouts inflated by hand-built adapters can
     * resolve their theme attributes.
     */
    private val context by lazy { ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme) }

    /** Launches the app and taps the first category ("Funny": 101..104) on the home screen. */
    private fun openFunny(): RecyclerView {
        app = AppRun.launch()
        val main = app.get()
        // The home screen is reached as the parent of the app-name text. Its second child must be
        // the category list, so this breaks if the home layout's child order changes.
        val home = main.findViewById<View>(R.id.text_info_app_name).parent as View
        val cats = (home as android.view.ViewGroup).getChildAt(1) as RecyclerView
        // Position 0 is the first category. The adapter needs a layout pass, which launch has
        // already run, before the view holder can be found.
        cats.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppRun.idle(2)
        return main.findViewById(R.id.re_list_ringtone)
    }

    /**
     * Returns the fragment currently shown by the navigation host, which is the nav host's primary
     * navigation fragment.
     */
    private fun shown() = app.get().supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment!!

    /**
     * Only works for rows the list has laid out; any other position fails on the !!.
     */
    private fun row(list: RecyclerView, i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * Only id, name and cateId are set; that is all these tests need to identify a ringtone.
     */
    private fun ring(id: String) = Ringtone().apply { this.id = id; name = "r$id"; cateId = "1" }

    /** Names in order, play/stop from the row, jump-to-top, the detail screen of the third row. */
    @Test
    fun ringtoneList() {
        val list = openFunny()
        // A long ringtone: Robolectric's frame clock may run past a short one while the row animates.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        // Five positions are read but four names are expected. The row at position 4 exists but
        // has no ringtone_name view, and mapNotNull drops it.
        val names = (0..4).mapNotNull { row(list, it).findViewById<TextView?>(R.id.ringtone_name)?.text?.toString() }
        assertEquals(listOf("Laughing Duck", "Silly Horn", "Cartoon Boing", "Goofy Whistle"), names)

        val play = row(list, 0).findViewById<ImageView>(R.id.play_button)
        val progress = row(list, 0).findViewById<ProgressBar>(R.id.progress_bar_time_ring_detail)
        // Drawables are new objects each time they are loaded, so the icon is compared through its
        // constant state.
        val pause = ContextCompat.getDrawable(play.context, R.drawable.img_pause_ringtone)!!.constantState
        play.performClick()
        AppRun.idle(1)
        // Both checks must hold: the player is playing, and what it plays is ringtone 101.
        assertTrue(RingtonePlayer.getInstance().isPlaying && RingtonePlayer.getInstance().isPlaying(ring("101")))
        assertEquals(pause, play.drawable.constantState)
        assertTrue(progress.visibility == View.VISIBLE && progress.progress > 0)
        play.performClick()
        AppRun.idle(1)
        // After the second tap, neither the player as a whole nor ringtone 101 may still count as
        // playing.
        assertFalse(RingtonePlayer.getInstance().isPlaying || RingtonePlayer.getInstance().isPlaying(ring("101")))
        assertNotEquals(pause, play.drawable.constantState)

        val jump = app.get().findViewById<View>(R.id.img_jump_top)
        list.scrollBy(0, 2000)
        // The long scroll down and then a short scroll back up together must leave the jump-to-top
        // button visible.
        list.scrollBy(0, -20)
        AppRun.idle(1)
        assertEquals(View.VISIBLE, jump.visibility)
        jump.performClick()
        AppRun.idle(1)
        // After the jump, row 0 must be fully visible at the top.
        assertEquals(0, (list.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())

        row(list, 2).performClick()
        AppRun.idle(2)
        val detail = shown()
        assertTrue(detail is DetailRingtoneFragment)
        // The detail screen receives the tapped ringtone as the serializable argument
        // "ringtoneDetail".
        assertEquals("Cartoon Boing", (detail.requireArguments().getSerializable("ringtoneDetail") as Ringtone).name)
    }

    /**
     * Ignores every click, so the adapters built by hand run without any screen behind them.
     */
    private val noClicks = object : RingtoneItemClickListener {
        override fun onRingtoneClick(ringtone: Ringtone, rowBinding: RingtoneRowBinding?) {}
        override fun onDetailClick(ringtone: Ringtone, rowBinding: RingtoneRowBinding?) {}
    }

    private fun viewTypes(adapter: RingtoneListAdapter) = (0 until adapter.itemCount).map { adapter.getItemViewType(it) }

    /**
     * Ad rows every native_ad_count ringtones when supportNative is on; the view type of every row;
     * a second adapter leaves the first one's rows alone; a failed native ad is asked for again.
     */
    @Test
    fun adRowsAndViewTypes() {
        val prefs = PreferenceStore.getInstance()
        // With the value 3, an ad entry follows every third ringtone.
        prefs.put("native_ad_count", 3)
        val rings = (0..6).map { ring("$it") }
        prefs.put("supportNative", true)
        val adapter = RingtoneListAdapter(context, rings, noClicks, false, "1")
        // Seven ringtones with an ad after every three give 0, 1, 2, ad, 3, 4, 5, ad, 6. No ad
        // follows 6, because only one ringtone comes after the last ad.
        assertEquals(listOf("0", "1", "2", "NativeAd", "3", "4", "5", "NativeAd", "6"), adapter.ringtones.map { it.id })
        // 9 rows, the separator, 3 more-apps rows
        val types = listOf(0, 0, 0, 3, 0, 0, 0, 3, 0, 2, 1, 1, 1)
        assertEquals(types, viewTypes(adapter))

        prefs.put("supportNative", false)
        val plain = RingtoneListAdapter(context, rings, noClicks, false, "1")
        // With supportNative off, the same seven ringtones produce no ad entries.
        assertEquals((0..6).map { "$it" }, plain.ringtones.map { it.id })
        plain.unregisterBus()

        val favorites = RingtoneListAdapter(context, ArrayList(), noClicks, true, "Favorite")
        // An empty favourites adapter has a single row of type 4 and no separator or more-apps
        // rows.
        assertEquals(listOf(4), viewTypes(favorites))
        favorites.unregisterBus()
        // Building and releasing other adapters must leave the first adapter's rows unchanged.
        assertEquals(types, viewTypes(adapter))

        // The first native ad load fails (no fill): the fifth bind of an ad row loads again.
        val loads = { ShadowLog.getLogsForTag("Ads").count { it.msg.startsWith("Native load requested") } }
        val before = loads()
        // Creates an ad row directly (view type 3) inside a bare FrameLayout parent.
        val adRow = adapter.createViewHolder(FrameLayout(context), 3)
        repeat(5) { adapter.bindViewHolder(adRow, 3); AppRun.idle(1) }
        // Exactly two requests are expected: the first load and one retry within the five binds.
        assertEquals(before + 2, loads())
        adapter.unregisterBus()
    }

    /** At the end of a favourite the next one plays: past the last it wraps to the first, an ad row is skipped. */
    @Test
    fun nextRingtoneWrapsAround() {
        AppRun.mediaInfo()
        val list = FrameLayout(context)
        val prefs = PreferenceStore.getInstance()
        prefs.put("native_ad_count", 3)
        prefs.put("supportNative", true)
        val player = RingtonePlayer.getInstance()
        // With ads on, four favourites are laid out as 0, 1, 2, ad, 3. Position 4 therefore holds
        // ringtone 3, and position 2 holds ringtone 2.
        val adapter = RingtoneListAdapter(context, (0..3).map { ring("$it") }, noClicks, true, "Favorite")
        fun playUntilEnd(position: Int) {
            // Each call uses a fresh holder of view type 0 bound to the given position, then
            // starts playback from it as the row's play action would.
            val holder = adapter.createViewHolder(list, 0)
            adapter.bindViewHolder(holder, position)
            (holder as RingtoneItemClickListener).togglePlayback()
            // This much idle time has to be enough for the ringtone to reach its end, since the
            // checks below look at what plays next.
            AppRun.idle(4)
        }
        // Playback starts at ringtone 3, the last one, so its end must wrap around to ringtone 0.
        playUntilEnd(4)
        assertTrue(player.isPlaying(ring("0")))
        // Stopped here so that the next check cannot see playback left over from this step.
        player.stop()
        // Ringtone 2 is followed by the ad entry at position 3, so the next ringtone to play must
        // be 3.
        playUntilEnd(2)
        assertTrue(player.isPlaying(ring("3")))
        player.stop()
        adapter.unregisterBus()

        // In a category list the end of a ringtone just stops it.
        val category = RingtoneListAdapter(context, (0..3).map { ring("$it") }, noClicks, false, "1")
        val holder = category.createViewHolder(list, 0)
        category.bindViewHolder(holder, 0)
        (holder as RingtoneItemClickListener).togglePlayback()
        AppRun.idle(4)
        // Nothing may be playing afterwards: neither the finished ringtone 0 nor a following
        // ringtone 1.
        assertFalse(player.isPlaying || player.isPlaying(ring("0")) || player.isPlaying(ring("1")))
        category.unregisterBus()
    }

    /** The list's loading indicator animates while shown and stops when hidden. */
    @Test
    fun loadingView() {
        openFunny()
        val fragment = shown() as ListRingFragment
        // Takes the drawable once, so the same object is checked while shown and after it is
        // hidden.
        val drawable = app.get().findViewById<LoadingView>(R.id.progress_bar_loading).drawable
        fragment.showLoading()
        assertTrue((drawable as Animatable).isRunning)
        // Frame by frame: a long idle would run the animator past Robolectric's last repeat.
        val looper = shadowOf(Looper.getMainLooper())
        val frames = (0..1).map {
            // Three main-looper tasks move the animation forward between the two frames.
            repeat(3) { looper.runOneTask() }
            ArcCanvas().also { drawable.draw(it) }.arcs
        }
        assertTrue(frames[0].isNotEmpty())
        // Two different sets of arcs show that the drawable changed between the frames, not only
        // that it was drawn.
        assertNotEquals(frames[0], frames[1])
        fragment.hideLoading()
        assertFalse(drawable.isRunning)
    }

    /**
     * Draws nothing; it only records the start and sweep angle of each arc, in pairs, so frames
     * can be compared as lists.
     */
    private class ArcCanvas : Canvas() {
        val arcs = mutableListOf<Float>()
        override fun drawArc(oval: RectF, startAngle: Float, sweepAngle: Float, useCenter: Boolean, paint: Paint) {
            arcs += startAngle
            arcs += sweepAngle
        }
    }
}
