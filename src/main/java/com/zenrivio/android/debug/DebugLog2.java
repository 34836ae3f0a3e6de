/*
 * Static logging front end that forwards each call to one replaceable AbstractLogger and drops the
 * call when none is set. The three-argument forms add the throwable's stack trace, and v, i and
 * warn are short aliases.
 */
package com.zenrivio.android.debug;

import android.util.Log;

@Deprecated
public final class DebugLog2 {

	/**
	 * Volatile, with synchronized accessors, so a logger set on one thread is seen by the next
	 * caller on any thread.
	 */
	private static volatile AbstractLogger logger;

	public static boolean isLoggable(String tag, int level) {
		// Each method reads the logger once into a local, so a concurrent setLogger(null) between
		// the null check and the call cannot cause a NullPointerException.
		AbstractLogger local = getLogger();
		return local != null && local.isLoggable(tag, level);
	}

	/**
	 * Verbose has no level of its own here and goes out at debug level.
	 */
	public static void verbose(String tag, String msg) {
		AbstractLogger local = getLogger();
		if (local != null)
			local.debug(tag, msg, new Object[0]);
	}

	/**
	 * The message and stack trace are passed as arguments to a two-slot format instead of being
	 * concatenated.
	 */
	public static void verbose(String tag, String msg, Throwable tr) {
		AbstractLogger local = getLogger();
		if (local != null)
			local.debug(tag, "%s\n%s", new Object[] { msg, Log.getStackTraceString(tr) });
	}

	public static void debug(String tag, String msg) {
		AbstractLogger local = getLogger();
		if (local != null)
			local.debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		AbstractLogger local = getLogger();
		if (local != null)
			local.info(tag, msg);
	}

	public static void warning(String tag, String msg) {
		AbstractLogger local = getLogger();
		if (local != null)
			local.warn(tag, msg);
	}

	public static void error(String tag, String msg) {
		AbstractLogger local = getLogger();
		if (local != null)
			local.error(tag, msg);
	}

	public static void debug(String tag, String msg, Throwable tr) {
		AbstractLogger local = getLogger();
		if (local != null)
			local.debug(tag, "%s\n%s", new Object[] { msg, Log.getStackTraceString(tr) });
	}

	public static void info(String tag, String msg, Throwable tr) {
		AbstractLogger local = getLogger();
		if (local != null)
			local.info(tag, "%s\n%s", new Object[] { msg, Log.getStackTraceString(tr) });
	}

	public static void v(String tag, String msg) {
		verbose(tag, msg);
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

	public static void warn(String tag, String msg) {
		warning(tag, msg);
	}

	public synchronized static void setLogger(AbstractLogger logger) {
		DebugLog2.logger = logger;
	}

	public synchronized static AbstractLogger getLogger() {
		return logger;
	}

}
