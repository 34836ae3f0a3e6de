package com.zenrivio.utils;

/**
 * Change Listener
 * <p>Interfaces representing a listener to changes
 */
public interface ChangeListener {
	
	/**
	 * Called when an observed change is notified
	 */
	void onChange();

}
