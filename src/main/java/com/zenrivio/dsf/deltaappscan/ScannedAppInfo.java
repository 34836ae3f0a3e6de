/*
 * Holds one app's scan record: the constructor sets the package name, size, modification time and
 * engine version that ScannedAppDB matches on, while hash, subitem count and detections are filled
 * in by a query or before an insert.
 */
package com.zenrivio.dsf.deltaappscan;

import com.zenrivio.mcs.McsScanBase;

/**
 * <p>ScannedAppInfo class, a plain structure holding a scanned app's information.</p>
 */
public final class ScannedAppInfo {
	public String packageName;
	public String engineVersion;
	public String hash;
	public long lastModified;
	public long fileSize;
	public long subitemCount = 0;
	public McsScanBase.Detection[] detections = null;

	public ScannedAppInfo(String packagename, long fileSize,
			long lastModified, String engineVersion) {

		this.packageName = packagename;
		this.fileSize = fileSize;
		this.lastModified = lastModified;
		this.engineVersion = engineVersion;
	}
}
