package com.zenrivio.android.alivelock;

/**
 * Defines interface of AliveLock manager.
 * 
 */
public 
interface AliveLockManager
{
	/**
	 * Acquires an alive lock with the given tag. The returned lock
	 * should be released when it is no longer needed.
	 */
	AliveLock acquire(String tag);
	
	/**
	 * Checks if alive lock is acquired.
	 * @return <code>true</code> if alive lock is held,
	 * otherwise <code>false</code>.
	 */
	boolean isHeld();
	
}
