/*
 * Holds an array of Slot objects, each wrapping one int value.
 */
package com.zenrivio.dsf.scan.impl;

public final class SlotHolder {
	public static final class Slot {
		private int value;
		Slot(final int v) {
			value = v;
		}
	}

	private Slot[] slots;

	SlotHolder(final Slot[] s) {
		slots = s;
	}
}
