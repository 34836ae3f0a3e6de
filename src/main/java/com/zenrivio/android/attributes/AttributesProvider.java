/*
 * Supplies an Attributes view for a given namespace.
 */
package com.zenrivio.android.attributes;

public interface AttributesProvider {

	Attributes getAttributes(String namespace);
	
}
