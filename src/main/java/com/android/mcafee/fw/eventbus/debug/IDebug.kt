package com.android.mcafee.fw.eventbus.debug

/**
 * IDebug interface accept log message in different log level
 */
interface IDebug {
    fun debug(tag: String, msg: String)
    fun warn(tag: String, msg: String)
    fun error(tag: String, msg: String)

    /**
     * Passed to isLoggable so a log level can be checked.
     */
    enum class LEVEL {
        DEBUG, INFO, WARN, ERROR
    }
}
