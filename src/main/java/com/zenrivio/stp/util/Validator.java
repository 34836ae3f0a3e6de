package com.zenrivio.stp.util;

/**
 * Object that can check its own validity.
 */
public interface Validator {
	/**
	 * Validate an object
	 * @return true if valid, otherwise false
	 */
	public boolean validate();
}
