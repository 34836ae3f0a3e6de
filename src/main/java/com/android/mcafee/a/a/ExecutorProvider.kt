/*
 * Hands out one lazily created IoExecutor, built under a lock on this object and reused by every
 * later read; defaultExecutor must be assigned before it is read.
 */
package com.android.mcafee.a.a

import com.android.mcafee.a.a.a.IoExecutor

object ExecutorProvider {
    lateinit var defaultExecutor: Executor

    private var cachedExecutor: Executor? = null

    val executor: Executor
        get() = synchronized(this) {
            val executor = cachedExecutor
            executor ?: IoExecutor().also {
                if (cachedExecutor == null) {
                    cachedExecutor = it
                }
            }
        }
}
