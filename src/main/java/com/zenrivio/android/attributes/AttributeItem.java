package com.zenrivio.android.attributes;

/**
 * Defines attribute item interface.
 * All <code>AttributeItem</code> implementation should implement this 
 * interface.
 *
 */
public 
interface AttributeItem
{
}
