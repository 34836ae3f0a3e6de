/*
 * FileLogger subclass whose static helpers tell whether it is the installed DebugLog2 logger and
 * give its "tslog" path under the app's files folder.
 */
package com.zenrivio.android.debug;

import android.content.Context;

import java.io.File;

public final class FileTraceLogger extends FileLogger {

	public static synchronized boolean isInstalled() {
		AbstractLogger l = DebugLog2.getLogger();
		return l != null && l instanceof FileTraceLogger;
	}

	public static String getLogPath(Context context) {
		return context.getFilesDir().getAbsolutePath() + File.separator + "tslog";
	}

	@Override
	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}

}
