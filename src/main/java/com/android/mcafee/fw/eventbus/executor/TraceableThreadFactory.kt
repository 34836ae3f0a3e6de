/*
 * Creates each pool thread around a TraceableRunnable that runs at background priority under a
 * numbered tag.
 */
package com.android.mcafee.fw.eventbus.executor

import android.os.Process
import java.util.concurrent.ThreadFactory

/**
 * TraceableThreadFactory to create thread and wrap them for debugging purpose
 */
class TraceableThreadFactory : ThreadFactory{

    private var priority = Process.THREAD_PRIORITY_BACKGROUND

    companion object {
        /**
         * Shared by every factory instance, so tags run TraceableRunnable-0, TraceableRunnable-1,
         * and so on.
         */
        private var threadCounter = 0
    }

    override fun newThread(runnable: Runnable): Thread {
        val traceableRunnable = TraceableRunnable(runnable, "TraceableRunnable-$threadCounter", priority)
        threadCounter++
        return Thread(traceableRunnable)
    }

}
