/*
 * Queues Actions into a subject and runs them on the given scheduler. Each execute call pushes an
 * action into the subject, and the one subscription made at construction moves delivery onto the
 * scheduler, where runAction invokes it. Since observeOn delivers items one at a time, actions run
 * in the order they were queued.
 */
package com.android.mcafee.a.a.a

import com.android.mcafee.a.a.Executor
import com.android.mcafee.fw.eventbus.Action
import com.android.mcafee.fw.eventbus.debug.DebugLog2
import com.android.mcafee.fw.eventbus.subject.ActionSubject
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable

open class RxExecutor(scheduler: Scheduler) : Executor {

    /**
     * Declared before subject so its null initializer runs first; declared after, it would
     * overwrite the Disposable assigned in subject's initializer.
     */
    private var subscription: Disposable? = null

    private val subject: ActionSubject<Action> = ActionSubject<Action>().also {
        subscription =
            it.subject
                .observeOn(scheduler)
                .subscribe(
                    { action -> runAction(this, action) },
                    { e -> logError(e) }
                )
    }

    companion object {
        private fun runAction(executor: RxExecutor, action: Action) {
            // Exceptions are caught here because one thrown from the subscriber would end the
            // stream and stop every later action.
            try {
                action.run()
            } catch (e: Exception) {
                DebugLog2.warn("ActionReusableExecutor", "EXCEPTION while executing:" + action::class.qualifiedName + ", " + e)
                e.printStackTrace()
            }
        }

        private fun logError(e: Throwable?) {
            DebugLog2.error("ActionReusableExecutor", "[ERROR] Error while processing action: $e")
        }
    }

    override fun execute(action: Action) {
        execute(mutableListOf(action))
    }

    private fun execute(actions: List<Action>) {
        for (action in actions) {
            subject.subject.onNext(action)
        }
    }
}
