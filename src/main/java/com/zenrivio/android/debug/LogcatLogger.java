/*
 * Writes each message straight to logcat at the given priority, reports every tag and level as
 * loggable, and ignores setEnabled.
 */
package com.zenrivio.android.debug;

import android.util.Log;

public final class LogcatLogger extends AbstractLogger {

    @Override
    protected final void write(int level, String tag, String message) {
        Log.println(level, tag, message);
    }

    @Override
    public final void setEnabled(boolean enabled) {
    	// Does nothing!
	}

	@Override
	public final boolean isLoggable(String tag, int level) {
		return true;
	}

}
