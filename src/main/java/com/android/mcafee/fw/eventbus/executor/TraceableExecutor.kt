package com.android.mcafee.fw.eventbus.executor

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * TraceableExecutor wrapper to add debug messages
 */
class TraceableExecutor private constructor() {

    // Core pool size 4 worker threads, which remain there for the lifetime of app.
    // The queue is unbounded, so the pool does not start more threads than the core ones.
    val executor = ThreadPoolExecutor(4, 10,
        1, TimeUnit.MINUTES,
        LinkedBlockingQueue<Runnable>(),
        TraceableThreadFactory())

    companion object {
        // A single shared instance, so all callers queue their work on the same pool of four
        // threads.
        private val instance = TraceableExecutor()

        fun getInstance(): TraceableExecutor {
            return instance
        }
    }

}
