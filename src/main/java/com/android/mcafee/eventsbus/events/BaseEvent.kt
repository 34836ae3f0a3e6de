/*
 * An open Event2 subtype with no members, used as the parent of ExtendedEvent.
 */
package com.android.mcafee.eventsbus.events

import com.android.mcafee.eventsbus.Event2

open class BaseEvent : Event2()
