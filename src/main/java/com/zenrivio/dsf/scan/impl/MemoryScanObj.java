/*
 * DATA-type scan object that returns its content bytes from getData, its uri as the path and its
 * name as the host. getName always returns null, and the constructor passes a null content type to
 * the base class.
 */
package com.zenrivio.dsf.scan.impl;

import com.zenrivio.dsf.scan.core.ScanObj;

public final class MemoryScanObj extends ScanObj {
	private String uri;
	private String name;
	private byte[] content;

	@Override
	public final DataType getDataType() {
		return DataType.DATA;
	}

	@Override
	public final String getName() {
		return null;
	}

	@Override
	public final byte[] getData() {
		return content;
	}

	@Override
	public final String getPath() {
		return uri;
	}

	@Override
	public final String getHost() {
		return name;
	}

	protected MemoryScanObj() {
		super(null);
	}
}
