package com.zenrivio.android.debug;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Logger that appends each line to a file; writes nothing while disabled or while no file is set.
 */
public class FileLogger extends AbstractLogger {

	private volatile boolean enabled = true;

	private volatile File file;

	public void setFile(File file) {
		this.file = file;
	}

	@Override
	protected boolean isLoggable(String tag, int level) {
		return enabled;
	}

	@Override
	public void setEnabled(boolean enable) {
		enabled = enable;
	}

	@Override
	protected synchronized void write(int priority, String tag, String msg) {
		final File target = file;
		if (target == null) {
			return;
		}
		try (PrintWriter out = new PrintWriter(new FileWriter(target, true))) {
			out.println(priority + "/" + tag + ": " + msg);
		} catch (IOException ignored) {
		}
	}
}
