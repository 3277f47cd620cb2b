/*
 * Gathers app-wide helpers for files, permissions, links and the more-apps list. LinkConfig turns
 * a ringtone and a set type into a file name, then copies the downloaded file into the folder for
 * that sound type. Permission checks build on one another: hasSettingPermission and
 * isPermissionGranted combine the storage check, which passes from Android Q on, with the contact
 * or write-settings checks. Both settings openers start the same write-settings screen under
 * request code 222, so the caller's result handler must match that code. The store and URL openers
 * log or fall back instead of throwing when no app can handle the link.
 */
package com.tellavex.sms.ringtone.utils

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore
import com.tellavex.sms.ringtone.data.model.api.MoreApp
import com.tellavex.sms.ringtone.data.model.other.RingSetType
import com.tellavex.sms.ringtone.data.model.other.Ringtone
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * App-wide helpers: identity and version for URLs, permissions, links to other apps and the store,
 * the more-apps list. Kotlin reaches them as `AppListUtils.x`, Java as `AppListUtils.Companion.x`
 * or `AppListUtils.INSTANCE.x`; the file and permission helpers of the ringtone screens are in
 * [LinkConfig] (also `AppListUtils.linkConfig`).
 */
class AppListUtils private constructor() {

    object LinkConfig {
        /** The sub-folder [name] of [parent] (made when missing), null when it cannot be made. */
        fun resolveDir(parent: File?, name: String): File? {
            // A null parent (for example, unavailable storage) gives null without touching the
            // file system.
            if (parent == null) return null
            val dir = File(parent, name)
            // If a plain file already has this name, isDirectory is false and mkdirs fails, so the
            // result is null.
            return if (dir.isDirectory || dir.mkdirs()) dir else null
        }

        /**
         * "<name>_<id>[_<type>].<ext>": the ringtone's name reduced to letters, digits and
         * underscores, its id, the set type when there is one, and the extension of its file on
         * the server. Null when the ringtone has no id.
         */
        fun buildFileName(ringtone: Ringtone, ringSetType: RingSetType): String? {
            val id = ringtone.id
            if (id.isNullOrEmpty()) return null
            // Each run of other characters becomes one underscore, then the ends are trimmed. For
            // example, "Happy Song!" becomes "Happy_Song_" and then "Happy_Song".
            val name = (ringtone.name ?: "").replace(Regex("[^A-Za-z0-9]+"), "_").trim('_')
            // The extension is taken only from the last path segment, and "mp3" is used when that
            // segment has no dot. A ".../a.m4a" gives "m4a", while an empty or missing URL gives
            // "mp3".
            val extension = (ringtone.ringUrl ?: "").substringAfterLast('/').substringAfterLast('.', "mp3")
            // The "is_" prefix is dropped from the type string, so a type written "is_x" adds
            // "_x".
            val type = ringSetType.type.replace("is_", "")
            // Empty parts are skipped, so a blank name gives "<id>.<ext>" and never a leading
            // underscore. For example, "Happy Song!", id "42", ".../a.m4a" and an empty type give
            // "Happy_Song_42.m4a".
            val base = listOf(name, id, type).filter { it.isNotEmpty() }.joinToString("_")
            return "$base.$extension"
        }

        /**
         * The file a set type uses: a plain download is the downloaded file itself; the other
         * types get a copy named [fileName] in the app's folder for that use (Ringtones,
         * Notifications or Alarms). The result does not exist when the copy failed.
         */
        fun prepareRingtoneFile(context: Context, downloadFile: File?, ringSetType: RingSetType, fileName: String?): File {
            // With no downloaded file, the result is a path in the cache folder that this method
            // does not create.
            val source = downloadFile ?: return File(context.cacheDir, fileName ?: "missing")
            // The source is returned as is for downloads, when no name is given, or when the name
            // already matches the source.
            if (ringSetType.type == RingSetType.RingType.DOWNLOAD || fileName == null || fileName == source.name) {
                return source
            }
            val folder = when (ringSetType.type) {
                RingSetType.RingType.NOTIFICATION -> Environment.DIRECTORY_NOTIFICATIONS
                RingSetType.RingType.ALARM -> Environment.DIRECTORY_ALARMS
                else -> Environment.DIRECTORY_RINGTONES
            }
            // getExternalFilesDir returns null when external storage is not available; the app's
            // internal files folder is used then.
            val dir = context.getExternalFilesDir(folder) ?: File(context.filesDir, folder)
            val target = File(dir, fileName)
            try {
                // The failure to make the folder goes through the same catch as a failed copy.
                if (!dir.isDirectory && !dir.mkdirs()) throw IOException("Cannot create $dir")
                source.copyTo(target, overwrite = true)
            } catch (e: IOException) {
                AppLog.logError(e, "Cannot copy ${source.name} to $target")
                // A partly written copy is removed, so callers can test exists() on the result to
                // see whether the copy succeeded.
                target.delete()
            }
            return target
        }

        /** Storage access: needed below Android Q only (the app writes to its own folders). */
        fun hasStoragePermissions(context: Context): Boolean =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || isGranted(context, getStoragePermissions())

        fun getStoragePermissions(): Array<String> =
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        fun hasContactPermissions(context: Context): Boolean = isGranted(context, getContactPermissions())

        fun getContactPermissions(): Array<String> =
            arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)

