/*
 * Synchronized set holding its elements through WeakReferences, so membership does not keep them
 * alive. Each operation prunes entries whose referent has been collected as it walks the list,
 * which is why size and contains also modify it. add detects duplicates by identity (==), while
 * remove, replace and contains use equals. Two distinct but equal objects can therefore both be
 * added. getSnapshot builds a fresh list of strong references on every call.
 */
package com.zenrivio.android.collections;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public final class WeakSet<T> implements CollectionSet<T> {

	protected final LinkedList<WeakReference<T>> entries;

	public WeakSet() {
		this.entries = new LinkedList<>();
	}

	@Override
	public final synchronized int add(final T item) {
		boolean itemAlreadyExist = false;
		for (Iterator<WeakReference<T>> iterator = entries.iterator(); iterator.hasNext(); ) {
			final T t = iterator.next().get();
			if (t == null) {
				iterator.remove();
				continue;
			}
			// The loop does not stop at a match, so every cleared entry is pruned before the size
			// is returned.
			if (item == t) {
				itemAlreadyExist = true;
			}
		}
		if (!itemAlreadyExist) {
			entries.add(new WeakReference<>(item));
		}
		return entries.size();
	}

	@Override
	public final synchronized int remove(final Object item) {
		for (final Iterator<WeakReference<T>> iterator = entries.iterator(); iterator.hasNext(); ) {
			final T t = iterator.next().get();
			// Removes every live entry equal to item, not only the first, along with any cleared
			// references met on the way.
			if (t == null || item.equals(t)) {
				iterator.remove();
			}
		}
		return entries.size();
	}

	@Override
	public final synchronized T replace(final Object oldItem, final T newItem) {
		T oldTarget = null;
		// Returns null when newItem is already present or no live entry equals oldItem; otherwise
		// the new item takes oldItem's position, since ListIterator.set swaps the entry in place.
		if (!contains(newItem)) {
			for (final ListIterator<WeakReference<T>> iterator = entries.listIterator(); iterator.hasNext(); ) {
				final T t = iterator.next().get();
				if (t == null) {
					iterator.remove();
				} else if (oldItem.equals(t)) {
					oldTarget = t;
					iterator.set(new WeakReference<>(newItem));
					break;
				}
			}
		}
		return oldTarget;
	}

	@Override
	public final synchronized boolean contains(final Object item) {
		for (final Iterator<WeakReference<T>> iterator = entries.iterator(); iterator.hasNext(); ) {
			final T t = iterator.next().get();
			if (t == null) {
				iterator.remove();
			} else if (item.equals(t)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final synchronized int size() {
		for (final Iterator<WeakReference<T>> iterator = entries.iterator(); iterator.hasNext(); ) {
			final T t = iterator.next().get();
			if (t == null) {
				iterator.remove();
			}
		}
		return entries.size();
	}

	@Override
	public final synchronized Collection<T> getSnapshot() {
		// Capacity comes from the list before pruning, so it can exceed the number of live items
		// returned.
		final Collection<T> snapshot = new ArrayList<>(entries.size());
		for (final Iterator<WeakReference<T>> iterator = entries.iterator(); iterator.hasNext(); ) {
			final T t = iterator.next().get();
			if (t == null) {
				iterator.remove();
			} else {
				snapshot.add(t);
			}
		}
		return snapshot;
	}

}
