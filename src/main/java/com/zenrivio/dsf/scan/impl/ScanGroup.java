/*
 * Pairs a ScanResult2 with an array of SlotHolder entries; the constructor stores both references
 * as given.
 */
package com.zenrivio.dsf.scan.impl;

import com.zenrivio.dsf.scan.core.ScanResult2;

public final class ScanGroup {
	ScanResult2 source;
	private SlotHolder[] entries;

	ScanGroup(ScanResult2 source, SlotHolder[] objects) {
		this.source = source;
		this.entries = objects;
	}
}
