package com.tellavex.sms.ringtone.analytics

import android.app.Activity
import android.content.Context
import com.tellavex.sms.ringtone.utils.AppLog

/**
 * The app's analytics log. There is no analytics backend: every event is written to AppLog and
 * counted here, per name. One shared instance, reached through the nested [AnalyticsLogger]
 * (Java `CrashReporter.AnalyticsLogger.getInstance()`, `AnalyticsLogger.Companion.getInstance()`,
 * Kotlin `AnalyticsLogger.getInstance()` / `AnalyticsLogger.instance`) and through the companion
 * (Java `CrashReporter.Companion.getInstance()`, Kotlin `CrashReporter.getAnalyticsLogger()`).
 */
class CrashReporter private constructor() {

    private val eventCounts = LinkedHashMap<String, Int>()

    fun logEvent(name: String, value: Int) {
        record(name)
        AppLog.log("Event $name = $value")
    }

    fun logEvent(name: String, category: String, label: String, value: Int) {
        record(name)
        AppLog.log("Event $name [$category/$label] = $value")
    }

    fun logScreen(activity: Activity, screenName: String) {
        record("screen_$screenName")
        AppLog.log("Screen $screenName in ${activity.javaClass.simpleName}")
    }

    /** How often an event of this name was logged since the process started. */
    @Synchronized
    fun eventCount(name: String): Int = eventCounts[name] ?: 0

    @Synchronized
    private fun record(name: String) {
        eventCounts[name] = (eventCounts[name] ?: 0) + 1
    }

    class AnalyticsLogger private constructor() {
        companion object {
            @JvmField
            val instance: CrashReporter = CrashReporter.reporter

            @JvmStatic
            fun getInstance(): CrashReporter = instance

            /** Called once from Application.onCreate with the application context. */
            fun init(context: Context) {
                AppLog.log("Analytics ready for ${context.packageName}")
            }
        }
    }

    companion object {
        private val reporter = CrashReporter()

        fun getInstance(): CrashReporter = reporter

        fun getAnalyticsLogger(): CrashReporter = reporter
    }
}
