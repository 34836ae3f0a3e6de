/*
 * Immutable pairing of a scanned object with its score and threat array, stored as given and built
 * through create.
 */
package com.zenrivio.dsf.scan.core;

public final class ScanResult2 {
	public final int score;
	public final ScanObj obj;
	public final Threat[] threats;

	private ScanResult2(ScanObj obj, Threat[] threats, int score) {
		this.obj = obj;
		this.threats = threats;
		this.score = score;
	}

	public static ScanResult2 create(ScanObj obj, Threat[] threats, int score) {
		return new ScanResult2(obj, threats, score);
	}
}
