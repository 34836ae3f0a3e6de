/*
 * Base for loggers. Every level method goes through one filter-and-format path, and subclasses
 * supply only the final write and the on/off switch.
 */
package com.zenrivio.android.debug

import android.util.Log

abstract class AbstractLogger {
    protected abstract fun write(priority: Int, tag: String, msg: String)
    /**
     * Lets every message through by default. Subclasses override it to filter by tag or level.
     */
    protected open fun isLoggable(tag: String, level: Int): Boolean = true
    abstract fun setEnabled(enable: Boolean)
    open fun debug(tag: String, s: String?, vararg args: Any?) {
        log(tag, Log.DEBUG, s, *args)

    }

    open fun info(tag: String, s: String?, vararg args: Any?) {
        log(tag, Log.INFO, s, *args)
    }

    open fun warn(tag: String, s: String?, vararg args: Any?) {
        log(tag, Log.WARN, s, *args)
    }

    open fun error(tag: String, message: String?, vararg args: Any?) {
        log(tag, Log.ERROR, message, *args)
    }

    private fun log(tag: String, level: Int, s: String?, vararg os: Any?) {
        if (!isLoggable(tag, level)) {
            return
        }
        if (s == null || s.isBlank()) {
            return
        }

        // Formats only when arguments are given, so a message such as "100%" with no arguments is
        // written unchanged and not parsed as a format.
        val m = if (os.isNotEmpty()) {
            format2(s, os)
        } else {
            s
        }
        write(level, tag, m)
    }

    private companion object {
        private fun format2(message: String, args: Array<out Any?>): String =
            String.format(message, *args)
    }
}
