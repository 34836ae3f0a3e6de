/*
 * Exposes the shared ThreatManager through the ThreatController interface, gated by the feature
 * toggle. The single instance, created lazily under a static lock, initialises the ThreatManager
 * with a new ThreatActionMap, runs the legacy infection migration, and then registers itself as a
 * threat listener. From then on threat additions, updates and removals are forwarded to
 * ThreatObservers. Threat records are registered in the action map, and event listeners are stored
 * by name in the manager's resolvers. When disabled, most calls return 0, false or null and
 * notifications stop, but detection handling, threat record registration and observer registration
 * still run.
 */
package app.impl;

import app.core.FeatureToggle;
import app.core.ThreatController;

import android.content.Context;

import app.scan.infection.LegacyInfectionMigrator;

import com.zenrivio.android.collections.ArraySet;
import com.zenrivio.android.collections.CollectionSet;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ThreatActionMap;
import com.zenrivio.dsf.threat.ThreatManager;

import java.util.LinkedList;
import java.util.List;

/**
 * Implementation of the ThreatController
 */
public final class ThreatManagerImpl extends FeatureToggle implements ThreatController, ThreatManager.ThreatListener {
    private static ThreatManagerImpl sInstance;
    /**
     * Static, yet assigned in the constructor; every method uses it and needs the instance to have
     * been created first.
     */
    private static ThreatManager threatManager;
    private static Object instanceLock = new Object();
    private Context appContext = null;
    private ThreatActionMap threatScan = null;
    /**
     * Threat records registered with threatScan; also the lock for adding and removing them,
     * keeping this list and the action map in step.
     */
    private List<ThreatRecord> listeners = new LinkedList<ThreatRecord>();
    private CollectionSet<ThreatObserver> threatListeners = new ArraySet<ThreatObserver>();

    /**
     * provides an instance of the ThreatManagerImpl
     *
     * @param ctx The Context of the running Application.
     * @return An instance of ThreatManagerImpl
     */
    public static ThreatManagerImpl getInstance(Context ctx) {
        synchronized (instanceLock) {
            if (sInstance == null) {
                if (ctx == null) {
                    return (ThreatManagerImpl) null;
                }
                sInstance = new ThreatManagerImpl(ctx);
            }
            return sInstance;
        }
    }

    private ThreatManagerImpl(Context ctx) {
        appContext = ctx.getApplicationContext();
        threatManager = ThreatManager.getInstance();
        threatScan = new ThreatActionMap(appContext);
        threatManager.initialize(appContext, threatScan);
        LegacyInfectionMigrator.migrate(appContext);
        // Registered after migration; from here onThreatAdded, onThreatUpdated and onThreatRemoved
        // forward to the observers.
        threatManager.listeners.add(this);
    }

    private void notifyThreatRemoved(Threat threat) {
        DebugLog2.verbose("ThreatMgrImpl", "notify threat removed.");

        if (!isEnabled()) {
            return;
        }

        for (ThreatObserver l : threatListeners.getSnapshot()) {
            l.onThreatRemoved(threat);
        }
    }

    /**
     * Retrieve the number of threats
     */
    @Override
    public final int getThreatCount() {
        if (!isEnabled()) {
            return 0;
        }

        // The count is the size of the store's rowIdsByType map.
        return threatManager.store.rowIdsByType.size();
    }

    /**
     * Mark of the severity level for a threat by resource name
     */
    @Override
    public final void markThreat(String resourceName, int weight) {
        if (!isEnabled()) {
            return;
        }

        threatManager.updateWeight(resourceName, weight);
    }

    @Override
    public final boolean deleteThreat(String resourceName) {
        if (!isEnabled()) {
            return false;
        }

        // The result tells whether the resource had threats; if so, each of them is removed one at
        // a time.
        boolean exists = threatManager.containsThreat(resourceName);
        if (exists) {
            for (Threat threat : threatManager.getThreats(resourceName)) {
                threatManager.removeThreat(threat);
            }
        }
        return exists;
    }

    @Override
    public final Threat getThreat(String resourceName) {
        if (!isEnabled()) {
            return null;
        }

        Threat top = threatManager.getTopThreat(resourceName);
        return top;
    }

    /**
     * Retrieve all associated threat id's
     */
    @Override
    public final List<String> getThreatIds() {
        if (!isEnabled()) {
            // When disabled this returns null rather than an empty list, unlike getThreatCount,
            // which returns 0.
            return null;
        }

        ThreatManager mgr = threatManager;
        // Stored threats are rechecked before the type list is read.
        mgr.store.recheckAll();
        List<String> ids = mgr.store.getThreatTypes();
        return ids;
    }

    @Override
    public final void removeObserver(ThreatObserver observer) {
        threatListeners.remove(observer);
    }

