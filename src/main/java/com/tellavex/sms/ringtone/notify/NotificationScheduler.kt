/*
 * Schedules and posts a recurring reminder notification with WorkManager. schedule() and pause()
 * both go through enqueue(), which either cancels the unique work or enqueues a one-shot
 * NotifyWorker delayed by the interval. Each run of the worker posts through show() and then
 * chains the next run, so the reminder repeats while the switch is on. show() picks its text
 * through nextContent(), which reads the JSON that UnZipNotifyDataTask unpacks and rotates through
 * it with a counter kept in PreferenceStore. The switch is read again at every step, so turning it
 * off ends the chain at the next enqueue or run.
 */
package com.tellavex.sms.ringtone.notify

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.tellavex.sms.ringtone.R
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore
import com.tellavex.sms.ringtone.taskmng.task.common.UnZipNotifyDataTask
import com.tellavex.sms.ringtone.ui.activity.splash.SplashActivity
import com.tellavex.sms.ringtone.utils.AppLog
import com.tellavex.sms.ringtone.utils.AppUtils
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The app's reminder notification (id [NOTIFICATION_ID]): it is posted [INTERVAL_HOURS] hours after
 * the app was last used, with a text taken in turn from the notify data (notify.d/notify.json), as
 * long as the drawer's notification switch (PreferenceStore.isNotificationEnabled) is on.
 */
object NotificationScheduler {

    const val NOTIFICATION_ID = 1234567
    const val WORK_NAME = "app_notification"
    const val CHANNEL_ID = "app_notification"
    const val INTERVAL_HOURS = 24L
    private const val KEY_NEXT_INDEX = "notify_next_index"

    /** Schedules the notification unless one is already scheduled (or cancels it when switched off). */
    fun schedule(context: Context) {
        // KEEP leaves an already pending run with its original delay, so calling this on every
        // start does not push the reminder back.
        enqueue(context, ExistingWorkPolicy.KEEP)
    }

    /** The app leaves the screen: the notification is due a full interval from now. */
    fun pause(activity: Activity) {
        // REPLACE drops the pending run and starts the delay again: leaving the app at 20:00 makes
        // the next reminder due at 20:00 the following day.
        enqueue(activity.applicationContext, ExistingWorkPolicy.REPLACE)
    }

    private fun enqueue(context: Context, policy: ExistingWorkPolicy) {
        val workManager = WorkManager.getInstance(context)
        // With the switch off, any pending run is cancelled instead of a new one being scheduled,
        // so no reminder arrives later.
        if (!PreferenceStore.getInstance().isNotificationEnabled) {
            workManager.cancelUniqueWork(WORK_NAME)
            return
        }
        val request = OneTimeWorkRequest.Builder(NotifyWorker::class.java)
            .setInitialDelay(INTERVAL_HOURS, TimeUnit.HOURS)
            .build()
        workManager.enqueueUniqueWork(WORK_NAME, policy, request)
    }

    /** Posts the notification now, if it is switched on and there is notify data. */
    fun show(context: Context) {
        if (!PreferenceStore.getInstance().isNotificationEnabled) return
        val content = nextContent(context) ?: return
        // Channels exist only from API 26 on. Creating an existing channel again is harmless, so
        // this runs before every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val intent = Intent(context, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Recent Android releases require an explicit mutability flag. FLAG_UPDATE_CURRENT keeps
        // the single request-code-0 intent up to date.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The app icon is used when applicationInfo.icon is set (non-zero), otherwise a platform
        // reminder drawable. A missing title falls back to the app name.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_popup_reminder)
            .setContentTitle(content.title ?: context.getString(R.string.app_name))
            .setContentText(content.message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(content.message))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        // Reusing the fixed id replaces the previous reminder instead of stacking a new one.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
    }

    /** The next text of notify.d/notify.json, in turn; null when the data is not unpacked yet. */
    private fun nextContent(context: Context): NotifyContent? {
        // This is the path UnZipNotifyDataTask renames its folder to, so the file exists only
        // after a complete unpack.
        val file = File(File(AppUtils.getSubDir(context.cacheDir, "files"), UnZipNotifyDataTask.DIR_NAME), "notify.json")
        if (!file.isFile) return null
        val contents = try {
            // Gson returns null for empty text and throws on malformed JSON. Both cases end as
            // null below.
            Gson().fromJson(file.readText(), Array<NotifyContent>::class.java)
        } catch (e: Exception) {
            AppLog.logError(e, "Bad notify data")
            null
        }
        if (contents.isNullOrEmpty()) return null
        val store = PreferenceStore.getInstance()
        // The counter is advanced and saved before the text is returned, so each call moves on
        // even if the post fails afterwards.
        val index = store.get(KEY_NEXT_INDEX, Int::class.java, 0)
        store.put(KEY_NEXT_INDEX, index + 1)
        // floorMod keeps the index in range, also after the counter wraps past Int.MAX_VALUE into
        // negatives. With 3 texts, index 4 gives text 1 and index -1 gives text 2.
        return contents[Math.floorMod(index, contents.size)]
    }

    /** One text of the notify data. */
    class NotifyContent(val title: String?, val message: String?)

    /** Runs when the notification is due: posts it and schedules the next one. */
    class NotifyWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
        override fun doWork(): Result {
            // show() checks the switch itself, so a run left over after switching off posts
            // nothing.
            show(applicationContext)
            val next = OneTimeWorkRequest.Builder(NotifyWorker::class.java)
                .setInitialDelay(INTERVAL_HOURS, TimeUnit.HOURS)
                .build()
            // This worker is the running unique work, so APPEND_OR_REPLACE queues the next run
            // after it finishes instead of cancelling it. With the switch off, the chain ends
            // here.
            if (PreferenceStore.getInstance().isNotificationEnabled) {
                WorkManager.getInstance(applicationContext)
                    .enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.APPEND_OR_REPLACE, next)
            }
            return Result.success()
        }
    }
}
