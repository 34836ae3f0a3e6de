/*
 * Holds the shared CspApiImpl and the ApiModule that describes this module; the module's name and
 * version come from VersionInfo.
 */
package com.zenrivio.csp.core;

import com.zenrivio.csp.common.interfaces.ApiModule;
import com.zenrivio.csp.core.version.VersionInfo;

/** @hide */
public final class CoreServiceHolder implements ApiModule {
	public static CoreService api = new CspApiImpl();
	public static ApiModule instance = new CoreServiceHolder();

	private CoreServiceHolder() {

	}

	@Override
	public String getName() {
		return VersionInfo.moduleName;
	}

	@Override
	public String getVersion() {

		// If the version still holds the unfilled bracketed template, it is replaced in
		// VersionInfo itself, so later calls return the fixed value.
		if (VersionInfo.version.compareTo(
				"[MAJORVERSION].[MINORVERSION].[BUILDNUMBER].0") == 0) {
			VersionInfo.version = "2.7.0.0";
		}

		return VersionInfo.version;

	}

}
