/*
 * Writes the app's log lines to android.util.Log under the single tag "RingtoneApp". Many names
 * map to the same few levels: log and debug write at debug level; info, logInfo and logMessage at
 * info; warn and logWarning at warning; the error, logError, exception and logException forms at
 * error; and severe goes to Log.wtf. The companion forwards part of these calls to Logger, so both
 * routes produce the same output.
 */
package com.tellavex.sms.ringtone.utils

import android.util.Log

/**
 * The app's log, written to android.util.Log under one tag. Reached as the nested [Logger]
 * (Java and Kotlin), through the companion (Kotlin `AppLog.x`, Java `AppLog.Companion.x`) and
 * through the static field [logger].
 */
class AppLog {

    object Logger {
        const val TAG = "RingtoneApp"

        @JvmStatic
        fun log(message: String) {
            Log.d(TAG, message)
        }

        @JvmStatic
        fun debug(message: String) {
            Log.d(TAG, message)
        }

        @JvmStatic
        fun info(message: String) {
            Log.i(TAG, message)
        }

        @JvmStatic
        fun logInfo(message: String) {
            Log.i(TAG, message)
        }

        @JvmStatic
        fun logMessage(message: String) {
            Log.i(TAG, message)
        }

        /**
         * warn and logWarning take the same arguments in a different order; both pass a null
         * throwable through without a stack trace.
         */
        @JvmStatic
        fun warn(error: Throwable?, message: String) {
            Log.w(TAG, message, error)
        }

        @JvmStatic
        fun logWarning(message: String, error: Throwable?) {
            Log.w(TAG, message, error)
        }

        @JvmStatic
        fun error(message: String) {
            Log.e(TAG, message)
        }

        @JvmStatic
        fun error(error: Throwable?, message: String) {
            Log.e(TAG, message, error)
        }

        @JvmStatic
        fun logError(message: String) {
            Log.e(TAG, message)
        }

        @JvmStatic
        fun logError(error: Throwable?, message: String) {
            Log.e(TAG, message, error)
        }

        @JvmStatic
        fun exception(error: Throwable?, message: String) {
            Log.e(TAG, message, error)
        }

        @JvmStatic
        fun logException(error: Throwable?, message: String) {
            Log.e(TAG, message, error)
        }

        @JvmStatic
        fun severe(error: Throwable?, message: String) {
            Log.wtf(TAG, message, error)
        }
    }

    /**
     * Forwards to Logger, so the companion and Logger write under the same tag. It has no debug,
     * info-alias or exception forms.
     */
    companion object {
        @JvmField
        val logger = Logger

        fun init() {
            Logger.log("AppLog ready")
        }

        fun log(message: String) = Logger.log(message)

        fun info(message: String) = Logger.info(message)

        fun warn(error: Throwable?, message: String) = Logger.warn(error, message)

        fun logWarning(message: String, error: Throwable?) = Logger.logWarning(message, error)

        fun error(message: String) = Logger.error(message)

        fun logError(message: String) = Logger.logError(message)

        fun logError(error: Throwable?, message: String) = Logger.logError(error, message)

        fun logException(error: Throwable?, message: String) = Logger.logException(error, message)

        fun severe(error: Throwable?, message: String) = Logger.severe(error, message)
    }
}
