/*
 * Keeps a registry of subscriber blocks keyed by each command's string id, and exposes a priority
 * bus and a plain command bus for type T. subscribe() pairs a block with its once flag and appends
 * the pair to the list for that id, creating the list on first use. logger and executor are
 * lateinit and must be assigned before they are read.
 */
package com.android.mcafee.fw.eventbus.subject

import com.android.mcafee.a.Dispatcher
import com.android.mcafee.eventsbus.Block
import com.android.mcafee.eventsbus.Command
import com.android.mcafee.eventsbus.Subscription
import com.android.mcafee.fw.eventbus.logging.EventBusLogger

class EventDispatcher<T: Command> {

    companion object {

    }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var logger: EventBusLogger

    lateinit var executor: Dispatcher


    private val registry = SubscriberRegistry()

    /**
     * The two buses are separate instances with their own subjects, so a command published on one
     * never reaches subscribers of the other.
     */
    val priorityBus: PriorityEventBus<T> = PriorityEventBus<T>()

    val commandBus: CommandBus<T> = CommandBus<T>()

    fun subscribe(event: Command,
                  once: Boolean,
                  subscriber: Block
    ) : Subscription {

        // Lists allow duplicates, so registering the same block with the same flag twice stores
        // two equal entries.
        val detail = SubscriberDetail(subscriber, once)
        registry.addSubscriber(event.toStringId(), detail)

        return object : Subscription {

        }
    }

    /**
     * Equality covers both the block and the once flag, so one block registered as once and as
     * repeating gives two distinct details.
     */
    private class SubscriberDetail(
            private val subscriber: Block,
            private val once: Boolean
    )
    {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SubscriberDetail) return false

            if (subscriber != other.subscriber) return false
            if (once != other.once) return false

            return true
        }

        override fun hashCode(): Int {
            var result = subscriber.hashCode()
            // For example, a block hash of 7 with once=true gives 31*7+1 = 218.
            result = 31 * result + if (once) 1 else 0
            return result
        }

        override fun toString(): String {
            return "SubscriberDetail(subscriber=$subscriber, once=$once)"
        }

    }
    private class SubscriberRegistry {
        private val subscribersByEvent =  mutableMapOf<String, MutableList<SubscriberDetail>>()

        private fun getOrCreateList(event: String) : MutableList<SubscriberDetail> {
            // The inner return leaves getOrCreateList directly from the run block, returning the
            // new list after storing it under the id.
            return subscribersByEvent[event] ?: run {
                return mutableListOf<SubscriberDetail>().apply {
                    subscribersByEvent[event] = this
                }
            }
        }
        fun addSubscriber(event: String, subscriber: SubscriberDetail) {
            getOrCreateList(event)
                    .apply {
                        add(subscriber)
                    }
        }
    }
}
