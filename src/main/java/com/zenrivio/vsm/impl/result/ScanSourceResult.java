package com.zenrivio.vsm.impl.result;

import com.zenrivio.sdk.vsm.content.ScanSource;

/**
 * <code>ScanSourceResult</code> is a scan result for a scanned
 * <code>ScanSource</code>
 */
public final class ScanSourceResult extends ScanResultBase {
    /**
     * Constructor
     * @param source The source to scan
     */
    public ScanSourceResult(ScanSource source) {
        super(source);
    }

    @Override
    public final int getCategory() {
        // Category 0 marks a scanned source with no threat, unlike 1 for threats and 2 for the
        // base class.
        return 0;
    }
}
