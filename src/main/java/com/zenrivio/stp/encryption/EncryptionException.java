/*
 * Checked exception for the encryption helpers. It is built from a plain reason, an AREString's
 * text, or another exception's message and that exception's own cause.
 */
package com.zenrivio.stp.encryption;

import com.zenrivio.stp.security.AREString;

public class EncryptionException extends Exception {
    public EncryptionException(String reason) {
        super(reason);
    }
    
    public EncryptionException(AREString arError) {
        super(arError.get());
    }
    
    public EncryptionException(Exception e) {
        super(e.getMessage(), e.getCause());
    }
    
}
