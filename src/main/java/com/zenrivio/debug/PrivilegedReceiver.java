/*
 * Handles debug command broadcasts. onReceive may switch StrictMode policies on its own thread and
 * then always posts a DebugCommandTask to TaskExecutor. That task checks privilege again and sets
 * logger and event tracing flags from AppDebuggableChecker. It then acts on boolean extras to dump
 * events, run GC, write a heap dump or dump leaks, and finally passes the intent to each receiver
 * in the static list. Both privilege checks share PrivilegeChecker's cached answer.
 */
package com.zenrivio.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.StrictMode;
import android.os.SystemClock;

import com.zenrivio.android.collections.TaskExecutor;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.debug.EventRepository;
import com.zenrivio.android.debug.EventTracker2;
import com.zenrivio.android.debug.LeakTracer;
import com.zenrivio.android.debug.AbstractLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PrivilegedReceiver extends BroadcastReceiver {
    /**
     * Receivers that get each privileged command after the built-in handling, called from the
     * executor thread in run.
     */
    private static final ArrayList<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // StrictMode is set here rather than in the task because setThreadPolicy affects only the
        // calling thread, which here is the thread delivering onReceive.
        if(extras != null && extras.containsKey("mfe.debug.strictmode")
                && PrivilegeChecker.isPrivileged(context.getApplicationContext())){
            // If the key is present with false, both policies reset to LAX. If it is true, this
            // thread detects network access with a log and dialog, and the VM detects everything
            // with a log.
            boolean strict = intent.getBooleanExtra("mfe.debug.strictmode", false);
            StrictMode.ThreadPolicy tlp = StrictMode.ThreadPolicy.LAX;
            StrictMode.VmPolicy vmp = StrictMode.VmPolicy.LAX;
            if (strict) {
                tlp = new StrictMode.ThreadPolicy.Builder()
                        .detectNetwork()
                        .penaltyLog()
                        .penaltyDialog()
                        .build();
                vmp = new StrictMode.VmPolicy.Builder()
                        .detectAll()
                        .penaltyLog()
                        .build();
            }
            StrictMode.setThreadPolicy(tlp);
            StrictMode.setVmPolicy(vmp);
        }

        // Posted whether or not the sender is privileged; the task repeats the check and logs
        // rejected calls.
        TaskExecutor.post(new DebugCommandTask(context, intent));
    }

    static final class DebugCommandTask implements Runnable {
        private final Context appContext;
        private final Intent intent;

        public DebugCommandTask(Context context, Intent intent) {
            // Keeps the application context because the task runs after onReceive has returned.
            this.appContext = context.getApplicationContext();
            this.intent = intent;
        }

        @Override
        public final void run() {
            if(DebugLog2.isLoggable("PrivilegedReceiver", 3)) {
                StringBuilder sb = new StringBuilder();
                sb.append(this.intent);
                if(this.intent != null) {
                    Bundle extra = this.intent.getExtras();
                    if(extra != null && !extra.isEmpty()) {
                        sb.append("(extra = ").append(extra).append(')');
                    }
                }
                DebugLog2.verbose("PrivilegedReceiver", "Received: " + sb.toString());
            }

            // Unprivileged commands stop here, before any flag or dump is touched.
            if(!PrivilegeChecker.isPrivileged(this.appContext)) {
                if(DebugLog2.isLoggable("PrivilegedReceiver", 5)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(this.intent);
                    if(this.intent != null) {
                        Bundle extra = this.intent.getExtras();
                        if(extra != null && !extra.isEmpty()) {
                            sb.append("(extra = ").append(extra).append(')');
                        }
                    }
                    DebugLog2.info("PrivilegedReceiver", "Illegal call: " + sb.toString());
                }

                return;
            }

            // This one value drives both the logger flag and event tracing, so a privileged
            // command on a non-debuggable app turns both off.
            boolean debuggable = AppDebuggableChecker.isDebuggable(this.appContext);

            // Set the debug flag.
            AbstractLogger logger = DebugLog2.getLogger();
            if(logger != null) {
                logger.setEnabled(debuggable);
                DebugLog2.verbose("PrivilegedReceiver", "Set debug flag.");
            }

            // Set the event tracing flag.
            EventTracker2.setEnabled(this.appContext, debuggable);

            if(this.intent.getBooleanExtra("mfe.debug.event", false)) {
                // Move the last dump time back one day and wake the repository so it dumps now.
                EventRepository repository = EventTracker2.instance;
                if(repository != null) {
                    // The update happens under the repository's monitor so that notifyAll is legal
                    // and the waiting thread sees the new time; a closed repository is left
                    // untouched.
                    synchronized(repository) {
                        if(!repository.closed) {
                            repository.lastRotateMillis = SystemClock.elapsedRealtime() - 86400000L;
                            repository.notifyAll();
                        }
                    }
                }
                DebugLog2.verbose("PrivilegedReceiver", "Dumped events.");
            }

            if(this.intent.getBooleanExtra("mfe.debug.gc", false)) {
                System.gc();
                DebugLog2.verbose("PrivilegedReceiver", "GC.");
            }

            // Heap dumps need both the extra and a debuggable app. The file goes to external
            // storage under a folder named after the package, and each dump overwrites the same
            // dump.hprof.
            if(debuggable && this.intent.getBooleanExtra("mfe.debug.hprof", false)) {
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.getExternalStorageDirectory());
                sb.append(File.separatorChar);
                sb.append(this.appContext.getPackageName());

                File dir = new File(sb.toString());
                // The mkdirs result is not checked; if the folder cannot be written,
                // dumpHprofData's IOException is logged below.
                dir.mkdirs();

                // The same builder is reused, extending the directory path into the file path.
                sb.append(File.separatorChar);
                sb.append("dump.hprof");

                try {
                    Debug.dumpHprofData(sb.toString());
                    DebugLog2.verbose("PrivilegedReceiver", "Dumped Hprof data.");

                } catch(IOException e) {
                    DebugLog2.debug("PrivilegedReceiver", "dumpHprofData()", e);
                }
            }

            if(this.intent.getBooleanExtra("mfe.debug.leak", false)) {
                LeakTracer.dump();
                DebugLog2.verbose("PrivilegedReceiver", "Dumped leaks.");
            }

            // Extra receivers run last, with the application context, on the executor thread.
            for(BroadcastReceiver r: receivers) {
                r.onReceive(this.appContext, this.intent);
            }
        }
    }
}
