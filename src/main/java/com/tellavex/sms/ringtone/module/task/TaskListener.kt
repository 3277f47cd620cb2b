/*
 * Single-method callback, so a Kotlin lambda can serve as a task's listener.
 */
package com.tellavex.sms.ringtone.module.task

import com.tellavex.sms.ringtone.jobs.core.DownloadTarget

/** Receives the result of a task: a File, a SetRingtoneResult, ... or null on failure. */
fun interface TaskListener {
    fun onResult(target: DownloadTarget, result: Any?)
}
