/*
 * Pairs a built task with how it is run. ASYNC is the default, so a caller must set SYNC to get
 * the result returned.
 */
package com.tellavex.sms.ringtone.jobs.core

import com.tellavex.sms.ringtone.jobs.TaskScheduler
import com.tellavex.sms.ringtone.module.task.BaseTask

/**
 * A built task with its execution mode: SYNC runs it on the calling thread and returns its result,
 * ASYNC hands it to the [TaskScheduler]'s worker thread (the result then reaches the listener).
 */
class SyncTask(val task: BaseTask) {

    enum class ExecutionMode { SYNC, ASYNC }

    var executionMode: ExecutionMode = ExecutionMode.ASYNC
        private set

    /**
     * Returns this, so the mode can be chained after TaskBuilder.build().
     */
    fun setExecutionMode(mode: ExecutionMode): SyncTask {
        executionMode = mode
        return this
    }

    /** Runs the task; returns its result in SYNC mode, null in ASYNC mode. */
    fun execute(): Any? {
        return if (executionMode == ExecutionMode.SYNC) {
            task.execute()
        } else {
            // getInstance creates a scheduler when none exists, so the value is not null here.
            TaskScheduler.getInstance()!!.submit(task)
            null
        }
    }
}
