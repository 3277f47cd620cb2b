/*
 * Checks how a downloaded ringtone is set as the phone's ringtone, notification, alarm or a
 * contact's ringtone. This is tested both through the detail screen's setting panel and by running
 * the SET_RING task directly. setUp registers Rows as both the MediaStore provider and the
 * contacts provider, so every insert and update the app makes goes into an in-memory map that the
 * tests can read, refuse, or seed with a contact. The UI tests launch MainActivity through AppRun
 * and wait for dialogs by polling resumed fragments. System screens and permission prompts are
 * answered through Robolectric shadows. The task tests write a cached file first and run the task
 * synchronously.
 */
package com.tellavex.sms.ringtone

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.media.RingtoneManager
import android.net.Uri
import android.os.Environment
import android.os.Process
import android.provider.ContactsContract
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.tellavex.sms.ringtone.data.AppDataManager
import com.tellavex.sms.ringtone.data.model.other.RingSetType
import com.tellavex.sms.ringtone.data.model.other.Ringtone
import com.tellavex.sms.ringtone.data.model.other.SetRingtoneResult
import com.tellavex.sms.ringtone.jobs.core.DownloadTarget
import com.tellavex.sms.ringtone.jobs.core.SyncTask
import com.tellavex.sms.ringtone.jobs.core.TaskBuilder
import com.tellavex.sms.ringtone.ui.activity.main.MainActivity
import com.tellavex.sms.ringtone.ui.dialog.ConfirmPermissionDialog
import com.tellavex.sms.ringtone.ui.dialog.ConfirmSettingDefaultDialog
import com.tellavex.sms.ringtone.ui.dialog.FakeSettingSuccessDialog
import com.tellavex.sms.ringtone.ui.dialog.SettingRingtoneSuccessDialog
import com.tellavex.sms.ringtone.ui.dialog.WatchAdsDialog
import com.tellavex.sms.ringtone.utils.AppListUtils
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SetRingtoneTest {
    /** Test-only stand-in of the system's media and contacts providers: rows in memory, keyed by id. */
    class Rows : ContentProvider() {
        /**
         * Kept in insertion order, keyed by the id that insert hands out.
         */
        val rows = LinkedHashMap<Long, ContentValues>()
        /**
         * When set, insert returns null, which is how a provider reports that nothing was
         * inserted.
         */
        var refuseInsert = false
        override fun onCreate() = true
        /**
         * Uses the row whose id is the last segment of the uri. A missing row, or a segment that
         * is not a number, gives null.
         */
        override fun getType(uri: Uri) = rows[uri.lastPathSegment?.toLongOrNull()]?.getAsString(MediaStore.MediaColumns.MIME_TYPE)
        override fun insert(uri: Uri, values: ContentValues?): Uri? {
            if (refuseInsert) return null
            // delete never removes anything, so size + 1 never repeats an id: the first insert
            // gets 1, the second gets 2.
            val id = rows.size + 1L
            // Copies the values, so later changes to the caller's ContentValues do not reach the
            // stored row.
            rows[id] = ContentValues(values).apply { put("_id", id) }
            return ContentUris.withAppendedId(uri, id)
        }
        override fun update(uri: Uri, values: ContentValues?, sel: String?, args: Array<String>?): Int {
            // Finds the row by the uri's trailing id and ignores the selection. An unknown id
            // updates nothing and returns 0.
            val row = rows[uri.lastPathSegment?.toLongOrNull()] ?: return 0
            row.putAll(values)
            return 1
        }
        override fun query(uri: Uri, p: Array<String>?, sel: String?, args: Array<String>?, s: String?): Cursor {
            val hits = rows.values.filter {
                // Any selection is treated as a match on the DATA column against the first
                // argument, whatever the selection text says. This is how a repeated set finds the
                // row it inserted before.
                if (sel != null) it.getAsString(MediaStore.MediaColumns.DATA) == args!![0]
                else it.getAsLong("_id") == uri.lastPathSegment?.toLongOrNull()
            }
            // Only the _id column is returned, whatever projection was asked for.
            val cursor = MatrixCursor(arrayOf("_id"))
            hits.forEach { cursor.addRow(arrayOf(it.getAsLong("_id"))) }
            return cursor
        }
        override fun delete(uri: Uri, sel: String?, args: Array<String>?) = 0
        /**
         * A null uri, or one without a numeric last segment, gives null.
         */
        fun row(uri: Uri?) = rows[uri?.lastPathSegment?.toLongOrNull()]
    }

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var media: Rows
    private lateinit var contacts: Rows

    @Before
    fun setUp() {
        // The same class serves both authorities, as two separate instances with separate rows.
        media = Robolectric.setupContentProvider(Rows::class.java, MediaStore.AUTHORITY)
        contacts = Robolectric.setupContentProvider(Rows::class.java, ContactsContract.AUTHORITY)
    }

    /**
     * Stays null in the task-only tests, which never launch the activity.
     */
    private var launched: ActivityController<MainActivity>? = null

    /** The activity goes away with the test, so its screens stop listening for the next test's events. */
    @After
    fun tearDown() {
        launched?.pause()?.stop()?.destroy()
        AppRun.stopServer()
    }

    private fun waitUntil(what: String, cond: () -> Boolean) {
        // Polls at most 60 times, 50 ms apart, which gives about 3 seconds. It then fails with the
        // condition's name.
        repeat(60) { if (cond()) return; Thread.sleep(50); AppRun.idle(1) }
        throw AssertionError("never: $what")
    }

    private fun list(v: View): RecyclerView? {
        if (v is RecyclerView && v.isShown) return v
        // Depth-first search, so the first shown RecyclerView in child order is the one returned.
        if (v is ViewGroup) for (i in 0 until v.childCount) list(v.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * Looks one level deep, into the child fragments of each top-level fragment, and accepts only
     * a resumed fragment of the given type.
     */
    private fun <T : Fragment> shown(main: MainActivity, type: Class<T>): T? =
        main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance(type).firstOrNull { it.isResumed }

    /** The view of the dialog of [type] once it shows. */
    private fun <T : Fragment> dialog(main: MainActivity, type: Class<T>): View {
        waitUntil("${type.simpleName} shown") { shown(main, type) != null }
        return shown(main, type)!!.requireView()
    }

    private fun press(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        AppRun.idle(1)
    }

    /** From the launcher: first category, first ringtone's detail screen, download it (the ad has no fill). */
    private fun openDownloadedDetail(): MainActivity {
        AppRun.startServer()
        launched = AppRun.launch()
        val main = launched!!.get()
        // The first row of the visible list is the first category. After idling, the visible list
        // is that category's ringtones.
        list(main.window.decorView)!!.getChildAt(0).performClick()
        AppRun.idle(3)
        list(main.window.decorView)!!.getChildAt(0).findViewById<View>(R.id.icon_open_detail).performClick()
        AppRun.idle(3)
        main.findViewById<View>(R.id.icon_download_detail).performClick()
        press(dialog(main, WatchAdsDialog::class.java), R.id.btn_watch)
        // The delete icon appearing is taken as the sign that the download is complete.
        waitUntil("downloaded") { main.findViewById<View>(R.id.icon_delete_detail).visibility == View.VISIBLE }
        return main
    }

    /** The setting icon, then [option] of the panel, then yes in the confirm dialog. */
    private fun chooseOption(main: MainActivity, option: Int) {
        main.findViewById<View>(R.id.icon_setting_detail).performClick()
        AppRun.idle(1)
        // The panel's children are taken by index: 0 ringtone, 1 contact, 2 notification, 3 alarm,
        // as the tests below use them.
        main.findViewById<ViewGroup>(R.id.layout_setting_default).getChildAt(option).performClick()
        AppRun.idle(1)
        press(dialog(main, ConfirmSettingDefaultDialog::class.java), R.id.btn_positive)
    }

    /** The user's answer on the system's write-settings screen. */
    private fun canWriteSettings(allowed: Boolean) =
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
            Process.myUid(), app.packageName, if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)

    /** The MediaStore row at [uri], which must name an existing file. */
    private fun entry(uri: Uri?): ContentValues {
        val row = media.row(uri)
        assertNotNull("no media entry at $uri", row)
        // The DATA column must name a file that exists and is not empty, not just any path.
        assertTrue(File(row!!.getAsString(MediaStore.MediaColumns.DATA)).length() > 0)
        return row
    }

    @Test
    fun setAsRingtoneNotificationAlarmOrContact() {
        canWriteSettings(true)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        val main = openDownloadedDetail()
        // Each row holds: panel option, RingtoneManager type, the title expected in the success
        // dialog, and the preview layout that must show.
        for ((option, type, title, mock) in listOf(
            listOf(0, RingtoneManager.TYPE_RINGTONE, R.string.title_popup_set_ringtone_succes, R.id.layout_fake_call),
            listOf(2, RingtoneManager.TYPE_NOTIFICATION, R.string.title_popup_set_notifi_succes, R.id.layout_fake_sms),
            listOf(3, RingtoneManager.TYPE_ALARM, R.string.title_popup_set_alarm_succes, R.id.layout_fake_alarm))) {
            chooseOption(main, option)
            val success = dialog(main, SettingRingtoneSuccessDialog::class.java)
            assertEquals(app.getString(title), success.findViewById<TextView>(R.id.txt_title).text.toString())
            // The new default must point at a media row whose file is really there.
            entry(RingtoneManager.getActualDefaultRingtoneUri(app, type))
            press(success, R.id.btn_positive)
            val preview = dialog(main, FakeSettingSuccessDialog::class.java)
            assertEquals(View.VISIBLE, preview.findViewById<View>(mock).visibility)
            press(preview, R.id.btn_close)
        }

        // Seeds a contact, so the uri returned by the pick result points at an existing row.
        val contact = contacts.insert(ContactsContract.Contacts.CONTENT_URI, ContentValues())!!
        chooseOption(main, 1)
        // The contact option starts a pick screen for result instead of setting anything right
        // away.
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(contact))
        // The column is set asynchronously, so the test waits for it. Its value must then name a
        // media row with a real file.
        waitUntil("contact set") { contacts.row(contact)!!.containsKey(ContactsContract.Data.CUSTOM_RINGTONE) }
        entry(Uri.parse(contacts.row(contact)!!.getAsString(ContactsContract.Data.CUSTOM_RINGTONE)))
    }

    @Test
    fun refusedWriteSettingsShowsDenialAndSetsNothing() {
        canWriteSettings(false)
        val main = openDownloadedDetail()
        chooseOption(main, 0)
        // With write-settings refused, the app asks through its own dialog first and only then
        // opens the system settings screen.
        press(dialog(main, ConfirmPermissionDialog::class.java), R.id.btn_positive)
        val settings = shadowOf(main).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.action)
        // Cancelling the system screen must lead to the denial toast.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        AppRun.idle(1)
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast())
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE))
        // Nothing may be written at all, not even a MediaStore row without a default.
        assertTrue(media.rows.isEmpty())

        // Write-settings allowed, one of the two contact permissions refused: the denial.
        canWriteSettings(true)
        // Clears the first denial toast, so the next check can only pass on a new one.
        ShadowToast.reset()
        chooseOption(main, 1)
        val ask = shadowOf(main).lastRequestedPermission
        // The result goes straight to the activity with one of the two contact permissions granted
        // and the other denied. That single refusal must be enough for the denial.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        AppRun.idle(1)
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast())
    }

    /** Runs the set task on a cached download of [ringtone] and returns its result. */
    private fun set(ringtone: Ringtone, type: String, contact: Uri? = null): SetRingtoneResult? {
        // The "none" marker tells "listener not called yet" apart from a null result.
        var result: Any? = "none"
        // The dependencies are added in this order: context, data manager, set type, ringtone, and
        // a contact uri that may be null.
        TaskBuilder(DownloadTarget.SET_RING).addDependency(app).addDependency(AppDataManager())
            .addDependency(RingSetType(type)).addDependency(ringtone).addDependency(contact)
            .setListener { _, r -> result = r }.build().setExecutionMode(SyncTask.ExecutionMode.SYNC).execute()
        waitUntil("set result") { result != "none" }
        return result as SetRingtoneResult?
    }

    private fun cachedRingtone(): Ringtone {
        val ringtone = Ringtone().apply { id = "7"; name = "Bell Tone" }
        // The bytes go to the file name the app uses for a download, inside the Downloads folder
        // under the cache directory.
        val dir = AppListUtils.LinkConfig.resolveDir(app.cacheDir, Environment.DIRECTORY_DOWNLOADS)
        File(dir, AppListUtils.LinkConfig.buildFileName(ringtone, RingSetType(RingSetType.RingType.DOWNLOAD))!!)
            .writeBytes(ByteArray(64) { 1 })
        return ringtone
    }

    @Test
    fun eachTypeMarksItsOwnColumnAndDefault() {
        val ringtone = cachedRingtone()
        val columns = listOf(MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM)
        val defaults = listOf(RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM)
        for ((i, column) in columns.withIndex()) {
            val saved = set(ringtone, RingSetType(column).type)!!.savedUri
            assertEquals(saved, RingtoneManager.getActualDefaultRingtoneUri(app, defaults[i]))
            val row = entry(saved)
            // The stored file name comes from the column name. For example, "is_ringtone" loses
            // its "is_" and must end in "ringtone.mp3".
            assertTrue(row.getAsString(MediaStore.MediaColumns.DATA).endsWith(column.removePrefix("is_") + ".mp3"))
            // Only the chosen type's flag may be true; the other two must be false.
            assertEquals(columns.map { it == column }, columns.map { row.getAsBoolean(it) })
        }
        val contact = contacts.insert(ContactsContract.Contacts.CONTENT_URI, ContentValues())!!
        val saved = set(ringtone, RingSetType.RingType.CONTACT, contact)!!.savedUri
        assertEquals(saved.toString(), contacts.row(contact)!!.getAsString(ContactsContract.Data.CUSTOM_RINGTONE))
        // A contact ringtone must leave all three MediaStore flags false.
        assertEquals(listOf(false, false, false), columns.map { entry(saved).getAsBoolean(it) })
    }

    @Test
    fun repeatedSetUpdatesTheRowAndFailedInsertSetsNothing() {
        val ringtone = cachedRingtone()
        media.refuseInsert = true
        // A refused insert must give a null savedUri and leave the default ringtone unset.
        assertNull(set(ringtone, RingSetType.RingType.RINGTONE)!!.savedUri)
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE))
        media.refuseInsert = false
        val first = set(ringtone, RingSetType.RingType.RINGTONE)!!.savedUri
        // The row must not be left pending after a successful set.
        assertEquals(0, entry(first).getAsInteger(MediaStore.Audio.AudioColumns.IS_PENDING))
        // entry returns the stored row itself, so this clears the flag inside the provider, and
        // the next set has to write it again.
        entry(first).put(MediaStore.Audio.Media.IS_RINGTONE, false)
        val again = set(ringtone, RingSetType.RingType.RINGTONE)!!.savedUri
        // The second set finds the earlier row through the DATA query and updates it, so the uri
        // stays the same and no second row is added.
        assertEquals(first, again)
        assertEquals(1, media.rows.size)
        assertEquals(true, entry(again).getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE))
        assertEquals(0, entry(again).getAsInteger(MediaStore.Audio.AudioColumns.IS_PENDING))
    }
}
