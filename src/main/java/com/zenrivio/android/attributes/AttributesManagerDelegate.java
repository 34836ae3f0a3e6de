/*
 * Forwards attribute lookups to the provider registered as "mfe.attributes". When none is found it
 * returns DummyAttributes instead. The lookup runs once in each constructor, and there is no
 * static cache, so each new delegate repeats it.
 */
package com.zenrivio.android.attributes;

import android.content.Context;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.framework.ServiceManager2;
import com.zenrivio.android.utils.StringConstants;

public 
final class AttributesManagerDelegate
	implements AttributesProvider
{
	private final AttributesProvider delegate;
	
	public AttributesManagerDelegate(Context context){
		this.delegate = (AttributesProvider)ServiceManager2
				.getInstance(context)
				.findService("mfe.attributes");
		// A missing provider is only logged; every later getAttributes call on this instance then
		// returns a new DummyAttributes.
		if(delegate == null){
			DebugLog2.info(
					"AttributesManagerDelegate", 
					"Implementation not found.");
		}
	}

	@Override
	public Attributes getAttributes(String namespace) {
		if(delegate != null){
			return delegate.getAttributes(namespace);
		}
		if(DebugLog2.isLoggable("AttributesManagerDelegate", Log.WARN)){
			DebugLog2.info("AttributesManagerDelegate", "Retuning dummy attributes(" + namespace + ")");
		}
		return new DummyAttributes();
	}

	/**
	 * Each getter returns the caller's default unchanged and getKeys returns an empty array, so
	 * callers see an empty attribute set rather than null.
	 */
	static
	final class DummyAttributes
		implements Attributes
	{

		@Override
		public final String[] getKeys() {
			return StringConstants.EMPTY_STRING_ARRAY;
		}

		@Override
		public final int getInt(String key, int defValue) {
			return defValue;
		}

		@Override
		public final String getString(String key, String defValue) {
			return defValue;
		}

		@Override
		public final boolean getBoolean(String key, boolean defValue) {
			return defValue;
		}
		
	}
	
}
