/*
 * Keeps the list of files excluded from threat handling in the IgnoredFilesDb store, and tells
 * registered listeners after each add or remove. Access is gated by the static enabled flag
 * inherited from FeatureToggle. A single instance is created lazily from the first non-null
 * context. Every store access runs under one per-instance lock, and listener notification happens
 * after that lock is released. While disabled, reads report nothing and add or remove report false
 * without touching the store.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import app.trust.db.IgnoredFilesDb;
import com.zenrivio.android.collections.ArraySet;
import com.zenrivio.android.collections.CollectionSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Manage the ignore file list
 *
 */
public final class IgnoreFileManager extends FeatureToggle
    implements IgnoreFileStore {

    /**
     * The context matters only until the instance exists; after that the instance is returned for
     * any argument, including null, while a null context before creation yields null.
     */
    public static IgnoreFileManager getInstance(Context appContext) {
        synchronized (instanceLock) {
            if (instance == null) {
                if (appContext == null) {
                    return null;
                }
                instance = new IgnoreFileManager(appContext);
            } 
            return instance;
        }
    }

    @Override
    protected final void onDisabled() {
    }

    private IgnoreFileManager(Context appContext) {
        appContext = appContext.getApplicationContext();
        listeners = new ArraySet<IgnoreListener>();
        store = IgnoredFilesDb.getInstance(appContext);
    }

    /**
     * An entry counts only if it has a non-empty path naming something that currently exists on
     * disk; a null entry is treated as missing.
     */
    private static boolean fileExists(final IgnoreEntry entry) {
        if (entry == null || TextUtils.isEmpty(entry.path)) {
            return false;
        } else {
            return new File(entry.path).exists();
        }
    }

    /**
     * Called outside the store lock and on the caller's thread, so a listener may call back into
     * this manager.
     */
    private void notifyListeners(final IgnoreEntry entry) {
        if (!enabled) {
            return;
        }

        for (IgnoreListener l : listeners.getSnapshot()) {
            l.onChanged(entry);
        }
    }

    @Override
    public final List<IgnoreEntry> getFiles() {
        if (!enabled) {
            return new ArrayList<IgnoreEntry>(0);
        }

        // Listing also prunes the store: with stored entries /a (present) and /b (deleted), it
        // returns only /a and removes /b from the store.
        List<IgnoreEntry> result = new ArrayList<IgnoreEntry>(0);
        synchronized (lock) {
            for (IgnoreEntry entry : store.getAll()) {
                if (fileExists(entry)) {
                    result.add(entry);
                } else {
                    store.remove(entry.path);
                }
            }
        }

        return result;
    }

    @Override
    public final boolean addFile(IgnoreEntry entry) {
        if (!enabled || !fileExists(entry)) {
            return false;
        }

        // result stays -1 if store.add throws, and the finally block still notifies listeners
        // before the exception propagates; any non-negative value from the store counts as
        // success.
        long result = -1;
        try {
            synchronized (lock) {
                result = store.add(entry);
            }
        } finally {
            notifyListeners(entry);
        }
        return result >= 0;
    }

    @Override
    public final boolean removeFile(IgnoreEntry entry) {
        if (!enabled) {
            return false;
        }

        // No existence check here, so entries for deleted files can still be removed; entry must
        // be non-null, and only a positive value from store.remove counts as success.
        long result = -1;
        try {
            synchronized (lock) {
                result = store.remove(entry.path);
            }
        } finally {
            notifyListeners(entry);
        }
        return result > 0;
    }

    @Override
    public final void clear() {
        // Runs whether or not the feature is enabled and notifies no listeners.
        synchronized (lock) {
            store.clear();
        }
    }

    @Override
    public final void addListener(IgnoreListener listener) {
        listeners.add(listener);
    }

    @Override
    public final void removeListener(IgnoreListener listener) {
        listeners.remove(listener);
    }

    /**
     * Checks whether the path is in the ignore list or not
     * @param path
     * @return true if the path is in the ignore list otherwise false
     */
    @Override
    public final boolean isIgnored(String path) {
        if (!enabled) {
            return false;
        }

        // A null or empty path, or one that no longer exists on disk, is reported as not ignored
        // without querying the store.
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (file == null || !file.exists()) {
            return false;
        }

        synchronized (lock) {
            return store.contains(path);
        }
    }

    private static IgnoreFileManager instance = null;
    private static final Object instanceLock = new Object();

    private final Object    lock = new Object();
    private IgnoredFilesDb  store;
    private CollectionSet<IgnoreListener> listeners;
}
