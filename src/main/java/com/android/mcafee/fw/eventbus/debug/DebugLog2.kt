package com.android.mcafee.fw.eventbus.debug

import com.android.mcafee.fw.eventbus.debug.android.AndroidDebug

/**
 * The event bus's log: forwards to [logger], the Android log unless replaced.
 */
object DebugLog2 {
    @JvmStatic
    var logger: IDebug = AndroidDebug()

    @JvmStatic
    fun debug(tag: String, msg: String) = logger.debug(tag, msg)

    @JvmStatic
    fun warn(tag: String, msg: String) = logger.warn(tag, msg)

    @JvmStatic
    fun error(tag: String, msg: String) = logger.error(tag, msg)
}
