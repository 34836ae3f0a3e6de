/*
 * Exposes the SDK quarantine manager on top of the QuarantineManager registered under
 * "sdk:QuarantineMgr". Each call fetches the manager again. When the manager is absent, the call
 * logs and returns false, 0, null, or nothing. getQuarantinedList rebuilds SDK objects from the
 * manager's AppInfo items. It copies the package name, version, icon and label, and recreates a
 * Threat from each item's stored QuarantineEntry, then wraps it in VSMThreatImpl and
 * VSMQuarantinedThreat. Change observers are wrapped in QuarantineChangeAdapter and kept in
 * adapters, so unregistering passes the same listener back.
 */
package com.zenrivio.vsm.impl.manager;

import app.core.QuarantineManager;
import app.core.VirusScanManager;

import android.content.Context;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.quarantine.AppInfo;
import com.zenrivio.dsf.threat.quarantine.QuarantineManager.QuarantineEntry;
import com.zenrivio.sdk.vsm.manager.VSMQuarantineManager;
import com.zenrivio.vsm.impl.scan.VSMThreatImpl;
import com.zenrivio.vsm.impl.update.quarantine.QuarantineChangeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class QuarantineManagerImpl implements VSMQuarantineManager {
    private Context context;
    /**
     * One adapter per SDK observer, so removeListener receives the instance that addListener got.
     */
    private Map<VSMQuarantineChangeObserver, QuarantineChangeAdapter> adapters;
    
    public QuarantineManagerImpl(final Context context) {
        this.context = context.getApplicationContext();
        adapters = new HashMap<VSMQuarantineChangeObserver,
            QuarantineChangeAdapter>();
    }

    @Override
    public final void clearData() {
        QuarantineManager quarantineManager = getManager();
        if (quarantineManager == null) {
            if (DebugLog2.isLoggable("VSMQuarantineMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMQuarantineMgrImpl", "VSM Quarantine Mgr is null");
            }
            return;
        }

        quarantineManager.clear();
    }

    @Override
    public final int getQuarantinedCount() {
        QuarantineManager quarantineManager = getManager();
        if (quarantineManager == null) {
            if (DebugLog2.isLoggable("VSMQuarantineMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMQuarantineMgrImpl", "VSM Quarantine Mgr is null");
            }
            // A missing manager reports 0, which callers cannot tell apart from an empty
            // quarantine.
            return 0;
        }

        return quarantineManager.getCount();
    }

    @Override
    public final List<VSMQuarantinedApplication> getQuarantinedList() {
        QuarantineManager quarantineManager = getManager();
        if (quarantineManager == null) {
            if (DebugLog2.isLoggable("VSMQuarantineMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMQuarantineMgrImpl", "VSM Quarantine Mgr is null");
            }
            return null;
        }

        List<AppInfo> quarantinedItems = quarantineManager.getItems();
        // A null or empty item list gives null rather than an empty list.
        if (quarantinedItems == null || quarantinedItems.size() <= 0)
            return null;
        
        List<VSMQuarantinedApplication> quarantinedList =
            new ArrayList<VSMQuarantinedApplication>(quarantinedItems.size());

        for (AppInfo quarantinedItem : quarantinedItems) {
            VSMQuarantinedApplication quarantineApp
                = new VSMQuarantinedApplication(quarantinedItem.packageName);
            
            // Version, icon and label are copied from the AppInfo itself, not from its quarantine
            // entry.
            quarantineApp.setVersionName(quarantinedItem.versionName);
            quarantineApp.setApplicationIcon(quarantinedItem.icon);
            quarantineApp.setApplicationLabel(quarantinedItem.label);
            
            QuarantineEntry entry = quarantinedItem.quarantineEntry;
            // All threat fields except the last come from the stored entry: package name, type
            // looked up by name, label, version and hash. The final argument is the app's display
            // label from AppInfo.
            Threat threat = Threat.create(ContentType.APP.mTypeName, entry.packageName, 
                    Threat.Type.fromName(entry.typeName), entry.label, entry.version, entry.hash, 0,
                    quarantinedItem.label);
            quarantineApp.setQuarantinedThreat(
                    new VSMQuarantinedThreat(new VSMThreatImpl(threat)));
                    
            // The output keeps the manager's item order, one application per item.
            quarantinedList.add(quarantineApp);
        }
        
        if (DebugLog2.isLoggable("VSMQuarantineMgrImpl", Log.DEBUG))
            DebugLog2.verbose("VSMQuarantineMgrImpl", "getQuarantinedList: returning list with size:"
                    + quarantinedList.size());
        return quarantinedList;
    }

    @Override
    public final boolean isAvailable() {
        QuarantineManager quarantineManager = getManager();
        if (quarantineManager == null) {
            if (DebugLog2.isLoggable("VSMQuarantineMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMQuarantineMgrImpl", "VSM Quarantine Mgr is null");
            }
            return false;
        }

        // Available means the manager exists and reports itself ready; a missing manager counts as
        // unavailable.
        return quarantineManager.isReady();
    }

    @Override
    public final boolean isQuarantined(final String packageName) {
        QuarantineManager quarantineManager = getManager();
        if (quarantineManager == null) {
            if (DebugLog2.isLoggable("VSMQuarantineMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMQuarantineMgrImpl", "VSM Quarantine Mgr is null");
            }
            return false;
        }

        return quarantineManager.isQuarantined(packageName);
    }

    @Override
    public final boolean quarantineApplication(final String packageName) {
        QuarantineManager quarantineManager = getManager();
        if (quarantineManager == null) {
            if (DebugLog2.isLoggable("VSMQuarantineMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMQuarantineMgrImpl", "VSM Quarantine Mgr is null");
            }
            return false;
        }

        // The result is the manager's own verdict for this package name.
        return quarantineManager.quarantine(packageName);
    }

    @Override
    public final void registerQuarantinedChangeObserver(
            final VSMQuarantineChangeObserver observer) {
        QuarantineManager quarantineManager = getManager();
        if (quarantineManager == null) {
            if (DebugLog2.isLoggable("VSMQuarantineMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMQuarantineMgrImpl", "VSM Quarantine Mgr is null");
            }
            return;
        }

        // A repeated registration is ignored, so each observer has at most one adapter attached.
        if (adapters.containsKey(observer)) {
            return;
        }

        QuarantineChangeAdapter adapter = new QuarantineChangeAdapter(observer);
        // The map entry is written before the manager sees the listener.
        adapters.put(observer, adapter);
        quarantineManager.addListener(adapter);
    }

    @Override
    public final boolean restoreApplication(final String packageName) {
        QuarantineManager quarantineManager = getManager();
        if (quarantineManager == null) {
            if (DebugLog2.isLoggable("VSMQuarantineMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMQuarantineMgrImpl", "VSM Quarantine Mgr is null");
            }
            return false;
        }

        // Restoring is delegated by package name and returns the manager's result.
        return quarantineManager.restore(packageName);
    }

    @Override
    public final void unregisterQuarantinedChangeObserver(
            final VSMQuarantineChangeObserver observer) {
        QuarantineManager quarantineManager = getManager();
        if (quarantineManager == null) {
            if (DebugLog2.isLoggable("VSMQuarantineMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMQuarantineMgrImpl", "VSM Quarantine Mgr is null");
            }
            return;
        }

        QuarantineChangeAdapter adapter = adapters.get(observer);
        // Observers never registered are ignored; the map entry is dropped only after the listener
        // has been removed.
        if (adapter != null) {
            quarantineManager.removeListener(adapter);
            adapters.remove(observer);
        }
    }

    /**
     * Looked up on every call and never cached, so a registry entry that appears or disappears
     * later affects the next call.
     */
    private QuarantineManager getManager() {
        QuarantineManager quarantineManager = null;
        VirusScanManager vsmgr = VirusScanManager.getInstance(this.context);
        if (vsmgr != null) {
            quarantineManager = (QuarantineManager)vsmgr.getManager("sdk:QuarantineMgr");
        }
        return quarantineManager;
    }
}
