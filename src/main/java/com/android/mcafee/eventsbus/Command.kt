/*
 * Base for messages sent on the shared EventBus. A command can subscribe a Block under its own
 * class name. It can publish itself either on the calling thread or later through
 * TraceableExecutor's executor. A BaseEvent published while the priority bus is suspended goes to
 * the dispatcher's command bus; anything else goes to the priority bus.
 */
package com.android.mcafee.eventsbus

import com.android.mcafee.eventsbus.events.BaseEvent
import com.android.mcafee.eventsbus.events.ExtendedEvent
import com.android.mcafee.eventsbus.events.SimpleEvent
import com.android.mcafee.fw.eventbus.debug.DebugLog2
import com.android.mcafee.fw.eventbus.executor.TraceableExecutor
import com.android.mcafee.fw.eventbus.subject.EventDispatcher
import org.json.JSONException

open class Command {
    private var mNotification: Notification2? = null

    /**
     * @return Event ID
     */
    fun toStringId(): String {
        // Uses the fully qualified class name, so all instances of a class share one id; for
        // anonymous or local classes qualifiedName is null and the id becomes "null".
        return this::class.qualifiedName.toString()
    }

    /**
     * @return Notification carrying this command's id
     */
    @Throws(JSONException::class)
    open fun toNotification(): Notification2 {
        return Notification2(toStringId())
    }

    fun subscribe(block: Block, sticky: Boolean = true): Subscription {
        return dispatchSubscription(this, block, sticky)
    }

    companion object Factory {

        fun <T : Command> dispatchSubscription(command: T, block: Block, sticky: Boolean): Subscription {
            return EventBus.getInstance().subscribe(command, block, sticky)
        }

    }

    open fun <ResultEvent: SimpleEvent> run(result: ResultEvent, resultBlock: Block) {
        // Subscribes to the result event before publishing, so the result subscription is already
        // registered when this command is dispatched.
        dispatchSubscription(result, ResultWrapper(resultBlock)  ,true )
        publish()
    }

    class ResultWrapper(
        private val resultBlock: Block
    ): Block {}

    fun publish(postingStyle: NotificationQueue.PostingStyle = NotificationQueue.PostingStyle.NOW) {
        if (postingStyle == NotificationQueue.PostingStyle.NOW) {
            internalPublish()
        } else {
            // Any style other than NOW runs the same publish path later as a background task.
            val taskWrapper = Runnable { internalPublish() }
            TraceableExecutor.getInstance().executor.submit(taskWrapper)
        }
    }

    private fun internalPublish() {
        val bus: EventDispatcher<Event2> = EventBus.getInstance().bus

        // The cast requires the receiver to be an Event2; a plain Command fails here with
        // ClassCastException.
        val event = this as Event2

        if (bus.priorityBus.suspended && event is BaseEvent) {
            DebugLog2.debug("RxEvenetHdlr", "Processing special Event During suspend:$event")

            bus.commandBus.publish(event)

            if (event is ExtendedEvent) {
                DebugLog2.debug("RxEvenetHdlr", "processEvent exec special event suspend")

                DebugLog2.debug("RxEventBusWithQ", "suspend bus called")
                bus.priorityBus.suspended = true
            }

            DebugLog2.debug("RxEvenetHdlr", "processEvent post to executor " + event.toStringId())

            // Fails when the dispatcher's executor has not been initialized yet
            bus.executor
        } else {
            bus.priorityBus.publish(event)
        }
    }

    enum class Priority {
        LOWEST, LOW, BAKGROUND, DEFAULT, HIGH, HIGHEST;

        companion object {
            /**
             * Maps an ordinal back to its constant, e.g. 4 gives HIGH; any value outside 0..5
             * falls back to DEFAULT.
             */
            fun getPriority(priority: Int): Priority {
                for (value in values()) {
                    if (value.ordinal == priority) {
                        return value
                    }
                }

                return DEFAULT
            }
        }
    }


}
