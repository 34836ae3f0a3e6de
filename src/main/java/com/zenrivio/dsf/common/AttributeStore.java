/*
 * Keeps a name-to-value map for subclasses, with every access locked on the map itself. Adding
 * only inserts a name not yet present, and replacing only overwrites an existing one; each returns
 * whether it changed the map.
 */
package com.zenrivio.dsf.common;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>class AttributeStore, contains a map to record attributes.</p>
 */
public abstract class AttributeStore {
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	/**
	 * Add attribute
	 */
	public final boolean addAttribute(final String name, final Object value) {
		boolean ret = false;
		synchronized (attributes) {
			if (!attributes.containsKey(name)) {
				attributes.put(name, value);
				ret = true;
			}}
		return ret;
	}
	/**
	 * remove attribute
	 */
	public final boolean removeAttribute(final String name) {
		boolean ret = false;
		synchronized (attributes) {
			// A name mapped to null is still removed here, but the method reports false because it
			// tests the returned value.
			Object val=attributes.remove(name);
			if (val != null) {
				ret = true;
			}}
		return ret;
	}
	/**
	 * replace attribute
	 */
	public final boolean replaceAttribute(String name, Object value) {
		boolean ret = false;
		synchronized (attributes) {
			if (attributes.containsKey(name)) {
				attributes.put(name, value);
				ret = true;
			}}
		return ret;
	}
	/**
	 * get attribute
	 */
	public final  Object getAttribute(final String name) {
		Object value = null;

		synchronized (attributes) {
			value = attributes.get(name);
		}
		return value;
	}
}
