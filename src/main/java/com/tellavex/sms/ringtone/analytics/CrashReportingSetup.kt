/*
 * Installs a process-wide handler that logs an uncaught exception and then passes it on to
 * whatever handler was installed before it.
 */
package com.tellavex.sms.ringtone.analytics

import com.tellavex.sms.ringtone.utils.AppLog

/**
 * Crash reporting without a crash backend: an uncaught exception is written to AppLog and
 * counted as the "app_crash" event, then handed on to the handler that was installed before.
 */
object CrashReportingSetup {

    private class ReportingHandler(
        private val previous: Thread.UncaughtExceptionHandler?
    ) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, error: Throwable) {
            // A failure while logging is swallowed so that the previous handler still receives the
            // crash.
            try {
                AppLog.severe(error, "Uncaught exception in thread ${thread.name}")
                CrashReporter.getInstance().logEvent("app_crash", 1)
            } catch (ignored: Throwable) {
            }
            // When there was no earlier handler, nothing more runs here.
            previous?.uncaughtException(thread, error)
        }
    }

    /** Installs the handler once; a second call (a new Application in the same process) keeps the first. */
    @JvmStatic
    @Synchronized
    fun start() {
        // Without this check, a second call would wrap the handler in itself and every crash would
        // be logged twice.
        if (Thread.getDefaultUncaughtExceptionHandler() is ReportingHandler) return
        Thread.setDefaultUncaughtExceptionHandler(ReportingHandler(Thread.getDefaultUncaughtExceptionHandler()))
    }
}
