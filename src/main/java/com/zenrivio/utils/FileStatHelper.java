package com.zenrivio.utils;

/**
 * Miscellaneous utility functions relating to FileStat
 *
 */
public final class FileStatHelper {

	/**
	 * Resolve FileStat of the specified path
	 * 
	 * @param pathname whose FileStat to be determined
	 * @return FileStat of the specified path
	 */
	public final static FileStat getFileStat(String pathname) {
		try {
			return JniHelper.getFileStat(pathname);
		} catch(Throwable tr) {
			return new FileStat();
		}
	}
	
	/**
	 * Find out where the specified pathname, a symbolic link, points to
	 * 
	 * @param pathname where the symbolic link located
	 * @return where the symbolic link points to, or empty string if it 
	 * cannot be resolved
	 */
	public final static String getSymLinkTarget(String pathname) {
		// Never throws. A native failure yields an empty string.
		try {
			return JniHelper.resolveSymLink(pathname);
		} catch (Throwable tr) {
			return "";
		}
	}
}
