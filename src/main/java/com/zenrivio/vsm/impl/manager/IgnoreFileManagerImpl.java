/*
 * Exposes the SDK ignore-file manager on top of the IgnoreFileStore registered under
 * "sdk:IgnoreFileMgr". Each call fetches the store again. When the store is absent, the call logs
 * and returns false, null, or nothing. Entries cross the boundary through IgnoreFileConverter,
 * going to the internal form for add and delete and to the SDK form for listing. Change observers
 * are wrapped in IgnoreFileChangeAdapter and kept in adapters, so unregistering hands the store
 * the same listener it received.
 */
package com.zenrivio.vsm.impl.manager;

import app.core.IgnoreFileStore;
import app.core.IgnoreFileStore.IgnoreEntry;
import app.core.VirusScanManager;

import android.content.Context;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.sdk.vsm.manager.VSMIgnoreFileManager;
import com.zenrivio.vsm.impl.update.ignore.IgnoreFileChangeAdapter;
import com.zenrivio.vsm.impl.update.ignore.IgnoreFileConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class IgnoreFileManagerImpl implements VSMIgnoreFileManager {
    private Context context;
    /**
     * One adapter per SDK observer, needed because removeListener must receive the instance that
     * was added.
     */
    private Map<VSMIgnoreFileChangeObserver, IgnoreFileChangeAdapter> adapters;

    public IgnoreFileManagerImpl(final Context context) {
        this.context = context.getApplicationContext();
        adapters = new HashMap<VSMIgnoreFileChangeObserver, IgnoreFileChangeAdapter>();
    }

    @Override
    public final boolean add(final VSMIgnoredFile file) {
        IgnoreFileStore manager = getStore();
        if (manager == null) {
            if (DebugLog2.isLoggable("VSMIgnoreFileMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMIgnoreFileMgrImpl", "VSM IgnoreFile Mgr is null");
            }
            return false;
        }

        // The boolean result is the store's own, after the SDK file has been converted to the
        // internal entry form.
        return manager.addFile(IgnoreFileConverter.toInternalIgnoreFile(file));
    }

    @Override
    public final void clearData() {
        IgnoreFileStore manager = getStore();
        if (manager == null) {
            if (DebugLog2.isLoggable("VSMIgnoreFileMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMIgnoreFileMgrImpl", "VSM IgnoreFile Mgr is null");
            }
            return;
        }

        manager.clear();
    }

    @Override
    public final boolean delete(final VSMIgnoredFile file) {
        IgnoreFileStore manager = getStore();
        if (manager == null) {
            if (DebugLog2.isLoggable("VSMIgnoreFileMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMIgnoreFileMgrImpl", "VSM IgnoreFile Mgr is null");
            }
            return false;
        }

        // Deletion converts the file the same way as add, so the store matches it against its
        // internal entries.
        return manager.removeFile(IgnoreFileConverter.toInternalIgnoreFile(file));
    }

    @Override
    public final List<VSMIgnoredFile> getAllIgnored() {
        IgnoreFileStore manager = getStore();
        if (manager == null) {
            if (DebugLog2.isLoggable("VSMIgnoreFileMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMIgnoreFileMgrImpl", "VSM IgnoreFile Mgr is null");
            }
            return null;
        }

        List<IgnoreEntry> ignoredFiles = manager.getFiles();
        // An empty store yields null rather than an empty list, the same value returned when the
        // store is missing.
        if (ignoredFiles.size() == 0) {
            if (DebugLog2.isLoggable("VSMIgnoreFileMgrImpl", Log.DEBUG)) {
                DebugLog2.verbose("VSMIgnoreFileMgrImpl", "VSM getAllIgnored list is empty");
            }
            return null;
        }

        // The result keeps the store's order, with one converted SDK file per stored entry.
        List<VSMIgnoredFile> retVal = new ArrayList<VSMIgnoredFile>(ignoredFiles.size());
        for (IgnoreEntry ignoredFile : ignoredFiles) {
            retVal.add(IgnoreFileConverter.toSdkIgnoredFile(ignoredFile));
        }
        if (DebugLog2.isLoggable("VSMIgnoreFileMgrImpl", Log.DEBUG)) {
            DebugLog2.verbose("VSMIgnoreFileMgrImpl", "VSM getAllIgnored returns with size:" + retVal.size());
        }
        return retVal;
    }

    @Override
    public final boolean isIgnored(final String filePath) {
        IgnoreFileStore manager = getStore();
        if (manager == null) {
            if (DebugLog2.isLoggable("VSMIgnoreFileMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMIgnoreFileMgrImpl", "VSM IgnoreFile Mgr is null");
            }
            return false;
        }
        return manager.isIgnored(filePath);
    }

    @Override
    public final void registerIgnoredChangeObserver(final VSMIgnoreFileChangeObserver observer) {
        IgnoreFileStore manager = getStore();
        if (manager == null) {
            if (DebugLog2.isLoggable("VSMIgnoreFileMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMIgnoreFileMgrImpl", "VSM IgnoreFile Mgr is null");
            }
            return;
        }

        // Registering an observer twice is ignored, so the store never gets two adapters for one
        // observer.
        if (adapters.containsKey(observer)) {
            return;
        }

        IgnoreFileChangeAdapter adapter = new IgnoreFileChangeAdapter(observer);
        // The map entry is written before the store sees the listener.
        adapters.put(observer, adapter);
        manager.addListener(adapter);
    }

    @Override
    public final void unregisterIgnoredChangeObserver(final VSMIgnoreFileChangeObserver observer) {
        IgnoreFileStore manager = getStore();
        if (manager == null) {
            if (DebugLog2.isLoggable("VSMIgnoreFileMgrImpl", Log.ERROR)) {
                DebugLog2.warning("VSMIgnoreFileMgrImpl", "VSM IgnoreFile Mgr is null");
            }
            return;
        }

        IgnoreFileChangeAdapter adapter = adapters.get(observer);
        // Unknown observers are ignored; the map entry is dropped only after the listener has been
        // removed from the store.
        if (adapter != null) {
            manager.removeListener(adapter);
            adapters.remove(observer);
        }
    }

    /**
     * Looked up on every call and never cached, so a store registered later is picked up by the
     * next call.
     */
    private IgnoreFileStore getStore() {
        IgnoreFileStore manager = null;
        VirusScanManager vsmgr = VirusScanManager.getInstance(this.context);
        if (vsmgr != null) {
            manager = (IgnoreFileStore)vsmgr.getManager("sdk:IgnoreFileMgr");
        }
        return manager;
    }
}
