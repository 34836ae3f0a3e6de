/*
 * URI-type scan object for one file path: name, path and host all return that path, and getData
 * returns null. The package-visible timestamp holds the last-modified time that FileEnumerator
 * sets and CachedFileEnumerator reads.
 */
package com.zenrivio.dsf.scan.impl;

import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ScanObj;

public final class FileScanObj extends ScanObj {
	private final String path;
	ModificationTime timestamp;

	public FileScanObj(String path) {
		super(ContentType.FILE.mTypeName);
		this.path = path;
	}

	@Override
	public final DataType getDataType() {
		return DataType.URI;
	}

	@Override
	public final String getName() {
		return path;
	}

	@Override
	public final byte[] getData() {
		return null;
	}

	@Override
	public final String getPath() {
		return path;
	}

	@Override
	public final String getHost() {
		return path;
	}

	public static final class ModificationTime {
		long millis;

		public ModificationTime(long millis) {
			this.millis = millis;
		}
	}
}
