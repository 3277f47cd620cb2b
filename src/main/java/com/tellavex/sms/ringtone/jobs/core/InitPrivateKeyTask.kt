/*
 * Task that reads the user id from the preference store, reports it to the listener under this
 * task's target, and returns it.
 */
package com.tellavex.sms.ringtone.jobs.core

import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore
import com.tellavex.sms.ringtone.module.task.BaseTask

/**
 * INIT_PRIVATE_KEY: makes sure this install's private key (the user id the app sends with support
 * mail and feedback) exists before anything else runs; it is created once and kept.
 */
class InitPrivateKeyTask : BaseTask() {

    override fun execute(): Any? {
        val key = PreferenceStore.getInstance().userId
        // The !! relies on setup having run, as TaskBuilder.build does before returning the task.
        getListener()?.onResult(getTarget()!!, key)
        return key
    }
}
