/*
 * Keeps the app's Remote Config values current and pushes the server settings into URLBuilder.
 * init installs the defaults, and init and a completed fetch both drop RemoteConfigHolder's cached
 * catalog and apply the URL settings again. fetchConfig then announces the new values on the
 * EventBus.
 */
package com.tellavex.sms.ringtone.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.tellavex.sms.ringtone.R
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore
import com.tellavex.sms.ringtone.event.RemoteConfigLoadedEvent
import com.tellavex.sms.ringtone.model.text.URLBuilder
import com.tellavex.sms.ringtone.utils.AppLog
import org.greenrobot.eventbus.EventBus

/**
 * Loads Remote Config: [init] installs the defaults the app ships (res/xml/remote_config_defaults),
 * [fetchConfig] fetches and activates, refreshes [RemoteConfigHolder] and posts
 * RemoteConfigLoadedEvent (on the main thread, when the fetch has completed). Both apply the
 * server settings (URL templates and backup hosts) to URLBuilder.
 */
class RemoteConfigManager private constructor() {

    fun fetchConfig() {
        // The listener runs once the fetch finishes, whether it succeeded or not.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                AppLog.logWarning("Remote Config fetch failed", task.exception)
            }
            // Done even after a failed fetch, so subscribers to the event always find a catalog
            // parsed from whatever values are active.
            RemoteConfigHolder.instance.clearConfig()
            applyServerSettings()
            // Posted after the cache is cleared and the URLs are updated, so subscribers read the
            // new state.
            EventBus.getDefault().post(RemoteConfigLoadedEvent())
        }
    }

    companion object {
        private val manager = RemoteConfigManager()

        fun getInstance(): RemoteConfigManager = manager

        fun init() {
            // Asynchronous: the lines after it run without waiting for the defaults to be
            // installed.
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        AppLog.logWarning("Remote Config defaults not set", task.exception)
                    }
                }
            RemoteConfigHolder.instance.clearConfig()
            applyServerSettings()
        }

        /** URL templates and backup hosts: settings of these keys (preference, else Remote Config). */
        internal fun applyServerSettings() {
            // Each field is read with its current value as the default, so a key with no setting
            // leaves the field unchanged; for example, no url_pattern keeps urlPatternFormat as it
            // was.
            val prefs = PreferenceStore.getInstance()
            URLBuilder.dataPatternFormat = prefs.get("url_data_pattern", String::class.java, URLBuilder.dataPatternFormat)
            URLBuilder.urlPatternFormat = prefs.get("url_pattern", String::class.java, URLBuilder.urlPatternFormat)
            URLBuilder.downloadFormat = prefs.get("url_download", String::class.java, URLBuilder.downloadFormat)
            URLBuilder.domainInfoFormat = prefs.get("url_domain_info", String::class.java, URLBuilder.domainInfoFormat)
            URLBuilder.baseUrl = prefs.get("setting_backup_server", String::class.java, URLBuilder.baseUrl)
            URLBuilder.ringStorageUrl = prefs.get("setting_backup_storage", String::class.java, URLBuilder.ringStorageUrl)
        }
    }
}
