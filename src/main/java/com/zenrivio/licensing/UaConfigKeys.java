/*
 * Holds two configuration keys, each built by AREString when the class loads, and returns them in
 * order for the UA license lookups.
 */
package com.zenrivio.licensing;

import com.zenrivio.stp.security.AREString;

final class UaConfigKeys {

	static final String firstKey;
	static {
		firstKey = new AREString(new char[]{}).get();
	}
	static final String secondKey;
	static {
		secondKey = new AREString(new char[]{}).get();
	}

	static String[] getKeys() {
		return new String[]{
				firstKey, secondKey
		};
	}
}
