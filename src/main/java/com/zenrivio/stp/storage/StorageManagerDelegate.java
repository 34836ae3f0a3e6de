package com.zenrivio.stp.storage;

import java.util.Collection;
import java.util.Collections;

import android.content.Context;

import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.Delegable;
import com.zenrivio.stp.framework.Framework;

/**
 * Finds storages through the "mfe.storage" service; null while the service isn't registered.
 */
public final class StorageManagerDelegate {

    private static final String TAG = "StorageManagerDelegate";

    private final StorageManagerImpl mImpl;

    public StorageManagerDelegate(final Context context) {
        final Delegable service = Framework.getInstance(context).getService(StorageManagerImpl.NAME);
        mImpl = service instanceof StorageManagerImpl ? (StorageManagerImpl) service : null;
    }

    public Storage getStorage(final String name) {
        if (mImpl == null) {
            Tracer.w(TAG, "getStorage(" + name + "): no storage service.");
            return null;
        }
        return mImpl.getStorage(name);
    }

    public Collection<Storage> getAll() {
        if (mImpl == null) {
            Tracer.w(TAG, "getAll(): no storage service.");
            return Collections.emptyList();
        }
        return mImpl.getAll();
    }
}
