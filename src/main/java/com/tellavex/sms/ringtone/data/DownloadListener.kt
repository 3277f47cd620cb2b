/*
 * Receives the end of a download: completion, or failure with its exception, which may be null.
 */
package com.tellavex.sms.ringtone.data

/** Outcome of [AppDataManager.download], called on the main thread. */
interface DownloadListener {
    fun onDownloadComplete()

    fun onError(error: Exception?)
}
