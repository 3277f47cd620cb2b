/*
 * Parses the Remote Config catalog once and serves it from memory until it is cleared. getConfig
 * parses on first use and caches the result. clearConfig, called by RemoteConfigManager at init
 * and after a fetch, makes the next read parse the new values. Missing or unreadable values become
 * empty lists rather than errors, so screens always get a Config.
 */
package com.tellavex.sms.ringtone.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tellavex.sms.ringtone.app.MainApplication
import com.tellavex.sms.ringtone.data.model.api.FunnyRingInfo
import com.tellavex.sms.ringtone.data.model.api.MoreApp
import com.tellavex.sms.ringtone.manager.AppSession
import com.tellavex.sms.ringtone.utils.AppListUtils
import com.tellavex.sms.ringtone.utils.AppLog
import java.io.File

/**
 * The catalog and settings that Remote Config delivers. "categories" holds the categories with
 * their ringtones (JSON list of FunnyRingInfo), "more_apps" the more-apps list (JSON MoreApp),
 * "app_id" the id sent with feedback. The parsed catalog is kept until [clearConfig].
 */
class RemoteConfigHolder private constructor() {

    /** The parsed catalog. */
    class Config(private val funnyList: List<FunnyRingInfo>, private val moreAppList: MoreApp) {
        fun getFunnyList(): List<FunnyRingInfo> = funnyList

        fun getMoreAppList(): MoreApp = moreAppList
    }

    /**
     * Volatile and guarded by the object's lock, so a clear on one thread is seen by the next read
     * on another.
     */
    @Volatile
    private var config: Config? = null

    @Synchronized
    fun getConfig(): Config {
        // Parses only when nothing is cached; two threads cannot both parse, because the method
        // holds the lock.
        return config ?: parseConfig().also { config = it }
    }

    /** Drops the parsed catalog; the next read parses the current Remote Config values again. */
    @Synchronized
    fun clearConfig() {
        config = null
    }

    /** The more-apps entries, ready to show. */
    val moreApps: List<MoreApp.App>
        get() = AppListUtils.toAppList(getConfig().getMoreAppList())

    /** The app id sent with feedback: Remote Config "app_id", else the package name. */
    val appId: String
        get() = getRemoteValue("app_id") ?: MainApplication.getInstance().packageName

    /** The raw more-apps JSON. */
    fun getMoreAppConfig(): String = getRemoteValue("more_apps") ?: ""

    /** Downloaded ringtones still on disk: ringtone id to the file's absolute path. */
    fun getDownloadedFiles(): Map<String, String> =
        AppSession.instance.listRingDownload.filterValues { File(it).exists() }

    /** The Remote Config value of [key], null when it has none. */
    internal fun getRemoteValue(key: String): String? {
        return try {
            // An empty string, which Remote Config returns for a key with no value, is treated the
            // same as a missing value.
            FirebaseRemoteConfig.getInstance().getString(key).takeIf { it.isNotEmpty() }
        } catch (e: IllegalStateException) {
            // Firebase is not initialised yet (no Application.onCreate has run).
            null
        }
    }

    private fun parseConfig(): Config {
        val gson = Gson()
        val funnyList: List<FunnyRingInfo> = try {
            getRemoteValue("categories")?.let {
                // The anonymous TypeToken keeps the element type, so the list holds FunnyRingInfo
                // objects.
                gson.fromJson<List<FunnyRingInfo>>(it, object : TypeToken<List<FunnyRingInfo>>() {}.type)
            } ?: emptyList()
        } catch (e: RuntimeException) {
            AppLog.logError(e, "Bad categories in Remote Config")
            emptyList()
        }
        val moreApp: MoreApp = try {
            // With no more_apps value the input here is an empty string, and a null parse result
            // falls back to an empty MoreApp().
            gson.fromJson(getMoreAppConfig(), MoreApp::class.java) ?: MoreApp()
        } catch (e: RuntimeException) {
            AppLog.logError(e, "Bad more_apps in Remote Config")
            MoreApp()
        }
        return Config(funnyList, moreApp)
    }

    companion object {
        @JvmField
        val instance = RemoteConfigHolder()

        fun getInstance(): RemoteConfigHolder = instance
    }
}
