/*
 * ArraySet kept sorted by the elements' own compareTo, which is supplied as an explicit comparator
 * because ArraySet sorts only when one is set.
 */
package com.zenrivio.android.collections;

import java.util.Comparator;

public final class NaturalOrderSet<T extends Comparable<? super T>> extends ArraySet<T> {

	public NaturalOrderSet() {
		super((Comparator<T>)new Comparator<T>() {
			@Override
			public final int compare(final T lhs, final T rhs) {
				return lhs.compareTo(rhs);
			}
		});
	}
}
