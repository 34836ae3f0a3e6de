package com.zenrivio.stp.storage;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.GenericDelegable;
import com.zenrivio.stp.inflater.Inflater;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Service "mfe.storage": registers the storages that its agents hand it, by name.
 */
public final class StorageManagerImpl extends GenericDelegable implements Inflater.Parent<Object> {

    public static final String NAME = "mfe.storage";

    private static final String TAG = "StorageManagerImpl";

    private final ArrayList<StorageAgent> mAgents = new ArrayList<>();

    private final HashMap<String, Storage> mStorages = new HashMap<>();

    public StorageManagerImpl(@NonNull final Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void addItem(@NonNull final Object item) {
        if (item instanceof StorageAgent) {
            synchronized (mAgents) {
                mAgents.add((StorageAgent) item);
            }
        } else if (item instanceof Storage) {
            register((Storage) item);
        } else {
            Tracer.w(TAG, "addItem() doesn't support " + item.getClass());
        }
    }

    @Override
    public void onFinishInflate() {
    }

    @Override
    public void initialize() {
        final ArrayList<StorageAgent> agents;
        synchronized (mAgents) {
            agents = new ArrayList<>(mAgents);
        }
        for (final StorageAgent agent : agents) {
            for (final Storage storage : agent.getStorage(getContext())) {
                register(storage);
            }
        }
        super.initialize();
    }

    private void register(final Storage storage) {
        synchronized (mStorages) {
            mStorages.put(storage.getName(), storage);
        }
    }

    public Storage getStorage(final String name) {
        synchronized (mStorages) {
            return mStorages.get(name);
        }
    }

    public Collection<Storage> getAll() {
        synchronized (mStorages) {
            return new ArrayList<>(mStorages.values());
        }
    }
}
