package com.zenrivio.android.signature;

import com.zenrivio.stp.security.CipherAttributes;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.Map;

/**
 * Reads a signed attribute map (the licence file's format, see {@link CipherAttributes}).
 */
public final class SignedMapReader {

    public Map<String, String> readSignedMap(InputStream in) throws IOException, GeneralSecurityException {
        return new CipherAttributes().extract(in, null, true);
    }
}
