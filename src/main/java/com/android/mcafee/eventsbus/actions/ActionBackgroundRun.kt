/*
 * An ActionAsync whose run() adds a debug log after the inherited run, which logs in turn after
 * Action.run().
 */
package com.android.mcafee.eventsbus.actions

import com.android.mcafee.eventsbus.Event2
import com.android.mcafee.fw.eventbus.debug.DebugLog2

open class ActionBackgroundRun (event: Event2, function: ((Event2) -> Unit)? = null)
    : ActionAsync(event, function){

    override fun run() {
        super.run()
        DebugLog2.logger.debug("ActionBackground", "Called backgorund async action run")
    }
}
