package com.zenrivio.sdk.wifi.impl.scanner;

import com.zenrivio.sdk.wifi.content.ScanObject;
import com.zenrivio.sdk.wifi.result.WifiRisk;

/**
 * One kind of Wi-Fi check; a scan task runs each object through its scanners.
 */
public interface Scanner {

	/**
	 * Progress of a scanner on one object.
	 */
	interface ScanCB {
		void scanning(Scanner scanner, ScanObject obj);

		void report(Scanner scanner, ScanObject obj);

		/**
		 * The scanner is done with the object; risk is null when it found none.
		 */
		void finished(Scanner scanner, ScanObject obj, WifiRisk risk);
	}

	String getScannerName();

	void scan(ScanObject obj);

	void cancel();

	void setScanCB(ScanCB cb);
}
