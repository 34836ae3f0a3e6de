/*
 * Passes each log call on to every logger in loggerSnapshot, skipping its own filter and write.
 */
package com.zenrivio.android.debug

internal object MultiLogger : AbstractLogger() {
    val loggers = mutableListOf<AbstractLogger>()

    /**
     * Volatile, so each call reads an array that is fully published. None of these methods reads
     * the mutable loggers list.
     */
    @Volatile
    var loggerSnapshot = arrayOf<AbstractLogger>()
    override fun write(priority: Int, tag: String, msg: String) {
        // Not reached from the level methods, since every one is overridden and none calls log.
        throw NotImplementedError()
    }

    override fun setEnabled(enable: Boolean) {
        //global enable disable is no op
    }

    override fun debug(tag: String, s: String?, vararg args: Any?) =
        loggerSnapshot.forEach { it.debug(tag, s, *args) }

    override fun info(tag: String, s: String?, vararg args: Any?) =
        loggerSnapshot.forEach { it.info(tag, s, *args) }

    override fun warn(tag: String, s: String?, vararg args: Any?) =
        loggerSnapshot.forEach { it.warn(tag, s, *args) }

    override fun error(tag: String, message: String?, vararg args: Any?) =
        loggerSnapshot.forEach { it.error(tag, message, *args) }
}
