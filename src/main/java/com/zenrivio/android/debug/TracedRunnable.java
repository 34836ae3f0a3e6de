/*
 * Runnable carrying a TaskTrace identity, so traceable executors and handlers time it.
 */
package com.zenrivio.android.debug;

public abstract class TracedRunnable extends TaskTrace implements Runnable {

	public TracedRunnable(String component, String tag) {
		super(component, tag);
	}

}
