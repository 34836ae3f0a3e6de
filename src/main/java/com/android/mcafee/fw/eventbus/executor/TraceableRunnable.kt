/*
 * Wraps a task so it runs at a given Android thread priority, and logs its start, any exception
 * and its elapsed time in milliseconds under a tag.
 */
package com.android.mcafee.fw.eventbus.executor

import android.os.Process
import com.android.mcafee.fw.eventbus.debug.DebugLog2

/**
 * TraceableRunnable wrapper contains run method which wraps thread execution details for debugging purpose
 */
class TraceableRunnable private constructor(private val task: Runnable) : Runnable {
    private var priority = 5

    private var tag = ""

    constructor(runnable: Runnable, tag:String, priority:Int) : this(runnable) {
        this.tag = tag
        this.priority = priority
    }

    override fun run() {
        val currTime = System.currentTimeMillis()
        DebugLog2.debug(tag, "Started executing")
        try {
            // A failure to set the priority is only printed, so the task still runs.
            Process.setThreadPriority(priority)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            task.run()
        } catch (ex: Exception) {
            ex.printStackTrace()
            DebugLog2.error(tag, "Exception in running the runnable")
        }
        val complTime = System.currentTimeMillis()
        DebugLog2.debug(tag, "Completed executing in time in milliseconds:" + (complTime - currTime))
    }

}
