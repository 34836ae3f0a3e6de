package com.zenrivio.stp.debug;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes log lines to {@code <dir>/<name>.log}, rolling over into {@code <name>.1.log} ... when a
 * file grows past its size; {@code count} files are kept.
 */
public class FileLogger implements Logger {

    private static final long MAX_FILE_SIZE = 1024 * 1024;

    private final File mDir;
    private final String mName;
    private final int mCount;
    private volatile boolean mEnabled = true;
    private final SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    public FileLogger(String dir, String name, int count) {
        mDir = new File(dir);
        mName = name;
        mCount = Math.max(1, count);
    }

    @Override
    public boolean isLoggable(String tag, int level) {
        return mEnabled;
    }

    @Override
    public void enable(boolean enable) {
        mEnabled = enable;
    }

    @Override
    public void v(String tag, String msg) {
        write("V", tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        write("D", tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        write("I", tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        write("W", tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        write("E", tag, msg);
    }

    private File file(int index) {
        return new File(mDir, index == 0 ? mName + ".log" : mName + "." + index + ".log");
    }

    private synchronized void write(String level, String tag, String msg) {
        if (!mEnabled) {
            return;
        }
        if (!mDir.exists() && !mDir.mkdirs()) {
            return;
        }
        File current = file(0);
        if (current.length() > MAX_FILE_SIZE) {
            for (int i = mCount - 1; i > 0; i--) {
                File from = file(i - 1);
                if (from.exists()) {
                    from.renameTo(file(i));
                }
            }
        }
        try (PrintWriter out = new PrintWriter(new FileWriter(file(0), true))) {
            out.println(mFormat.format(new Date()) + " " + level + "/" + tag + ": " + msg);
        } catch (IOException ignored) {
        }
    }
}
