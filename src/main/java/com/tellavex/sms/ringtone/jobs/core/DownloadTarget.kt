package com.tellavex.sms.ringtone.jobs.core

import com.tellavex.sms.ringtone.module.task.BaseTask
import com.tellavex.sms.ringtone.ringset.RingtoneDownloader
import com.tellavex.sms.ringtone.ringset.RingtoneSetter

/**
 * What a task does; each target names the task class [TaskBuilder] builds for it by default.
 */
enum class DownloadTarget(val taskClass: Class<out BaseTask>) {
    /** Creates this install's private key once (kept in the preferences). */
    INIT_PRIVATE_KEY(InitPrivateKeyTask::class.java),

    /** Fetches Remote Config into RemoteConfigHolder. */
    LOAD_REMOTE_CONFIG(LoadRemoteConfigTask::class.java),

    /** Downloads a ringtone file (params: Context, AppDataManager, RingSetType, Ringtone). */
    DOWNLOAD_RING(RingtoneDownloader::class.java),

    /** Downloads a ringtone and sets it (params: Context, AppDataManager, RingSetType, Ringtone[, contact Uri]). */
    SET_RING(RingtoneSetter::class.java)
}
