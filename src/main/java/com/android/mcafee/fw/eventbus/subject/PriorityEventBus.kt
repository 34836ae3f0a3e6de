package com.android.mcafee.fw.eventbus.subject

import com.android.mcafee.eventsbus.Command
import com.android.mcafee.fw.eventbus.debug.DebugLog2
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.PriorityBlockingQueue

/**
 * Orders commands through a PriorityBlockingQueue, so T must be Comparable or the offer throws.
 */
class PriorityEventBus<T: Command> : CommandBus<T>(){

    companion object {

    }
    /**
     * While true, publish still queues commands but emits nothing to the subject.
     */
    var suspended = false

    private val queue = PriorityBlockingQueue<T>()


    // Each bus emission delivers the highest-priority queued command instead of the emitted one.
    private var eventStream : Observable<T> = subject.map {
        queue.poll()
    }

    override fun publish(event: T) {
        DebugLog2.logger.debug("RxEventBusWithQ", "An event is published $event")
        // Queue first so the map can poll this or a higher-priority command when the emission
        // arrives.
        queue.offer(event)
        publishToBus(event)
    }


    @Synchronized
    private fun publishToBus(command: T?) {

        // A suspended publish leaves its command queued; a later unsuspended publish drains it.
        if (suspended) {
            DebugLog2.logger.debug(
                    "RxEventBusWithQ",
                    "publishToBus isSuspended:" + suspended + ", resumeBus:" + false
            )
            return
        }

        // Emit every queued command, including any held while suspended, in priority order.
        while (true) {
            val next = queue.poll() ?: break
            subject.onNext(next)
        }
    }

}
