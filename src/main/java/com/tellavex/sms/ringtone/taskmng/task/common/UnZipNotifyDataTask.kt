/*
 * Unpacks a zip asset inside a WorkManager worker into a temporary folder and renames that folder
 * into place only once every entry is written, so readers never see half the data. Any IOException
 * removes the temporary folder and fails the work.
 */
package com.tellavex.sms.ringtone.taskmng.task.common

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.tellavex.sms.ringtone.utils.AppLog
import com.tellavex.sms.ringtone.utils.AppUtils
import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * Unpacks the notification data the app ships (asset [ASSET_NAME]) into cacheDir/files/notify.d,
 * where NotificationScheduler reads the notification texts. The folder appears only once the whole
 * archive is unpacked.
 */
class UnZipNotifyDataTask(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val parent = AppUtils.getSubDir(applicationContext.cacheDir, "files")
        val target = File(parent, DIR_NAME)
        val temp = File(parent, "$DIR_NAME.tmp")
        return try {
            // Leftovers of an earlier failed run are cleared first.
            temp.deleteRecursively()
            temp.mkdirs()
            ZipInputStream(applicationContext.assets.open(ASSET_NAME)).use { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    // Canonical paths resolve ".." parts, so an entry named ../x lands beside temp
                    // and is rejected below.
                    val out = File(temp, entry.name)
                    // An entry must stay inside the folder it is unpacked into.
                    if (!out.canonicalPath.startsWith(temp.canonicalPath + File.separator)) {
                        throw IOException("Bad zip entry " + entry.name)
                    }
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        // A zip may list files without their folders, so missing parent folders
                        // are created here.
                        out.parentFile?.mkdirs()
                        // copyTo reads only the current entry, because the stream reports its end
                        // at the entry's end.
                        out.outputStream().use { zip.copyTo(it) }
                    }
                    entry = zip.nextEntry
                }
            }
            // renameTo does not replace an existing folder, so the old data is removed only now.
            // If an earlier step failed, the old folder stays untouched.
            target.deleteRecursively()
            if (!temp.renameTo(target)) throw IOException("Cannot create " + target.absolutePath)
            AppLog.log("Notify data unpacked into " + target.absolutePath)
            Result.success()
        } catch (e: IOException) {
            temp.deleteRecursively()
            AppLog.logError(e, "Unzip notify data failed")
            Result.failure()
        }
    }

    companion object {
        const val ASSET_NAME = "notify_data.zip"
        const val DIR_NAME = "notify.d"
    }
}
