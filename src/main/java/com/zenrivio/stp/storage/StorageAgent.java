package com.zenrivio.stp.storage;

import android.content.Context;

import java.util.Collection;

/**
 * Hands the storage manager the storages it registers.
 */
public interface StorageAgent {

    Collection<Storage> getStorage(Context context);
}
