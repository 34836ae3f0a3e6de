/*
 * Holds two SMH license key names, each decoded once at class load from an AREString. getKeys
 * returns them in primary, then secondary, order.
 */
package com.zenrivio.licensing;

import com.zenrivio.stp.security.AREString;

final class SmhLicenseKeys {

    static final String smhPrimaryKey = new AREString(new char[]{
                    
            }).get();

    static final String smhSecondaryKey = new AREString(new char[]{
                    
            }).get();

    static String[] getKeys() {
        return new String[]{smhPrimaryKey, smhSecondaryKey};
    }
}
