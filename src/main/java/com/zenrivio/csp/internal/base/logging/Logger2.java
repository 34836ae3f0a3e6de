/*
 * Logging sink used by Tracer2. It has per-level message methods and a priority check through
 * isLoggable.
 */
package com.zenrivio.csp.internal.base.logging;

public interface Logger2 {
    void debug(String tag, String msg);

    void warnWithThrowable(String tag, String msg, Throwable tr);

    boolean isLoggable(int priority);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);
}
