/*
 * Turns file logging on and off for the scan engine singleton's McsBase instance. startLogging
 * runs only when FileTraceLogger is installed and a context is given. It opens logging once into
 * the trace log directory (with a trailing slash) and marks the engine connected. stopLogging
 * stops logging, clears connected, and always resets the started flag.
 */
package com.zenrivio.mcs.logging;

import android.content.Context;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.debug.FileTraceLogger;
import com.zenrivio.dsf.threat.storage.ThreatStorageProvider;
import com.zenrivio.mcs.McsBase;
import com.zenrivio.mcs.McsException;
import com.zenrivio.mcs.engine.McsScanEngine;

public class McsLogControl {

    private static final String TAG = "com.zenrivio.mcs.a.a";

    /**
     * This flag is static for the whole process. It blocks a second StartLog until stopLogging
     * clears it.
     */
    private static boolean loggingStarted = false;

    public static void startLogging(final Context context) {
        boolean check = FileTraceLogger.isInstalled();
        if (!check) {
            return;
        }

        if (context == null) {
            return;
        }

        ThreatStorageProvider.getStorage();
        ThreatStorageProvider.getStorage();
        String logFilePath = FileTraceLogger.getLogPath(context);
        logFilePath = logFilePath + "/";

        try {
            if (DebugLog2.isLoggable(TAG, 3)) {
                DebugLog2.i(TAG, "DL, start logging to files for Mcs...");
            }
            if (McsScanEngine.getInstance().mcsEngine != null && !loggingStarted) {
                McsBase mcsEngine = McsScanEngine.getInstance().mcsEngine;
                mcsEngine.checkOpen();
                McsBase.StartLog(mcsEngine.handle, 1048576, 10, logFilePath, -1);
                mcsEngine.connected = true;
                loggingStarted = true;
            }

        } catch (final McsException ex) {
            if (DebugLog2.isLoggable(TAG, 3)) {
                DebugLog2.i(TAG, "DL, start logging to Mcs Error: " + ex.getMessage());
            }
        }
    }

    public static void stopLogging() {
        try {
            if (DebugLog2.isLoggable(TAG, 3)) {
                DebugLog2.i(TAG, "DL, stop logging to Mcs...");
            }
            if (McsScanEngine.getInstance().mcsEngine != null) {
                McsBase mcsEngine = McsScanEngine.getInstance().mcsEngine;
                mcsEngine.checkOpen();
                McsBase.StopLog(mcsEngine.handle);
                mcsEngine.connected = false;
            }

        } catch (final McsException ex) {
            if (DebugLog2.isLoggable(TAG, 3)) {
                DebugLog2.i(TAG, "DL, stop logging to Mcs Error: " + ex.getMessage());
            }
        } finally {
            // Resetting in finally also covers a missing engine or a thrown McsException, so a
            // later start is never blocked.
            loggingStarted = false;
        }
    }
}
