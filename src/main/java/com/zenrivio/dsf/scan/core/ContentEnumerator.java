package com.zenrivio.dsf.scan.core;

/**
 * Enumerates objects to scan: call open, loop on hasNext/next, then close; reset starts over.
 */
public interface ContentEnumerator {
	/**
	 * @return the name of the enumerator
	 */
	public String getName2();

	/**
	 * @return the relative weight of this enumerator against others.
	 */
	public float getWeight();

	/**
	 * @return the displayed name to reflect what is exactly scanned
	 */
	public String getDisplayName();

	/**
	 * preparing scanning
	 */
	public void open();

	/**
	 * finishing scanning
	 */
	public void close();

	/**
	 * reset to the beginning of the objects to be scanned.
	 */
	public void reset();
	/**
	 * @return true if there is more things to be scanned, false otherwise.
	 */
	public boolean hasNext();

	/**
	 * @return the next scan object, or null if no more to be scanned.
	 */
	public ScanObj next();
}
