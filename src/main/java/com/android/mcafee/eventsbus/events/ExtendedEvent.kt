/*
 * A final BaseEvent subtype that adds no members of its own.
 */
package com.android.mcafee.eventsbus.events

class ExtendedEvent : BaseEvent()