    /**
     * Retrieve the threats associated to a resource
     */
    @Override
    public final List<Threat> findThreats(String resourceName) {
        if (!isEnabled()) {
            return null;
        }

        List<Threat> threats = threatManager.getThreats(resourceName);
        return threats;
    }

    @Override
    public final void onThreatRemoved(Threat threat) {
        notifyThreatRemoved(threat);
    }

    /**
     * Removes all stored threats
     */
    @Override
    public final void clear() {
        if (!isEnabled()) {
            return;
        }

        threatManager.store.clearAll();
    }

    @Override
    public final void addThreatRecord(ThreatRecord threat) {
        synchronized (listeners) {
            // A record already in the list (by equals) is ignored, so it is registered with
            // threatScan only once; removeThreatRecord unregisters only a record that was present.
            if (!listeners.contains(threat)) {
                listeners.add(threat);
                threatScan.register(threat.threatInfo, threat.priority);
            }
        }
    }

    @Override
    public final boolean processThreat(boolean flag, Threat threat) {
        if (!isEnabled()) {
            return false;
        }

        threatManager.addThreat(threat, flag);
        return true;
    }

    @Override
    public final void addObserver(ThreatObserver observer) {
        threatListeners.add(observer);
    }

    @Override
    public void reportThreat(String reportingApp, Threat threat, Object criteria, ThreatStatusListener callback) {
        if (!isEnabled()) {
            return;
        }

        threatManager.runActionAsync(reportingApp, threat, criteria, callback);
    }

    @Override
    public void reportThreatByName(String reportingApp, String threatName, Object criteria, ThreatStatusListener callback) {
        if (!isEnabled()) {
            return;
        }

        // finished is set to true up front; if the action has no threats the callback gets false
        // at once, otherwise runNext runs it.
        ThreatManager.BatchAction action = threatManager.new BatchAction(reportingApp, threatName, criteria, callback);
        action.finished.compareAndSet(false, true);
        if (action.threats == null) {
            action.callback.onResult(action.action, false);
            return;
        }
        action.runNext();
    }

    @Override
    public final boolean handleDetection(String scannerType, ScanResult2 result, Object criteria, boolean notifyRemoved) {
        // No isEnabled check here; when the action succeeds and notifyRemoved is set, each threat
        // in the result is reported as removed, e.g. a result with two threats gives two
        // onThreatRemoved calls, but only while enabled.
        boolean mHandle = handleThreatName(scannerType, result.obj.getUri(), criteria);
        Threat[] threats;

        if (mHandle && notifyRemoved && (threats = result.threats) != null && threats.length > 0) {
            int len = threats.length;
            for (int i = 0; i < len; i++) {
                Threat item = threats[i];
                notifyThreatRemoved(item);
            }
        }

        return mHandle;
    }

    @Override
    public final boolean handleThreatName(String scanType, String threatName, Object criteria) {
        boolean exists = threatManager.containsThreat(threatName);
        // Known threats run the real action and unknown ones get a dry run; either result is
        // returned.
        boolean ok = exists?threatManager.runAction(scanType, threatName, criteria):threatManager.dryRunAction(scanType, threatName, criteria);
        return ok;
    }

    @Override
    public final void onDisabled() {
    }

    @Override
    public final void removeThreatRecord(ThreatRecord info) {
        synchronized (listeners) {
            if (listeners.remove(info)) {
                threatScan.unregister(info.threatInfo);
            }
        }

    }

    @Override
    public final List<String> getWatchedTypes() {
        // Always returns null.
        return null;
    }

    @Override
    public final boolean storeThreat(Threat threat) {
        if (!isEnabled()) {
            return false;
        }

        // Returns whatever checkVanished reports for the threat.
        return threatManager.checkVanished(threat);
    }

    @Override
    public final void addEventListener(ThreatEventListener listener) {
        if (!isEnabled()) {
            return;
        }

        // Keyed by name: a listener whose name is already present replaces the earlier one, and
        // clearThreatsFor removes by the same key.
        threatManager.resolvers.put(listener.getName(), listener);
    }

    @Override
    public final void clearThreatsFor(String key) {
        if (!isEnabled()) {
            return;
        }

        threatManager.resolvers.remove(key);
    }

    @Override
    public final void onThreatAdded(Threat threat) {
        DebugLog2.verbose("ThreatMgrImpl", "notify threat added.");
        if (!isEnabled()) {
            return;
        }

        for (ThreatObserver l : threatListeners.getSnapshot()) {
            l.onThreatAdded(threat);
        }
    }

    @Override
    public final void onThreatUpdated(Threat mOldThreat, Threat mNewThreat) {
        DebugLog2.verbose("ThreatMgrImpl", "notify threat changed.");
        if (!isEnabled()) {
            return;
        }

        for (ThreatObserver l : threatListeners.getSnapshot()) {
            l.onThreatUpdated(mOldThreat, mNewThreat);
        }
    }
}
