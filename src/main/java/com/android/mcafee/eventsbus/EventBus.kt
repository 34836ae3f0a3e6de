/*
 * Process-wide holder of one EventDispatcher typed for Event2, created eagerly. Its logger is set
 * to the SubscriberRegistry singleton, and subscribe forwards to the dispatcher with sticky passed
 * before block.
 */
package com.android.mcafee.eventsbus

import com.android.mcafee.fw.eventbus.subject.EventDispatcher
import com.android.mcafee.fw.eventbus.subscribers.SubscriberRegistry

class EventBus<T : Command> private constructor() {
    internal val bus = EventDispatcher<T>()

    init {
        bus.logger = SubscriberRegistry.getInstance()
    }

    fun subscribe(event: Command, block: Block, sticky: Boolean): Subscription {
        return bus.subscribe(event, sticky, block)
    }

    companion object {
        private val instance: EventBus<Event2> = EventBus()

        @JvmStatic
        fun getInstance(): EventBus<Event2> {
            return instance
        }
    }
}
