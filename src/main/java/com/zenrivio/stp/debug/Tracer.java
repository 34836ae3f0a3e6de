package com.zenrivio.stp.debug;

import android.util.Log;

/**
 * Static logging front of the stp framework; writes through the {@link Logger} that the licence
 * set-up installs, and nothing while none is installed.
 */
public final class Tracer {

    private static volatile Logger sLogger;

    private Tracer() {
    }

    public static synchronized void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static boolean isLoggable() {
        return sLogger != null;
    }

    public static boolean isLoggable(String tag, int level) {
        Logger logger = sLogger;
        return logger != null && logger.isLoggable(tag, level);
    }

    public static void v(String tag, String msg) {
        Logger logger = sLogger;
        if (logger != null && logger.isLoggable(tag, Log.VERBOSE))
            logger.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger logger = sLogger;
        if (logger != null && logger.isLoggable(tag, Log.DEBUG))
            logger.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        d(tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void i(String tag, String msg) {
        Logger logger = sLogger;
        if (logger != null && logger.isLoggable(tag, Log.INFO))
            logger.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger logger = sLogger;
        if (logger != null && logger.isLoggable(tag, Log.WARN))
            logger.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        w(tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void e(String tag, String msg) {
        Logger logger = sLogger;
        if (logger != null && logger.isLoggable(tag, Log.ERROR))
            logger.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        e(tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void warnWithThrowable(String tag, String msg, Throwable tr) {
        w(tag, msg, tr);
    }
}
