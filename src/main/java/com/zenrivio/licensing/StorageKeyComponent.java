/*
 * Startup component that sets the key for KeyedEncryptor. It combines the base encryption key from
 * license config with the device id through DeviceIdUtils and stores the result in the shared
 * encryptor. If no base key is found it logs an error and leaves the encryptor without a key.
 */
package com.zenrivio.licensing;

import android.content.Context;
import android.text.TextUtils;

import com.zenrivio.stp.component.Component;
import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.util.DeviceIdUtils;

final class StorageKeyComponent implements Component {

    private final Context context;

    StorageKeyComponent(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public final String getName() {
        return "sm"; //$NON-NLS-1$
    }

    @Override
    public final void initialize() {
        final KeyedEncryptor encryption = KeyedEncryptor.getInstance();
        final String bek = LicenseConfigStorage.getBekKey(context);
        // A missing bek leaves any earlier key unchanged.
        if (TextUtils.isEmpty(bek)) {
            Tracer.e("SMETR", "Base not available");
            return;
        }
        // Reads the stored device id, or creates and stores one, so the derived key stays the same
        // from run to run.
        final String key = KeyedEncryptor.getDeviceKey(context);
        encryption.key = DeviceIdUtils.getKeyUsingDeviceId(bek, key);
    }

    @Override
    public final void reset() {
    
    }

    @Override
    public final void onLowMemory() {
    
    }

    @Override
    public final void onConfigurationChanged() {
    
    }
}
