/*
 * A final Event2 subtype with no members, extending Event2 directly rather than BaseEvent.
 */
package com.android.mcafee.eventsbus.events

import com.android.mcafee.eventsbus.Event2

class SimpleEvent : Event2()
