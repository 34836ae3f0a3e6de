/*
 * Reads attributes from a java.util.prefs node under the user root. Each getter maps to the
 * matching Preferences call, which returns the caller's default when the key is missing or its
 * value cannot be parsed.
 */
package com.zenrivio.android.attributes;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.utils.StringConstants;

import java.util.prefs.Preferences;

final 
class PreferencesAttributes
	implements Attributes
{
	private final Preferences preferences;
	
	public PreferencesAttributes(final String path){
		// node() creates the node if it is absent, and it throws IllegalArgumentException for
		// malformed paths such as one ending in a slash.
		preferences = Preferences.userRoot().node(path);
	}

	@Override
	public final String getString(String key, String defValue) {
		return preferences.get(key, defValue);
	}

	@Override
	public final boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	@Override
	public final int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	@Override
	public final String[] getKeys() {
		// keys() can fail on the backing store or on a removed node; either failure is logged and
		// an empty array is returned.
		try{
			return preferences.keys();
		} catch(Exception ex){
			DebugLog2.debug("AttributesImpl", preferences.absolutePath(), ex);
			return StringConstants.EMPTY_STRING_ARRAY;
		}
	}
}
