package com.zenrivio.android.alivelock;

import android.content.Context;
import android.os.Parcelable;

/**
 * Defines interface for alive lock. 
 *
 */
public 
interface AliveLock
	extends Parcelable
{
	
	/**
	 * Releases this alive lock.
	 */
	void release(Context context);
	
	/**
	 * Holds a timed wake lock on behalf of this alive lock.
	 */
	void acquire(Context context);
	
}
