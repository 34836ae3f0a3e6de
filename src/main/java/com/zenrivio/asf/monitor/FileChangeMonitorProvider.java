package com.zenrivio.asf.monitor;

import android.content.Context;
import android.os.FileObserver;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.capability.filechange.FileChangeMonitorCapability;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * File change monitor that watches the given folders (and the folders below them) with
 * {@link FileObserver} and reports created, written and deleted files to the registered observers.
 */
public class FileChangeMonitorProvider implements FileChangeMonitorCapability {
    private static final String TAG = "FileChangeMonitorProvider";

    private static final int MASK = FileObserver.CREATE | FileObserver.CLOSE_WRITE
            | FileObserver.MOVED_TO | FileObserver.DELETE | FileObserver.MOVED_FROM;

    final Context context;

    /** One observer per watched folder, key = folder path. */
    private final Map<String, FolderObserver> folders = new HashMap<String, FolderObserver>();

    public FileChangeMonitorProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getName3() {
        return "FileChangeMonitorProvider";
    }

    @Override
    public void addWatch(String path, FileChangeObserver changeObserver) {
        if (path == null || changeObserver == null) {
            return;
        }
        watchTree(new File(path), changeObserver);
    }

    @Override
    public void removeAllWatch() {
        synchronized (folders) {
            for (FolderObserver observer : folders.values()) {
                observer.stopWatching();
            }
            folders.clear();
        }
    }

    void watchTree(File folder, FileChangeObserver changeObserver) {
        if (!folder.isDirectory()) {
            return;
        }
        String path = folder.getAbsolutePath();
        synchronized (folders) {
            FolderObserver observer = folders.get(path);
            if (observer == null) {
                observer = new FolderObserver(path);
                folders.put(path, observer);
                observer.observers.add(changeObserver);
                observer.startWatching();
            } else if (!observer.observers.contains(changeObserver)) {
                observer.observers.add(changeObserver);
            }
        }
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    watchTree(child, changeObserver);
                }
            }
        }
    }

    final class FolderObserver extends FileObserver {
        final String folder;
        final List<FileChangeObserver> observers = new ArrayList<FileChangeObserver>(1);

        FolderObserver(String folder) {
            super(folder, MASK);
            this.folder = folder;
        }

        @Override
        public void onEvent(int event, String name) {
            if (name == null) {
                return;
            }
            File file = new File(folder, name);
            String path = file.getAbsolutePath();
            List<FileChangeObserver> targets;
            synchronized (folders) {
                targets = new ArrayList<FileChangeObserver>(observers);
            }
            int kind = event & FileObserver.ALL_EVENTS;
            if ((kind & (FileObserver.CREATE | FileObserver.MOVED_TO)) != 0 && file.isDirectory()) {
                // A new folder below a watched one is watched too.
                for (FileChangeObserver observer : targets) {
                    watchTree(file, observer);
                }
                return;
            }
            if ((kind & (FileObserver.DELETE | FileObserver.MOVED_FROM)) != 0) {
                // A folder that is gone is no longer watched, so it can be watched again when it comes back.
                FolderObserver stale;
                synchronized (folders) {
                    stale = folders.remove(path);
                }
                if (stale != null) {
                    stale.stopWatching();
                }
            }
            DebugLog2.verbose(TAG, "event " + kind + ": " + path);
            for (FileChangeObserver observer : targets) {
                if ((kind & FileObserver.CREATE) != 0) {
                    observer.onFileCreated(path);
                } else if ((kind & (FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO)) != 0) {
                    observer.onFileChanged(path);
                } else if ((kind & (FileObserver.DELETE | FileObserver.MOVED_FROM)) != 0) {
                    observer.onFileDeleted(path);
                }
            }
        }
    }
}
