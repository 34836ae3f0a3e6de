/*
 * Set contract shared by ArraySet and WeakSet: add and remove return the resulting size, and
 * replace returns the displaced item or null.
 */
package com.zenrivio.android.collections;

import java.util.Collection;

public interface CollectionSet<T> {

	int add(final T item);
	int remove(final Object item);
	T replace(final Object oldItem, final T newItem);
	boolean contains(final Object item);
	int size();
	Collection<T> getSnapshot();
}