        /** "mm:ss", e.g. 65000 gives "01:05". */
        fun formatTime(millis: Long): String {
            // Negative input counts as zero. Minutes are not capped at 59, so 3,600,000 ms gives
            // "60:00".
            val seconds = (if (millis < 0) 0 else millis) / 1000
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
        }

        /** Whether the app may change system settings (the default sounds). */
        fun canWriteSettings(context: Context): Boolean =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)

        /**
         * Everything a set of this type needs: storage, and contact access for a contact
         * ringtone (type 1) or the write-settings access for the default sounds.
         */
        fun hasSettingPermission(type: Int, context: Context): Boolean =
            hasStoragePermissions(context) &&
                if (type == 1) hasContactPermissions(context) else canWriteSettings(context)

        /** Opens the system's write-settings screen for this app; the answer comes back as request 222. */
        fun openWriteSettings(fragment: Fragment) {
            // The answer arrives in this fragment's onActivityResult under REQUEST_WRITE_SETTINGS.
            @Suppress("DEPRECATION")
            fragment.startActivityForResult(writeSettingsIntent(fragment.requireContext()), REQUEST_WRITE_SETTINGS)
        }

        /** Deletes a downloaded file; true when it is gone. */
        fun deleteRingtoneFile(context: Context, path: String): Boolean {
            // An empty path is refused before File is built, so it never names the working folder.
            if (path.isEmpty()) return false
            val file = File(path)
            // A file that is already missing counts as deleted, so a repeated call still returns
            // true.
            val deleted = !file.exists() || file.delete()
            if (!deleted) AppLog.error("Cannot delete $path from ${context.packageName}")
            return deleted
        }
    }

    companion object {
        /** Java callers that reach the helpers as AppListUtils.INSTANCE. */
        @JvmField
        val INSTANCE: Companion = this

        /**
         * Both settings openers use this request code, and callers check it in their result
         * handlers.
         */
        const val REQUEST_WRITE_SETTINGS = 222

        val linkConfig: LinkConfig
            get() = LinkConfig

        /** "en_US" from "en" and "US". */
        fun buildLangCountry(lang: String, country: String): String = "${lang}_$country"

        fun getAndroidId(): String = AppUtils.androidId

        /**
         * Returns "1.0" both when the package has no version name and when the package lookup
         * fails.
         */
        fun getAppVersion(context: Context): String = try {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "1.0"
        } catch (e: PackageManager.NameNotFoundException) {
            "1.0"
        }

        /** The per-install id sent with feedback. */
        fun getDeviceId(): String = PreferenceStore.getInstance().userId

        /** Write-settings access, which resetting the default sounds needs. */
        fun hasPermission(context: Context): Boolean = LinkConfig.canWriteSettings(context)

        /** The runtime permissions the reset asks for. */
        fun getPermissions(): Array<String> = LinkConfig.getStoragePermissions()

        /** True when a runtime permission is missing and the system will not ask for it again. */
        fun isPermissionPermanentlyDenied(activity: Activity): Boolean =
            getPermissions().any {
                // A permission counts as permanently denied when it is not granted and the system
                // offers no rationale for it.
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
            }

        /** Everything the reset needs: write-settings and storage access. */
        fun isPermissionGranted(context: Context): Boolean =
            hasPermission(context) && LinkConfig.hasStoragePermissions(context)

        /** Opens the write-settings screen; the answer comes back as request 222. */
        fun openSettings(activity: Activity) {
            @Suppress("DEPRECATION")
            activity.startActivityForResult(writeSettingsIntent(activity), REQUEST_WRITE_SETTINGS)
        }

        /** The store page of [packageName]: the store app, else its web page. */
        fun openStore(activity: Activity, packageName: String) {
            try {
                // The market URI opens the store app; if no app handles it, the web page is opened
                // instead.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                openUrl(activity, "https://play.google.com/store/apps/details?id=$packageName")
            }
        }

        fun openUrl(context: Context, url: String) {
            try {
                // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as the
                // application.
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (e: ActivityNotFoundException) {
                AppLog.error("No app opens $url")
            }
        }

        /** The entries that can be shown: each with a name and a link. */
        fun prepareAppList(apps: List<MoreApp.App>?): List<MoreApp.App> =
            apps.orEmpty().filter { !it.name.isNullOrEmpty() && !it.url.isNullOrEmpty() }

        fun toAppList(moreApp: MoreApp?): List<MoreApp.App> = prepareAppList(moreApp?.apps)

        /** The entries of a more-apps JSON value ({"apps":[...]}), empty when it cannot be read. */
        fun parseMoreApps(json: String?): List<MoreApp.App> {
            if (json.isNullOrEmpty()) return emptyList()
            return try {
                // A JSON literal null parses to a null MoreApp, which toAppList turns into an
                // empty list.
                toAppList(Gson().fromJson(json, MoreApp::class.java))
            } catch (e: RuntimeException) {
                AppLog.logError(e, "Bad more-apps value")
                emptyList()
            }
        }

        /**
         * Every listed permission must be granted; one missing permission gives false.
         */
        private fun isGranted(context: Context, permissions: Array<String>): Boolean =
            permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

        /**
         * The package URI opens the write-settings page for this app instead of the general list.
         */
        private fun writeSettingsIntent(context: Context): Intent =
            Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:${context.packageName}"))
    }
}
