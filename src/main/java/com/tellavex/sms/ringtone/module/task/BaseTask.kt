/*
 * Base of all tasks: it holds the input and listener given by setup, and the default execute does
 * nothing and returns null.
 */
package com.tellavex.sms.ringtone.module.task

import com.tellavex.sms.ringtone.jobs.core.DownloadTarget

/**
 * One unit of work of the task framework. [com.tellavex.sms.ringtone.jobs.core.TaskBuilder]
 * creates it, gives it its input and listener, and runs [execute] through a
 * [com.tellavex.sms.ringtone.jobs.core.SyncTask].
 */
open class BaseTask {

    /**
     * Protected so subclasses can read their parameters from it.
     */
    protected var mInput: TaskInput? = null

    private var mListener: TaskListener? = null

    fun setup(input: TaskInput, listener: TaskListener?) {
        mInput = input
        mListener = listener
    }

    /**
     * Null until setup has run.
     */
    fun getTarget(): DownloadTarget? = mInput?.getTarget()

    fun getListener(): TaskListener? = mListener

    /** Does the work; the result is returned and, for tasks that finish later, sent to the listener. */
    open fun execute(): Any? = null
}
