package com.zenrivio.csp.core.version;

/**
 * Contains the version information of the module.
 *
 */
public final class VersionInfo {
	/**
	 * Module version.
	 */
	public static String version = "3.1.351.0";

	/**
	 * Module name.
	 */
	public static String moduleName = "CORE_MODULE";
}
