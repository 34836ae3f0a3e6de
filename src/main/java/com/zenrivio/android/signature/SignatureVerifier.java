package com.zenrivio.android.signature;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

/**
 * Checks a signature over the first bytes of a buffer with a public key.
 */
public final class SignatureVerifier {

    private SignatureVerifier() {
    }

    /**
     * Whether the first signatureLength bytes of signature sign the first dataLength bytes of data
     * under key, with the named algorithm (for example SHA256withRSA).
     */
    public static boolean verifySignature(byte[] data, int dataLength, byte[] signature,
            int signatureLength, PublicKey key, String algorithm) throws GeneralSecurityException {
        final Signature verifier = Signature.getInstance(algorithm);
        verifier.initVerify(key);
        verifier.update(data, 0, dataLength);
        return verifier.verify(signature, 0, signatureLength);
    }
}
