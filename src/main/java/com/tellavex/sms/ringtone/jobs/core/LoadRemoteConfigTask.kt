/*
 * Task that only starts the fetch and returns null at once, so a SYNC caller gets null rather than
 * the loaded config.
 */
package com.tellavex.sms.ringtone.jobs.core

import com.tellavex.sms.ringtone.config.RemoteConfigManager
import com.tellavex.sms.ringtone.module.task.BaseTask

/**
 * LOAD_REMOTE_CONFIG: starts the Remote Config fetch; RemoteConfigManager fills RemoteConfigHolder
 * and posts RemoteConfigLoadedEvent when it is done.
 */
class LoadRemoteConfigTask : BaseTask() {

    override fun execute(): Any? {
        RemoteConfigManager.getInstance().fetchConfig()
        return null
    }
}
