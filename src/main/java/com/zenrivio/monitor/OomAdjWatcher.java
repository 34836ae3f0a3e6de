package com.zenrivio.monitor;

import android.os.FileObserver;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class OomAdjWatcher extends FileObserver {

    private static final String TAG = "ForegroundStateMonitor";

    /**
     * Marks an unreadable, malformed or deleted oom_adj. Because it is negative, TopAppMonitor
     * drops the watcher.
     */
    static final int ADJ_UNKNOWN = Integer.MIN_VALUE;
    static final int ADJ_FOREGROUND = 0;

    public interface OomAdjListener {
        void onAdjChanged();
    }

    private final String path;
    private final OomAdjListener listener;
    private int adj;
    private boolean watching = false;

    @SuppressWarnings("deprecation")
    public OomAdjWatcher(int pid, OomAdjListener listener) {
        // CLOSE_WRITE fires when the kernel rewrites the value; DELETE_SELF fires when the process
        // exits.
        super(oomAdjPath(pid), CLOSE_WRITE | DELETE_SELF);
        this.listener = listener;
        this.path = oomAdjPath(pid);
    }

    public final int getAdj2() {
        synchronized (this) {
            return adj;
        }
    }

    @SuppressWarnings("deprecation")
    public final int armAndRead() {
        synchronized (this) {
            // Starts watching before the read so a write right after the read still raises an
            // event.
            super.startWatching();
            watching = true;
            adj = readOomAdj(path);
            return adj;
        }
    }

    @SuppressWarnings("deprecation")
    public final void disarm() {
        synchronized (this) {
            super.stopWatching();
            watching = false;
        }
    }

    @Override
    public final void onEvent(int event, String path) {
        if ((event & (CLOSE_WRITE | DELETE_SELF)) != 0) {
            boolean adjChanged = false;
            synchronized (this) {
                if (watching) {
                    int previous = adj;
                    adj = (event & (DELETE_SELF)) != 0
                        ? ADJ_UNKNOWN
                        : readOomAdj(this.path);
                    // Listeners are told only about moves into or out of the foreground level.
                    // Other changes are just recorded. The callback runs outside the lock.
                    adjChanged = previous != adj &&
                            (previous == ADJ_FOREGROUND || adj == ADJ_FOREGROUND);
                }
            }
            if (adjChanged) {
                listener.onAdjChanged();
            }
        }
    }

    private static final int readOomAdj(String path) {
        File file = new File(path);
        if (file.exists()) {
            FileInputStream s = null;
            try {
                s = new FileInputStream(file);

                // oom_adj is a short signed decimal. Digits are read up to the first non-digit, so
                // "-16\n" gives -16. A lone "-" gives ADJ_UNKNOWN, and an empty read falls through
                // to ADJ_UNKNOWN.
                byte[] data = new byte[16];
                int cnt = s.read(data);
                s.close();
                if (cnt > 0) {
                    int n = 0;
                    int i;
                    final boolean neg = '-' == data[0];
                    if (neg) {
                        i = 1;
                        if (1 == cnt) {
                            return ADJ_UNKNOWN;
                        }
                    } else {
                        i = 0;
                    }
                    while (i < cnt) {
                        final int digitValue = Character.digit(data[i], 10);
                        if (-1 == digitValue) {
                            break;
                        }
                        n = n * 10 + digitValue;
                        ++i;
                    }
                    return neg ? -n : n;
                }
            } catch (Exception e) {
                if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                    DebugLog2.verbose(TAG, "getAdj(" + path + ")", e);
                }
                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException ee) {
                        // Ignore
                    }
                }
            }
        }
        return ADJ_UNKNOWN;
    }

    private static final String oomAdjPath(int pid) {
        return "/proc/" + pid + "/oom_adj";
    }
}
