package com.zenrivio.android.storage;

import android.content.Context;

import com.zenrivio.android.framework.GenericDelegable2;
import com.zenrivio.android.inflater.Inflater2;

import java.util.HashMap;

/**
 * Module "mfe.storage": hands out one storage per name, made on first use unless a store of that
 * name was added.
 */
public final class StorageManagerImpl2 extends GenericDelegable2
        implements StorageResolver, Inflater2.InflatableParent<Object> {

    private final HashMap<String, Storage2> storages = new HashMap<>();

    public StorageManagerImpl2(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "mfe.storage";
    }

    @Override
    public void addItem(Object item) {
        if (item instanceof Storage2) {
            synchronized (storages) {
                storages.put(((Storage2) item).getName(), (Storage2) item);
            }
        }
    }

    @Override
    public void onFinishInflate() {
    }

    @Override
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
