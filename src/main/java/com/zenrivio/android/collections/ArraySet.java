/*
 * Synchronized set backed by an ArrayList that rejects duplicates by equals and re-sorts the whole
 * list after each insertion or replacement when a comparator is given. Each change to the contents
 * clears the cached snapshot. getSnapshot then builds an unmodifiable copy on its next call, so
 * reads between changes share one copy. add and remove return the size after the call.
 */
package com.zenrivio.android.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class ArraySet<T> implements CollectionSet<T> {

	private final ArrayList<T> items;
	private final Comparator<? super T> comparator;
	private Collection<T> snapshot;

	public ArraySet() {
		this(null);
	}

	/**
	 * The byte argument is ignored; it only selects this overload, which starts with capacity 1
	 * and no comparator.
	 */
	public ArraySet(final byte marker) {
		this(1, null);
	}

	public ArraySet(final Comparator<? super T> comparator) {
		this(0, comparator);
	}

	public ArraySet(final int initialCapacity, final Comparator<? super T> comparator) {
		items = new ArrayList<>(initialCapacity);
		this.comparator = comparator;
	}

	@Override
	public final synchronized int add(final T item) {
		// A duplicate leaves the list and snapshot unchanged, and the current size is still
		// returned.
		if (!items.contains(item)) {
			items.add(item);
			if (comparator != null) {
				Collections.sort(items, comparator);
			}
			snapshot = null;
		}
		return items.size();
	}

	@Override
	public final synchronized int remove(final Object item) {
		if (items.remove(item)) {
			snapshot = null;
		}
		return items.size();
	}

	@Override
	public final synchronized T replace(final Object oldItem, final T newItem) {
		final int idx = items.indexOf(oldItem);
		T oldTarget = null;
		// Replacement is refused, returning null, when oldItem is absent or newItem is already
		// present, so no duplicate can appear; replacing an item with an equal one therefore also
		// returns null.
		if (idx >= 0 && !items.contains(newItem)) {
			oldTarget = items.set(idx, newItem);
			if (comparator != null) {
				Collections.sort(items, comparator);
			}
			snapshot = null;
		}
		return oldTarget;
	}

	public final synchronized void clear() {
		items.clear();
		snapshot = null;
	}

	@Override
	public final synchronized boolean contains(final Object item) {
		return items.contains(item);
	}

	@Override
	public final synchronized int size() {
		return items.size();
	}

	@Override
	public final synchronized Collection<T> getSnapshot() {
		if (snapshot == null) {
			snapshot = Collections.unmodifiableCollection(new ArrayList<T>(items));
		}
		return snapshot;
	}

}
