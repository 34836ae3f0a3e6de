/*
 * Holds four configuration key strings, each built once by AREString when the class loads, and
 * hands them out in a fixed order for the analytics license lookups.
 */
package com.zenrivio.licensing;

import com.zenrivio.stp.security.AREString;

final class AnalyticsConfigKeys {

	static final String firstKey;
	static {
		firstKey = new AREString(new char[]{}).get();
	}
	static final String secondKey;
	static {
		secondKey = new AREString(new char[]{}).get();
	}
	static final String thirdKey;
	static {
		thirdKey = new AREString(new char[]{}).get();
	}
	static final String fourthKey;
	static {
		fourthKey = new AREString(new char[]{}).get();
	}

	/**
	 * A new array is built on each call, so a caller that changes it does not affect the static
	 * fields.
	 */
	public static String[] getKeys() {
		return new String[]{
				firstKey, secondKey, thirdKey, fourthKey
		};
	}
}
