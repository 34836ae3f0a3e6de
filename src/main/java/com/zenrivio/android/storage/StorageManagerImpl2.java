package com.zenrivio.android.storage;

import android.content.Context;

import com.zenrivio.android.framework.GenericDelegable2;

import java.util.HashMap;

/**
 * Module "mfe.storage": hands out one storage per name, made on first use.
 */
public final class StorageManagerImpl2 extends GenericDelegable2 {

    private final HashMap<String, Storage2> storages = new HashMap<>();

    public StorageManagerImpl2(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "mfe.storage";
    }

    public Storage2 getStorage(String name) {
        synchronized (storages) {
            Storage2 storage = storages.get(name);
            if (storage == null) {
                storage = new PreferencesStorage(getContext(), name);
                storages.put(name, storage);
            }
            return storage;
        }
    }
}
