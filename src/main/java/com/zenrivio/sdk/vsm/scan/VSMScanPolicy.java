package com.zenrivio.sdk.vsm.scan;

/**
 * Lets the caller settle the verdict of one content type; returning null drops the result.
 */
public interface VSMScanPolicy {
    VSMContentType getSupportedContentType();

    VSMInfectedObj resolveInfection(VSMInfectedObj result, VSMInfectedObj tentative, VSMInfectedObj current);
}
