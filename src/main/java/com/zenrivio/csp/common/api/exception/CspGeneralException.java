/*
 * Checked exception carrying a short message and a longer description, both given at construction;
 * ConnectionRequest.Builder throws it for a null context or a module version mismatch.
 */
package com.zenrivio.csp.common.api.exception;

import com.zenrivio.csp.internal.base.errorexception.ErrorDetails;

public class CspGeneralException extends Exception {
    private static final long serialVersionUID = 4646638656598514091L;
    private ErrorDetails cspErrorInfo;
    private String exceptionDescription;
    private String exceptionMsg;

    public CspGeneralException(String exceptionMsg, String exceptionDescription) {
        // The message also becomes the standard Throwable message.
        super(exceptionMsg);
        this.exceptionMsg = exceptionMsg;
        this.exceptionDescription = exceptionDescription;
    }

    public String getExceptionMsg() {
        return this.exceptionMsg;
    }

    public String getExceptionDescription() {
        return this.exceptionDescription;
    }
}
