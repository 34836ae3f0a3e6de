package com.zenrivio.stp.security;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * The public key that licences are checked with. Its material is hidden like the code's other
 * strings and is not in the tree, so no key comes out of it.
 */
public final class BuiltInKey {

    private static final AREString KEY = new AREString(new char[]{});

    private BuiltInKey() {
    }

    public static PublicKey getPublicKey() throws GeneralSecurityException {
        final byte[] encoded = Base64.decode(KEY.get(), Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }
}
