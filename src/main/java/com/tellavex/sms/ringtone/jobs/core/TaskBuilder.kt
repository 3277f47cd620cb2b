package com.tellavex.sms.ringtone.jobs.core

import com.tellavex.sms.ringtone.module.task.BaseTask
import com.tellavex.sms.ringtone.module.task.TaskInput
import com.tellavex.sms.ringtone.module.task.TaskListener
import com.tellavex.sms.ringtone.module.task.TaskParams

/**
 * Builds a task for a [DownloadTarget]: its parameters (added in order with [addDependency], read
 * by the task with getParam(index)), its listener and its class (the target's own by default).
 */
class TaskBuilder(private val target: DownloadTarget) {

    private val params = ArrayList<Any?>()
    private var listener: TaskListener? = null
    private var taskClass: Class<out BaseTask> = target.taskClass

    /** Adds the next positional parameter of the task. */
    fun addDependency(dependency: Any?): TaskBuilder {
        params.add(dependency)
        return this
    }

    fun setListener(listener: TaskListener?): TaskBuilder {
        this.listener = listener
        return this
    }

    /** Runs [taskClass] (a BaseTask with a no-arg constructor) instead of the target's own task. */
    fun setTaskClass(taskClass: Class<out BaseTask>): TaskBuilder {
        this.taskClass = taskClass
        return this
    }

    fun build(): SyncTask {
        val task = taskClass.getDeclaredConstructor().newInstance()
        task.setup(TaskInput(target, TaskParams(ArrayList(params))), listener)
        return SyncTask(task)
    }
}
