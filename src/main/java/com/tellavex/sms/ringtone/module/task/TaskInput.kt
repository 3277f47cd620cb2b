/*
 * Holders for what TaskBuilder passes to a task: the target and its parameters by position.
 */
package com.tellavex.sms.ringtone.module.task

import com.tellavex.sms.ringtone.jobs.core.DownloadTarget

/** What a task is given: its target and its positional parameters. */
class TaskInput(private val target: DownloadTarget, private val params: TaskParams?) {

    fun getTarget(): DownloadTarget = target

    fun getParams(): TaskParams? = params
}

/** Positional task parameters, in the order they were added to the TaskBuilder. */
class TaskParams(private val values: List<Any?>) {

    /** The parameter at [index], or null when there is none. */
    fun getParam(index: Int): Any? = values.getOrNull(index)

    /**
     * Counts every added parameter, nulls included; for example, after addDependency(null) twice
     * this returns 2, and getParam(2) is null.
     */
    fun size(): Int = values.size
}
