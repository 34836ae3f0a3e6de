package com.zenrivio.csp.internal.constants;

/**
 * Features that a policy switches on or off.
 */
public enum CspFeature {
    OFFLINE_ENROLLMENT(1);

    public final int feature;

    CspFeature(int feature) {
        this.feature = feature;
    }
}
