package com.zenrivio.csp.internal.base.logging;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Writes each message to logcat and to a rotating file under files/logs with base name "csp".
 */
public final class LogcatFileLogger extends BufferedFileLogger {

    /**
     * Shared by every instance. When false, only ASSERT priority passes.
     */
    private static volatile boolean enabled = false;

    /**
     * Sets whether all messages are logged to logcat and to the log file.
     * If this flag is false then only messages at assert priority are logged.
     * 
     * @param enabled
     *            the enabled to set
     */
    public static void setEnabled(boolean enabled) {
        LogcatFileLogger.enabled = enabled;
    }

    public LogcatFileLogger(Context context) {
        super(context.getFilesDir().toString() + File.separatorChar + "logs", "csp");
        // Construction resets the flag to false. Callers must call setEnabled afterwards, as
        // LogConfig does.
        enabled = false;
    }

    @Override
    public final boolean isLoggable(int priority) {
        return enabled || Log.ASSERT <= priority;
    }

    @Override
    protected final void write(int priority, String tag, String msg, Throwable tr) {
        if (isLoggable(priority)) {
            // The stack trace goes only into the logcat text; the file entry gets it through
            // super.write.
            Log.println(priority, tag, tr == null ? msg : (msg + "\n" + Log.getStackTraceString(tr)));
            super.write(priority, tag, msg, tr);
        }
    }

}
