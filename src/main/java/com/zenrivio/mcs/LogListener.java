/*
 * Receives log messages as tag and text pairs through five methods, and answers through isLoggable
 * whether a tag at an integer level should be logged.
 */
package com.zenrivio.mcs;

public abstract interface LogListener
{
    public abstract void v(String tag, String message);

    public abstract void e(String tag, String message);

    public abstract void i(String tag, String message);

    public abstract void d(String tag, String message);

    public abstract void w(String tag, String message);

    public abstract boolean isLoggable(String tag, int level);
}
