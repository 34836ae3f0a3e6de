/*
 * Lists every storage and provider this package contributes, built fresh on each call for the
 * given context. SubscriptionSettings gets the shared KeyedEncryptor, whose key
 * StorageKeyComponent sets, while EulaSettings uses a separate PrefsEncryptor.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.storage.Storage;
import com.zenrivio.stp.storage.StorageAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class StorageAgentImpl implements StorageAgent {

    @Override
    public final Collection<Storage> getStorage(Context context) {
        final List<Storage> allStorage = new ArrayList<>();

        // The same singleton whose key StorageKeyComponent.initialize sets; encode and decode
        // throw until that has happened.
        final KeyedEncryptor keyedEncryptor = KeyedEncryptor.getInstance();
        allStorage.add(new SubscriptionSettings(context, keyedEncryptor));
        allStorage.add(new DeviceIdSettings(context));
        allStorage.add(new EulaSettings(context, PrefsEncryptor.getInstance()));
        allStorage.add(new ActivationSettings(context));
        allStorage.add(new InstanceIdStorage(context));
        allStorage.add(new SmhLicenseConfigStorage());
        allStorage.add(new AnalyticsConfigStorage());
        // This is the instance that LicenseConfigStorage.getConfigStorage finds under the name
        // sm.license.config.
        allStorage.add(new LicenseConfigStorage());
        allStorage.add(new UaLicenseConfig());
        allStorage.add(new PolicyLicenseConfig());
        allStorage.add(new LicenseConfigStorage2());

        // These providers compute their values when asked instead of storing them.
        allStorage.add(new ProductNameProvider(context));
        allStorage.add(new UserInfoProvider(context));

        allStorage.add(new SmhPolicyPreferences(context));
        allStorage.add(new UaSettings(context));
        allStorage.add(new AnalyticsSettings(context));
        allStorage.add(new PolicyPreferences(context));

        return allStorage;
    }
}
