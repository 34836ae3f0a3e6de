/*
 * Holds six license configuration key names, each built by AREString from a char array when the
 * class loads, and hands them out together.
 */
package com.zenrivio.licensing;

import com.zenrivio.stp.security.AREString;

final class LicenseConfigKeys {
  static final String primaryKey = new AREString(new char[]{}).get();
  static final String countKey = new AREString(new char[]{}).get();
  static final String enabledKey = new AREString(new char[]{}).get();
  static final String retryKey = new AREString(new char[]{}).get();
  static final String secondaryKey = new AREString(new char[]{}).get();
  static final String affiliateKey = new AREString(new char[]{}).get();

  static String[] getConfigKeys() {
    // A new array on each call, ordered primary, count, retry, secondary, enabled, affiliate,
    // which differs from the field order.
    return new String[]{primaryKey, countKey, retryKey, secondaryKey, enabledKey, affiliateKey};
  }
}
