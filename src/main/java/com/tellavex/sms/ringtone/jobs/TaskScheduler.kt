/*
 * Single-thread executor for the whole process behind the ASYNC task mode. Tasks run in the order
 * they were submitted. A task that throws is logged, and its listener then gets a null result.
 */
package com.tellavex.sms.ringtone.jobs

import com.tellavex.sms.ringtone.module.task.BaseTask
import com.tellavex.sms.ringtone.utils.AppLog
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs ASYNC tasks one after another on a worker thread. */
class TaskScheduler private constructor() {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun submit(task: BaseTask) {
        executor.execute {
            try {
                task.execute()
            } catch (e: Exception) {
                AppLog.Logger.logError(e, "Task " + task.getTarget() + " failed")
                // This happens only when the task has a target, so a failure reaches the listener
                // as a null result.
                task.getTarget()?.let { task.getListener()?.onResult(it, null) }
            }
        }
    }

    /** Stops accepting tasks; the ones already queued still run. The next getInstance() makes a new one. */
    fun shutdown() {
        executor.shutdown()
        // Clears the shared instance only if it is still this one, so shutting down an older
        // scheduler never drops a newer one.
        synchronized(Companion) { if (instance === this) instance = null }
    }

    companion object {
        private var instance: TaskScheduler? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): TaskScheduler? {
            // Created on the first call and again after a shutdown.
            if (instance == null) {
                instance = TaskScheduler()
            }
            return instance
        }
    }
}
