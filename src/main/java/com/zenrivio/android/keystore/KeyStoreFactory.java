package com.zenrivio.android.keystore;

import android.content.Context;
import android.os.Build;

/**
 * Factory for creating {@link SecureStore} impl
 */
public final class KeyStoreFactory {

    /**
     * Create and init impl for {@link SecureStore} using
     * android specific implementation if available
     * or creates an encoded preferences based implementation
     *
     * @param context {@link Context}
     * @return {@link SecureStore}
     */
    public static SecureStore create(Context context) {
        // Falls back to the preference-based store whenever the platform store is absent or cannot
        // produce a usable key pair.
        SecureStore store = null;
        //Android JB MR2 and higher has the Android key store
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            store = new RsaKeyStore(context, "secureKey");
        }
        if (store == null || !store.isAvailable(context)) {
            store = new EncodedKeyStore(context);
            // The result is not checked because this implementation always reports available.
            store.isAvailable(context);
        }

        return store;
    }
}
