package com.zenrivio.stp.util;

/**
 * Optional feature that may not be usable on every device.
 */
public interface Utility {
	/**
	 * Check if utility class is available
	 * @return true if available, otherwise false
	 */
	public boolean isAvailable();
}
