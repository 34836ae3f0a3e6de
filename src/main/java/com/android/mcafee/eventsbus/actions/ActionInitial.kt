/*
 * An ActionBackgroundRun subtype that adds no behaviour and passes the event and callback through
 * unchanged.
 */
package com.android.mcafee.eventsbus.actions

import com.android.mcafee.eventsbus.Event2

open class ActionInitial(event: Event2, function: ((Event2) -> Unit)? = null) :
    ActionBackgroundRun(event, function)
