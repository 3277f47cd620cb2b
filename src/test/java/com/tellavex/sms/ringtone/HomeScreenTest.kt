/*
 * Checks the home screen. The navigation host's primary fragment is HomeFragment, and its list
 * shows the catalog categories, then the more-apps title row, then the more-apps entries. Clicking
 * the second row opens that category's ListRingFragment with the category's name as its title.
 */
package com.tellavex.sms.ringtone

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tellavex.sms.ringtone.ui.fragment.home.homepage.HomeFragment
import com.tellavex.sms.ringtone.ui.fragment.home.listring.ListRingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The tall 1600 dp screen lets every row be laid out, so findViewByPosition can return each one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class HomeScreenTest {
    /** Categories in catalog order, the separator, the more-apps rows; a category opens its list. */
    @Test
    fun homeScreen() {
        val main = AppRun.launch().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!.childFragmentManager
        assertTrue(host.primaryNavigationFragment is HomeFragment)
        val list = AppRun.shownList(main)
        val rows = (0 until list.adapter!!.itemCount).map { list.layoutManager!!.findViewByPosition(it)!! }
        // The expected strings contain no slash, so each row must hold exactly one TextView.
        val texts = rows.map { texts(it).joinToString("/") }
        assertEquals(listOf("Funny", "Ringtones", "Notifications", "Alarms", main.getString(R.string.title_more_app),
            "Sound Board", "Wallpapers", "Alarm Clock"), texts)

        rows[1].performClick()
        AppRun.idle(2)
        assertTrue(host.primaryNavigationFragment is ListRingFragment)
        assertEquals("Ringtones", main.findViewById<TextView>(R.id.title_top).text.toString())
    }

    /**
     * Collects TextView texts depth first; the inside of a TextView is not searched, and other
     * views that are not groups add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
