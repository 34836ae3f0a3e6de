/*
 * Decides whether file logging is on, and keeps that choice in a log.cfg file in the app's files
 * directory. initialize reads the flag and applies it without rewriting an existing file.
 * isLogFlagEnabled treats the file as enabled only when its trimmed content equals a fixed marker,
 * and falls back to BuildFlags.LOG_FLAG when the file is absent or unreadable. setLoggingEnabled
 * writes the file, installs or removes the Tracer2 logger, and then sets the LogcatFileLogger
 * enabled flag.
 */
package com.zenrivio.csp.internal.base.logging;

import android.content.Context;
import android.util.Log;

import com.zenrivio.csp.internal.base.setup.FileUtils;
import com.zenrivio.csp.internal.constants.BuildFlags;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class LogConfig {
    static final String TAG = "d";

    public static void initialize(Context ctx) {
        if (null == ctx) {
            return;
        }

        Log.d(TAG, "BuildConfig.LOG_FLAG =" + BuildFlags.LOG_FLAG + " flag = " + (BuildFlags.LOG_FLAG != 0));
        boolean flag = isLogFlagEnabled(ctx);
        Log.d(TAG, "logFlagFromFile =" + String.valueOf(flag));
        // Passing overwrite=false means an existing log.cfg is never changed here. The file is
        // created only when it is missing.
        setLoggingEnabled(ctx, flag, false);
    }

    public static boolean isLogFlagEnabled(Context ctx) {
        if (null == ctx) {
            return false;
        }
        String logDir = ctx.getFilesDir().toString();
        Log.d(TAG, "logDir = " + logDir);
        File fileObj = new File(logDir);
        if (fileObj.exists()) {
            Log.d(TAG, "Directory exists");
            fileObj = new File(fileObj, "log.cfg");
            boolean logFileExists = FileUtils.fileExists(ctx, fileObj);
            // A file that exists but holds anything other than the marker returns false and does
            // not fall back to the build flag.
            if (logFileExists) {
                Log.d(TAG, "Log file exists");
                StringBuilder builder = new StringBuilder();
                BufferedReader buffer = null;
                try {
                    buffer = new BufferedReader(new FileReader(fileObj));
                    String text;
                    // Trimmed lines are joined with no separator, so the marker still matches when
                    // it is split across lines or padded with whitespace.
                    while ((text = buffer.readLine()) != null)
                        builder.append(text.trim());
                    buffer.close();
                    String logFlag = builder.toString().trim();
                    Log.d(TAG, "log flag from file =" + String.valueOf(logFlag));
                    return (logFlag != null && logFlag.contentEquals("C2CL0GG1NG"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Used when the directory or file is missing, or when reading throws an IOException.
        return BuildFlags.LOG_FLAG != 0 ? true : false;
    }

    public static void setLoggingEnabled(Context ctx, boolean flag, boolean overwrite) {
        if (null == ctx) {
            return;
        }
        Log.d(TAG, "setlogging flag with flag =" + flag + ", overwrite =" + overwrite);

        String dirName = ctx.getFilesDir().toString();
        File fileObj = new File(dirName);
        if (!fileObj.exists()) {
            fileObj.mkdirs();
        }

        fileObj = new File(fileObj, "log.cfg");
        boolean logFileExists = FileUtils.fileExists(ctx, fileObj);
        // With overwrite false, only a missing file is written. For example, initialize on a fresh
        // install stores the value it got from the build flag.
        if (!logFileExists || overwrite) {
            try {
                Writer writer = new OutputStreamWriter(
                        new FileOutputStream(dirName + File.separator + "log.cfg", false), "UTF-8");
                if (flag) {
                    writer.write("C2CL0GG1NG");
                } else {
                    // A disabled setting is written as "false". Any content other than the marker
                    // reads back as disabled.
                    writer.write(String.valueOf(flag));
                }

                writer.flush();
                writer.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // A logger already installed is kept when enabling, and any logger is cleared when
        // disabling.
        if (flag && Tracer2.getLogger() == null) {
            Tracer2.setLogger(new LogcatFileLogger(ctx.getApplicationContext()));
        } else if (false == flag) {
            Tracer2.setLogger(null);
        }

        // Must come after constructing LogcatFileLogger, because that constructor resets the
        // enabled flag to false.
        LogcatFileLogger.setEnabled(flag);
    }
}
