package com.zenrivio.android.storage;

import android.content.Context;

import com.zenrivio.android.framework.FrameworkModule;
import com.zenrivio.android.framework.ServiceManager2;

/**
 * Finds storages through the "mfe.storage" module; null while the module isn't registered.
 */
public final class StorageManagerDelegate2 {

    private final StorageManagerImpl2 delegate;

    public StorageManagerDelegate2(Context context) {
        final FrameworkModule module = ServiceManager2.getInstance(context).findService("mfe.storage");
        delegate = module instanceof StorageManagerImpl2 ? (StorageManagerImpl2) module : null;
    }

    public Storage2 getStorage(String name) {
        return delegate != null ? delegate.getStorage(name) : null;
    }
}
