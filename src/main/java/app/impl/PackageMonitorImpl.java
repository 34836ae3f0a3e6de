/*
 * Keeps a database-backed set of trusted paths, each with a label, and deletes an entry when the
 * package it names is uninstalled. One instance is created lazily under a static lock and
 * registered with the package broadcast receiver. Removal broadcasts are posted to the task
 * dispatcher, which checks the store and removes the matching path. Every database access runs
 * under one instance lock, and add and remove notify path listeners while still holding it. When
 * the feature toggle is off, queries return empty or false and listeners are not notified, though
 * clear still runs.
 */
package app.impl;

import app.core.FeatureToggle;
import app.core.TrustedPathStore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.trust.db.TrustedPupDb;

import com.zenrivio.android.collections.ArraySet;
import com.zenrivio.android.collections.CollectionSet;
import com.zenrivio.android.collections.TaskDispatcher;
import com.zenrivio.vsm.sdk.receiver.PackageBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Monitor for Management of Uninstalled Package
 */
public final class PackageMonitorImpl extends FeatureToggle implements TrustedPathStore, PackageBroadcastReceiver.PackageListener {
    /**
     * Guards creation of sInstance, so two first callers cannot build two monitors and register
     * both with the broadcast receiver.
     */
    private static final Object instanceLock = new Object();
    private static PackageMonitorImpl sInstance = null;
    /**
     * Serialises this instance's database reads and writes; separate from the static instanceLock.
     */
    private final Object lock = new Object();

    private CollectionSet<PathListener> listeners;
    private TrustedPupDb packageDatabase;

    /**
     * provides an instance of the PackageMonitorImpl
     *
     * @param ctx The Context of the running Application.
     * @return An instance of PackageMonitorImpl
     */
    public static PackageMonitorImpl getInstance(Context ctx) {
        synchronized(instanceLock) {
            if (sInstance == null) {
                if (ctx == null) {
                    // Without a context nothing is built and null is returned; a later call that
                    // passes a context still creates the instance.
                    return (PackageMonitorImpl) null;
                }
                sInstance = new PackageMonitorImpl(ctx);
                // Registration happens only once, at creation, so onPackageEvent receives
                // broadcasts from then on.
                PackageBroadcastReceiver.addListener(sInstance);
            }
            return sInstance;
        }
    }

    private PackageMonitorImpl(Context ctx) {
        Context appxCtx = ctx.getApplicationContext();
        listeners = new ArraySet<PathListener>();
        packageDatabase = TrustedPupDb.getInstance(appxCtx);
    }

    private void notifyListeners() {
        if (!isEnabled()) {
            return;
        }

        for (PathListener obs : listeners.getSnapshot()) {
            obs.onPathsChanged();
        }
    }

    /**
     * Returns the stored paths in ScanPath struct format from the database
     */
    @Override
    public final List<ScanPath2> getPaths() {
        if (!isEnabled()) {
            // When disabled, callers get a new empty list rather than null.
            return new ArrayList<ScanPath2>(0);
        }

        synchronized (lock) {
            return packageDatabase.getAll();
        }
    }

    /**
     * Removes a path from the database and notifies the listeners
     */
    @Override
    public final boolean removePath(String pathName) {
        if (!isEnabled()) {
            return false;
        }

        synchronized (lock) {
            // remove returns a row count, so the result is true only if at least one row was
            // deleted; listeners are notified even when nothing matched.
            boolean ret = packageDatabase.remove(pathName) > 0L;
            // Listener callbacks run while lock is held; a callback that calls back into this
            // store on the same thread re-enters the lock.
            notifyListeners();
            return ret;
        }
    }

    /**
     * Removes all of the paths in the database
     */
    @Override
    public final void clear() {
        // Unlike the other operations, clear has no isEnabled check and notifies no listeners.
        synchronized (lock) {
            packageDatabase.clear();
        }
    }

    @Override
    public final void removeListener(PathListener listener) {
        listeners.remove(listener);
    }

    /**
     * Checks whether a path is in the database
     */
    @Override
    public final boolean containsPath(String pathName) {
        if (!isEnabled()) {
            return false;
        }

        synchronized (lock) {
            return packageDatabase.contains(pathName);
        }
    }

    /**
     * Adds a path to the database
     */
    @Override
    public final boolean addPath(ScanPath2 path) {
        if (!isEnabled()) {
            return false;
        }

        synchronized (lock) {
            // The result of add is not checked, so addPath returns true whenever the feature is
            // enabled.
            packageDatabase.add(path.path, path.label);
            notifyListeners();
            return true;
        }
    }

    @Override
    public final void addListener(PathListener obs) {
        listeners.add(obs);
    }

    @Override
    public final void onPackageEvent(Context context, Intent intent) {
        // Only a real uninstall passes: null intents, other actions, and removals flagged
        // REPLACING (the package being re-installed as an update) return early.
        if (intent == null
                || intent.getAction() == null
                || !intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")
                || intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
            return;
        }

        Uri mData = intent.getData();
        // The data URI has the form package:name, so the scheme-specific part is the bare name,
        // e.g. package:com.example.app gives com.example.app.
        String packageName = (mData != null) ? mData.getSchemeSpecificPart() : null;

        if (packageName != null) {
            final String packageNamePx = packageName;
            // The check and removal run on the dispatcher through containsPath and removePath, so
            // they take lock and honour the feature toggle.
            TaskDispatcher.post(new Runnable() {
                @Override
                public final void run() {
                    // If the store holds the package, removePath deletes it and notifies
                    // listeners.
                    if (containsPath(packageNamePx)) {
                        removePath(packageNamePx);
                    }
                }
            });
        }
    }

    @Override
    public final void onDisabled() {
    }
}
