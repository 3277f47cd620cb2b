/*
 * Tests the favourites list opened from the drawer's favourite item. The first test marks one
 * ringtone in each of two categories from their detail screens, with a fresh start between them.
 * It then checks the order of the list and that playback moves on to the next row. The second test
 * checks the placeholder row shown when nothing is favourited, and that back returns to the
 * category. Rows are found by their visible names through Ui, and play state is read from the play
 * button's drawable resource id.
 */
package com.tellavex.sms.ringtone

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellavex.sms.ringtone.player.RingtonePlayer
import com.tellavex.sms.ringtone.ui.activity.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    @After fun tearDown() = Ui.close()

    private fun openFavorites(main: MainActivity): RecyclerView {
        main.findViewById<View>(R.id.menu_favorite).performClick(); AppRun.idle(2)
        return AppRun.shownList(main)
    }

    /**
     * Rows without a ringtone_name view, such as the placeholder, are skipped.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount)
        .mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.ringtone_name)?.text?.toString() }

    @Test
    fun favorites() {
        var main = Ui.start()
        Ui.openDetail(main, "Funny", "Cartoon Boing")
        Ui.click(main, R.id.icon_favorite_detail)
        main = Ui.start()
        Ui.openDetail(main, "Ringtones", "Soft Marimba")
        Ui.click(main, R.id.icon_favorite_detail)
        main = Ui.start()

        val list = openFavorites(main)
        // Favourites appear in the order they were marked.
        assertEquals(listOf("Cartoon Boing", "Soft Marimba"), names(list))
        Ui.row(main, "Cartoon Boing").findViewById<View>(R.id.play_button).performClick()
        AppRun.idle(2)
        // Right after the click, Cartoon Boing shows the pause icon. After more idling, Soft
        // Marimba's row shows pause while Cartoon Boing's is back to play, and the player is still
        // playing.
        assertEquals(R.drawable.img_pause_ringtone, playIcon(main, "Cartoon Boing"))
        AppRun.idle(2)
        assertEquals(R.drawable.img_pause_ringtone, playIcon(main, "Soft Marimba"))
        assertEquals(R.drawable.img_play_ringtone, playIcon(main, "Cartoon Boing"))
        assertTrue(RingtonePlayer.getInstance().isPlaying)
    }

    private fun playIcon(main: MainActivity, name: String) =
        shadowOf(Ui.row(main, name).findViewById<ImageView>(R.id.play_button).drawable).createdFromResId

    /** From a category: the placeholder row when there are no favourites, then Back shows the category's rows again. */
    @Test
    fun noFavoritesShowsThePlaceholderRow() {
        val main = Ui.start()
        Ui.row(main, "Ringtones").performClick(); AppRun.idle(1)
        val list = openFavorites(main)
        // With no favourites the list holds a single row, a TextView showing the favorite_empty
        // text.
        assertEquals(1, list.childCount)
        assertEquals(main.getString(R.string.favorite_empty), (list.getChildAt(0) as TextView).text.toString())
        main.onBackPressed(); AppRun.idle(1)
        // Back returns to the Ringtones category, which shows these three rows in this order.
        assertEquals(listOf("Morning Bells", "Soft Marimba", "Classic Phone"), names(AppRun.shownList(main)))
    }
}
