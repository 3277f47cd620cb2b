/*
 * Drives the rate-the-app flow under Robolectric against the local HTTP server that AppRun holds.
 * Each test downloads the first ringtone from its detail screen with rate_after_downloads at 1, so
 * that a single download is enough to bring up the rating dialog. A low rating leads to the
 * feedback dialog, whose send must produce exactly one JSON POST that the test reads back from the
 * server. Five stars lead to the store invitation. A stored rate_app_key of true keeps the detail
 * screen in place after the download. tearDown closes the activity and the server after every
 * test.
 */
package com.tellavex.sms.ringtone

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import com.google.gson.Gson
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore
import com.tellavex.sms.ringtone.model.text.URLBuilder
import com.tellavex.sms.ringtone.ui.activity.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RateFeedbackTest {
    /**
     * A getter, not a stored value, so every use calls PreferenceStore.getInstance() again instead
     * of keeping one instance from test setup.
     */
    private val prefs get() = PreferenceStore.getInstance()

    /**
     * Nullable so that tearDown can skip the lifecycle calls when a test failed before
     * launchAndDownload launched anything.
     */
    private var main: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        main?.pause()?.stop()?.destroy()
        // Runs after every test, so each test gets its own server and its own recorded POSTs.
        AppRun.stopServer()
    }

    /**
     * Looks only in the most recently shown dialog, so the id must belong to that dialog and not
     * to the screen behind it.
     */
    private fun dialogClick(id: Int) = AppRun.click(ShadowDialog.getLatestDialog().findViewById(id))

    /** Waits (real time, the download runs on OkHttp's threads) until [done]. */
    private fun waitFor(done: () -> Boolean) {
        // Polls at most 100 times, 100 ms apart, which gives about 10 seconds. On timeout it
        // returns without failing, and the assertions that follow report the failure.
        repeat(100) { if (done()) return; Thread.sleep(100); AppRun.idle(1) }
    }

    /** Launches with the server, opens the first ringtone's detail screen and downloads it. */
    private fun launchAndDownload(): MainActivity {
        // The null check lets a test that already started the server itself, such as
        // noPromptOnceRated, keep that server instead of starting a second one.
        if (AppRun.server == null) AppRun.startServer()
        // Stored before launch, so the app already sees the value of 1 on its first download.
        prefs.put("rate_after_downloads", 1)
        val a = AppRun.launch().also { main = it }.get()
        AppRun.click(AppRun.firstRow(a))
        AppRun.click(AppRun.firstRow(a).findViewById(R.id.icon_open_detail))
        assertEquals(R.id.detailRingtoneFragment, AppRun.destination(a))
        AppRun.click(a.findViewById(R.id.icon_download_detail))
        // Confirms the download in the dialog that the download icon opens.
        dialogClick(R.id.btn_watch)
        // A toast is taken as the sign that the download has finished.
        waitFor { ShadowToast.getLatestToast() != null }
        return a
    }

    private fun rate(a: MainActivity, stars: Float) {
        // Fails early if the rating dialog is not the current destination, instead of setting
        // stars on some other dialog.
        assertEquals(R.id.rate_app_dialog, AppRun.destination(a))
        ShadowDialog.getLatestDialog().findViewById<RatingBar>(R.id.rating_bar).rating = stars
        dialogClick(R.id.btn_rate)
    }

    @Test
    fun rateAndFeedback() {
        val a = launchAndDownload()
        // Two stars must route to the feedback dialog and not to the store invitation that five
        // stars open.
        rate(a, 2f)
        assertEquals(R.id.feedbackDialog, AppRun.destination(a))
        dialogClick(R.id.btn_feedback_send) // empty: refused
        assertEquals(R.id.feedbackDialog, AppRun.destination(a))
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edt_feedback).setText("too quiet")
        dialogClick(R.id.btn_feedback_send)
        waitFor { AppRun.server!!.recordedPosts.isNotEmpty() }
        // Gives any duplicate send time to reach the server, so the size check below can catch a
        // second POST.
        Thread.sleep(500) // a second post would have arrived by now
        val posts = AppRun.server!!.recordedPosts
        assertEquals(1, posts.size)
        assertTrue(posts[0].path.startsWith("/rest/feedback"))
        // Gson turns the JSON object into a Map, so the fields are checked by key.
        val body = Gson().fromJson(posts[0].body, Map::class.java)
        assertEquals("too quiet", body["content"])
        assertEquals("RateApp", body["type"])
        assertEquals(URLBuilder.getInstance().langCountry, body["country"])
        assertEquals(prefs.userId, body["mobileId"])
        assertEquals(a.getString(R.string.thanks_for_use), ShadowToast.getTextOfLatestToast())
        // Sending feedback must also set rate_app_key, which noPromptOnceRated shows is the flag
        // that stops the prompt.
        assertTrue(prefs.get("rate_app_key", Boolean::class.java, false))
    }

    @Test
    fun topRatingOpensStore() {
        val a = launchAndDownload()
        rate(a, 5f)
        assertEquals(R.id.invite_rate_store_dialog, AppRun.destination(a))
        // Reaching the invitation alone does not set the flag; only the store button sets it.
        assertFalse(prefs.get("rate_app_key", Boolean::class.java, false))
        dialogClick(R.id.btn_rate_store)
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store link must end with "id=" plus this app's package name.
        assertTrue(store.data.toString().endsWith("id=" + a.packageName))
        assertTrue(prefs.get("rate_app_key", Boolean::class.java, false))
    }

    @Test
    fun noPromptOnceRated() {
        AppRun.startServer()
        // Set before launch, so the download below runs with the app already marked as rated.
        prefs.put("rate_app_key", true)
        val a = launchAndDownload()
        // The delete icon shows that the download finished, so staying on the detail screen really
        // means no prompt appeared.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.icon_delete_detail).visibility) // downloaded
        assertEquals(R.id.detailRingtoneFragment, AppRun.destination(a))
    }
}
