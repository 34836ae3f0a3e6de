package com.zenrivio.stp.security;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a signed attribute map: a 32-bit entry count, that many (key, value) pairs in modified
 * UTF-8, then a 32-bit signature length and the SHA256withRSA signature over the entry bytes.
 */
public final class CipherAttributes {

    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    /**
     * @param in the decoded map
     * @param key the key the map's signature must verify with; null reads the map without
     *            checking its signature
     * @param close whether to close {@code in} when done
     * @return the attributes; throws if the map is malformed or its signature does not verify
     */
    public Map<String, String> extract(InputStream in, PublicKey key, boolean close)
            throws IOException, GeneralSecurityException {
        try {
            final byte[] all = readAll(in);
            final DataInputStream data = new DataInputStream(new ByteArrayInputStream(all));
            final int count = data.readInt();
            if (count < 0) {
                throw new IOException("bad attribute count " + count);
            }
            final HashMap<String, String> attributes = new HashMap<>();
            for (int i = 0; i < count; i++) {
                attributes.put(data.readUTF(), data.readUTF());
            }
            final int signedLength = all.length - data.available();
            final int signatureLength = data.readInt();
            if (signatureLength < 0 || signatureLength > data.available()) {
                throw new EOFException("bad signature length " + signatureLength);
            }
            final byte[] signature = new byte[signatureLength];
            data.readFully(signature);
            if (key != null) {
                final Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
                verifier.initVerify(key);
                verifier.update(all, 0, signedLength);
                if (!verifier.verify(signature)) {
                    throw new SecurityException("attribute signature does not verify");
                }
            }
            return attributes;
        } finally {
            if (close) {
                in.close();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
