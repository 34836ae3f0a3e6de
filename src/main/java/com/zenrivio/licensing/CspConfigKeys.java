/*
 * Holds three configuration key names, each decoded once at class load from an AREString. getKeys
 * returns them in primary, secondary, tertiary order for the CSP license processor.
 */
package com.zenrivio.licensing;

import com.zenrivio.stp.security.AREString;

final class CspConfigKeys {
    static final String primaryConfigKey = new AREString(new char[]{
                    
            }).get();

    static final String secondaryConfigKey = new AREString(new char[]{
                    
            }).get();

    static final String tertiaryConfigKey = new AREString(new char[]{
                    
            }).get();

    public static String[] getKeys() {
        return new String[] {primaryConfigKey, secondaryConfigKey, tertiaryConfigKey};
    }
}
