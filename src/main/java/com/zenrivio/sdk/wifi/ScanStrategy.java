package com.zenrivio.sdk.wifi;

import com.zenrivio.sdk.wifi.content.ScanObject;

/**
 * Decides how an object is scanned: 0 skips it, 1 scans it with every scanner.
 */
public interface ScanStrategy {

	int getTechnology(ScanObject obj);
}
