/*
 * Names of the license configuration entries. allKeys returns all six, and LicenseProcessorImpl
 * reports that array as its config keys. Single entries are read through LicenseConfigStorage.
 */
package com.zenrivio.licensing;

import com.zenrivio.stp.security.AREString;

final class LicenseKeys {

    static final String bekKey = new AREString("stp_bek").get();
    static final String freeEntitlementKey = new AREString("entitlement_free").get();
    static final String paidEntitlementKey = new AREString("entitlement_paid").get();
    static final String trialEntitlementKey = new AREString("entitlement_trial").get();
    static final String licenseTypeKey = new AREString("current_license_type").get(); // $NON-NLS-1$
    static final String pointProductsKey = new AREString("point_products").get();

    /**
     * A new array is built on each call, so a caller that changes it does not affect other
     * callers.
     */
    static String[] allKeys() {
        return new String[]{bekKey,
                                   freeEntitlementKey,
                                   paidEntitlementKey,
                                   trialEntitlementKey,
                                   licenseTypeKey,
                                   pointProductsKey};
    }
}
