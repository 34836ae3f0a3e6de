package com.zenrivio.csp.internal.base.logging;

import android.util.Log;

/**
 * Static front for one replaceable Logger2. With no logger set, every call is a no-op.
 */
public final class Tracer2 {

    /**
     * Volatile, so unsynchronized readers see a logger replaced by setLogger.
     */
    private static volatile Logger2 logger;

    /**
     * Checks whether an WARN log will be done with the current settings
     * 
     * @return true if the logger is set and logs at WARN priority
     */
    public static boolean isLoggable() {
        // Reads into a local once so a concurrent setLogger(null) cannot cause a null dereference
        // between the check and the call.
        Logger2 currentLogger = getLogger();
        return currentLogger != null && currentLogger.isLoggable(Log.WARN);
    }

    /**
     * Log a debug message, only if the loggin is enabled.
     * 
     * @param tag
     *            A tag to identify the log - usually the class name
     * @param msg
     *            The contents to log
     */
    public static void debug(String tag, String msg) {
        Logger2 currentLogger = getLogger();
        if (currentLogger != null) {
            // Appends the calling thread id to the message. warnWithThrowable does not.
            currentLogger.debug(tag, msg + "-Thread_Id is-" + Thread.currentThread().getId());
        }
    }

    /**
     * Log an info message, only if the loggin is enabled.
     * 
     * @param tag
     *            A tag to identify the log - usually the class name
     * @param msg
     *            The contents to log
     */
    public static void info(String tag, String msg) {
        Logger2 currentLogger = getLogger();
        if (currentLogger != null) {
            currentLogger.info(tag, msg + "-Thread_Id is-" + Thread.currentThread().getId());
        }
    }

    /**
     * Log a warning message, only if the loggin is enabled.
     * 
     * @param tag
     *            A tag to identify the log - usually the class name
     * @param msg
     *            The contents to log
     */
    public static void warn(String tag, String msg) {
        Logger2 currentLogger = getLogger();
        if (currentLogger != null) {
            currentLogger.warn(tag, msg + "-Thread_Id is-" + Thread.currentThread().getId());
        }
    }

    /**
     * Log a warning, with exception, only if the loggin is enabled.
     * 
     * @param tag
     *            A tag to identify the log - usually the class name
     * @param msg
     *            The contents to log
     * @param tr
     *            The throwable that caused the warning
     */
    public static void warnWithThrowable(String tag, String msg, Throwable tr) {
        Logger2 currentLogger = getLogger();
        if (currentLogger != null) {
            currentLogger.warnWithThrowable(tag, msg, tr);
        }
    }

    /**
     * Log an error, only if the loggin is enabled.
     * 
     * @param tag
     *            A tag to identify the log - usually the class name
     * @param msg
     *            The contents to log
     */
    public static void error(String tag, String msg) {
        Logger2 currentLogger = getLogger();
        if (currentLogger != null) {
            currentLogger.error(tag, msg + "-Thread_Id is-" + Thread.currentThread().getId());
        }
    }

    /**
     * Synchronized with getLogger. A replaced logger is not closed here, so its writer thread
     * keeps running.
     */
    public static synchronized void setLogger(Logger2 logger) {
        Log.d("Tracer", "Setting logger :" + String.valueOf(logger));
        Tracer2.logger = logger;
    }

    public static synchronized Logger2 getLogger() {
        return logger;
    }
}
