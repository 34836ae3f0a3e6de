package com.zenrivio.android.signature;

import com.zenrivio.stp.security.BuiltInKey;

import java.security.GeneralSecurityException;
import java.security.PublicKey;

/**
 * The vendor's public key built into the SDK; the same key as {@link BuiltInKey}, whose material
 * is not in the tree.
 */
public final class EmbeddedKeys {

    private EmbeddedKeys() {
    }

    public static PublicKey loadPublicKey() throws GeneralSecurityException {
        return BuiltInKey.getPublicKey();
    }
}
