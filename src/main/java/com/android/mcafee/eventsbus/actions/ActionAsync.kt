/*
 * An Action whose execute() hands the action itself to an Executor instead of calling run()
 * inline. It keeps a finished flag and can call an optional completion callback with its event.
 * The executor set on this action is used if there is one; otherwise the shared ExecutorProvider
 * executor is used. Code that finishes the work calls signalFinished() to set the flag and fire
 * the callback.
 */
package com.android.mcafee.eventsbus.actions

import com.android.mcafee.a.a.Executor
import com.android.mcafee.a.a.ExecutorProvider
import com.android.mcafee.eventsbus.Event2
import com.android.mcafee.fw.eventbus.Action
import com.android.mcafee.fw.eventbus.debug.DebugLog2

open class ActionAsync(event: Event2, open val completed: ((Event2) -> Unit)? = null) :
    Action(event) {
    companion object {
        private const val TAG = "ActionAsync"
    }

    /**
     * Open so subclasses can move the finished state elsewhere; this base version just reads and
     * writes backgroundFinished.
     */
    open var isFinished: Boolean
        get() = backgroundFinished
        set(value) {
            backgroundFinished = value
        }

    /**
     * Stays null unless assigned, which makes execute() use the shared provider executor.
     */
    var executor: Executor? = null
    private var backgroundFinished = false

    /**
     * Sets the flag before the callback runs, so a callback that reads isFinished sees true; each
     * call fires the callback again.
     */
    fun signalFinished() {
        isFinished = true
        completed?.let { it(event) }
    }

    override fun run() {
        super.run()

        DebugLog2.logger.debug(TAG, "run: called for ${event.toStringId()}")
    }

    /**
     * Overrides Action.execute, so the base try/catch around run() is not applied on this path.
     */
    override fun execute() {
        DebugLog2.logger.debug(
                TAG,
                "execute: called ${this::class.simpleName} for ${event.toStringId()}"
        )

        getActionASyncExecutor()
                .execute(this)
    }

    // Falls back to the shared executor when none was set on this action.
    private fun getActionASyncExecutor(): Executor {
        // The per-action executor wins over the provider's shared one.
        return executor ?: ExecutorProvider.executor
    }
}
