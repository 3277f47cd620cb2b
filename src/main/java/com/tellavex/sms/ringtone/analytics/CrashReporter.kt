/*
 * Writes analytics events and screen views as lines in AppLog, through one shared instance. Every
 * accessor, in the nested logger's companion and in the outer companion, returns the same object,
 * the one the outer companion creates.
 */
package com.tellavex.sms.ringtone.analytics

import android.app.Activity
import android.content.Context
import com.tellavex.sms.ringtone.utils.AppLog

/**
 * The app's analytics log. There is no analytics backend: every event is written to AppLog. One
 * shared instance, reached through the nested [AnalyticsLogger]
 * (Java `CrashReporter.AnalyticsLogger.getInstance()`, `AnalyticsLogger.Companion.getInstance()`,
 * Kotlin `AnalyticsLogger.getInstance()` / `AnalyticsLogger.instance`) and through the companion
 * (Java `CrashReporter.Companion.getInstance()`, Kotlin `CrashReporter.getAnalyticsLogger()`).
 */
class CrashReporter private constructor() {

    fun logEvent(name: String, value: Int) {
        AppLog.log("Event $name = $value")
    }

    /**
     * Same line format as the two-argument form, with the category and label in brackets, e.g.
     * "Event play [home/ringtone] = 1".
     */
    fun logEvent(name: String, category: String, label: String, value: Int) {
        AppLog.log("Event $name [$category/$label] = $value")
    }

    fun logScreen(activity: Activity, screenName: String) {
        AppLog.log("Screen $screenName in ${activity.javaClass.simpleName}")
    }

    class AnalyticsLogger private constructor() {
        companion object {
            /**
             * Reads the outer companion's private reporter, so this and
             * CrashReporter.getInstance() are the same object.
             */
            @JvmField
            val instance: CrashReporter = CrashReporter.reporter

            @JvmStatic
            fun getInstance(): CrashReporter = instance

            /** Called once from Application.onCreate with the application context. */
            fun init(context: Context) {
                // Only logs; no state is set, so calling it again, or not at all, changes nothing
                // else.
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
