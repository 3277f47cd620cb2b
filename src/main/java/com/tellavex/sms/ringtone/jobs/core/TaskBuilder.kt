/*
 * Fluent builder that collects the parameters and listener, then creates a new task by reflection
 * and hands it its input.
 */
package com.tellavex.sms.ringtone.jobs.core

import com.tellavex.sms.ringtone.module.task.TaskInput
import com.tellavex.sms.ringtone.module.task.TaskListener
import com.tellavex.sms.ringtone.module.task.TaskParams

/**
 * Builds a task for a [DownloadTarget]: its parameters (added in order with [addDependency], read
 * by the task with getParam(index)) and its listener; the target names the task class.
 */
class TaskBuilder(private val target: DownloadTarget) {

    private val params = ArrayList<Any?>()
    private var listener: TaskListener? = null

    /** Adds the next positional parameter of the task. */
    fun addDependency(dependency: Any?): TaskBuilder {
        params.add(dependency)
        return this
    }

    fun setListener(listener: TaskListener?): TaskBuilder {
        this.listener = listener
        return this
    }

    fun build(): SyncTask {
        // The target's class needs an accessible no-argument constructor; without one, reflection
        // throws here.
        val task = target.taskClass.getDeclaredConstructor().newInstance()
        // The params are copied, so later addDependency calls on this builder do not change a task
        // already built.
        task.setup(TaskInput(target, TaskParams(ArrayList(params))), listener)
        return SyncTask(task)
    }
}
