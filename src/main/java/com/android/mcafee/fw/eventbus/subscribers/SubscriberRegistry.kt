/*
 * Holds one shared registry of subscribers, kept by topic.
 */
package com.android.mcafee.fw.eventbus.subscribers

import com.android.mcafee.fw.eventbus.logging.EventBusLogger

/**
 * SubscriberRegistry keeps detail of all subscribers grouped by topic
 */
class SubscriberRegistry private constructor() : EventBusLogger {

    /**
     * Maps each topic string to a list of subscriber strings.
     */
    private val listeners = mutableMapOf<String, MutableList<String>>()

    companion object {
        private val instance = SubscriberRegistry()

        fun getInstance(): SubscriberRegistry {
            return instance
        }
    }

}
