/*
 * Sends event bus log messages to the Android log, prefixing each tag with "eventbus.", so "Queue"
 * is written as "eventbus.Queue".
 */
package com.android.mcafee.fw.eventbus.debug.android

import android.util.Log
import com.android.mcafee.fw.eventbus.debug.IDebug

/**
 * AndroidDebug implements IDebug interface and write message to Android log
 */
class AndroidDebug : IDebug {

    companion object {
        private fun prefixTag(tag:String) : String {
            return "eventbus.$tag"
        }
    }

    /**
     * Off by default, so whether a message shows depends on messages.
     */
    private var enabled = false;

    private val messages = mutableListOf<String>()

    private fun isLoggable(tag: String, level:IDebug.LEVEL) : Boolean {
        // Ignores the level argument. A message passes when enabled is true or when messages holds
        // the prefixed form of the tag passed in.
        return (enabled || messages.contains(prefixTag(tag)))
    }

    override fun debug(tag: String, msg: String) {
        val prefixedTag = prefixTag(tag)
        if (isLoggable(prefixedTag, IDebug.LEVEL.DEBUG)) {
            Log.d(prefixedTag, msg)
        }
    }

    override fun warn(tag: String, msg: String) {
        val prefixedTag = prefixTag(tag)
        if (isLoggable(prefixedTag, IDebug.LEVEL.WARN)) {
            Log.w(prefixedTag, msg)
        }
    }

    override fun error(tag: String, msg: String) {
        val prefixedTag = prefixTag(tag)
        if (isLoggable(prefixedTag, IDebug.LEVEL.ERROR)) {
            Log.e(prefixedTag, msg)
        }
    }

}
