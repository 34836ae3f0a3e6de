/*
 * Registers as "mfe.attributes" and serves attributes stored with java.util.prefs. Each
 * getAttributes call wraps the user-root node named by the namespace in a new
 * PreferencesAttributes, and nothing is cached. As an inflatable parent it collects AttributeItem
 * children through addItem. initialize empties that list before running the base-class
 * initialization.
 */
package com.zenrivio.android.attributes;

import android.content.Context;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.framework.GenericDelegable2;
import com.zenrivio.android.inflater.Inflater2;

import java.util.LinkedList;

public 
final class AttributesManagerImpl
	extends GenericDelegable2
	implements	AttributesProvider, 
				Inflater2.InflatableParent<Object>
{
	
	/** linked list of attributes otems. */
	private final LinkedList<AttributeItem> items;
	
	/**
	 * Constructs new instance of AttributesManager.
	 */
	public AttributesManagerImpl(Context context) {
		super(context);
		
		items = new LinkedList<AttributeItem>();
	}
	
	@Override
	public final String getName() {
		return "mfe.attributes";
	}
	
	@Override
	public
	void addItem(Object object) {
		this.initializationCheck(false);
		// Only AttributeItem objects are kept; any other type is skipped and logged when logging
		// is enabled.
		if(object instanceof AttributeItem){
			this.items.add((AttributeItem)object);
		} else {
			if(DebugLog2.isLoggable("AttributesManagerImpl", Log.WARN)){
				DebugLog2.info("AttributesManagerImpl", 
						"addItem() doesn't support " + object.getClass());
			}
		}
	}

	@Override
	public
	void onFinishInflate() {
	}

	@Override
	public 
	void initialize() {
		for(Object item : this.items){
			this.getContext();
		}
		// The collected items are dropped before super.initialize, so the list is empty once
		// initialization completes.
		this.items.clear();
		super.initialize();
	}

	@Override
	public 
	Attributes getAttributes(String namespace) {
		
		// Called with true here and with false in addItem, the opposite argument from the
		// item-collection path.
		this.initializationCheck(true);
		
		return new PreferencesAttributes(namespace);
	}

}
