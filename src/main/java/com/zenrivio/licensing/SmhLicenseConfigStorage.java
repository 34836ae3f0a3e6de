/*
 * Names the smh.license.config store. getLicenseStorage fetches that store by the same name
 * through a new StorageManagerDelegate on each call.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.storage.PpConfigurationStorage;
import com.zenrivio.stp.storage.Storage;
import com.zenrivio.stp.storage.StorageManagerDelegate;

final class SmhLicenseConfigStorage extends PpConfigurationStorage {


    SmhLicenseConfigStorage() {
        super("smh.license.config");
    }

    static Storage getLicenseStorage(Context context) {
        return new StorageManagerDelegate(context).getStorage("smh.license.config");
    }
}
