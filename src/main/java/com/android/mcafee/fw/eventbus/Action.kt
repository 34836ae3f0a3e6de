/*
 * The base unit of work, bound to one Event2. execute() calls run() and logs and prints any
 * Exception instead of letting it propagate. data holds string key-value pairs alongside the
 * event.
 */
package com.android.mcafee.fw.eventbus

import com.android.mcafee.eventsbus.Event2
import com.android.mcafee.fw.eventbus.debug.DebugLog2

open class Action(val event: Event2) {
    companion object {
        private const val TAG = "Action"
    }

    var data: MutableMap<String, String> = mutableMapOf()

    open fun execute() {
        try {
            run()
        } catch (e: Exception) {
            DebugLog2.logger.error(TAG, "EXCEPTION while executing:" + this::class.qualifiedName + ", " + e)
            e.printStackTrace()
        }
    }

    /**
     * Empty by default; subclasses put their work here and rely on execute() for exception
     * handling.
     */
    open fun run() {}
}
