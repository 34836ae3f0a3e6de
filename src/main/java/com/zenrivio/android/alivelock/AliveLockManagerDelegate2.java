/*
 * Forwards AliveLockManager calls to the service registered as "mfe.alivelock". When none is
 * found, acquire returns a DummyAliveLock and isHeld returns false. The first successful lookup is
 * cached in a static field shared by every instance, so later constructions skip ServiceManager2.
 */
package com.zenrivio.android.alivelock;

import android.content.Context;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.framework.ServiceManager2;

public 
final class AliveLockManagerDelegate2
	implements AliveLockManager
{
	private static volatile AliveLockManager cachedDelegate = null;
	
	private AliveLockManager delegate;
	
	public AliveLockManagerDelegate2(Context ctx){
		delegate = cachedDelegate;
		if(delegate == null){
			delegate = (AliveLockManager)ServiceManager2
					.getInstance(ctx)
					.findService("mfe.alivelock");
			// A failed lookup is not cached, so each new delegate retries it.
			if(delegate != null){
				cachedDelegate = delegate;
			}else{
				DebugLog2.info("AliveLockManagerDelegate", "Implementation not found.");
			}
		}
	}

	@Override
	public final AliveLock acquire(String tag) {
		if(delegate != null){
			return delegate.acquire(tag);
		}
		DebugLog2.info("AliveLockManagerDelegate", "acquireAliveLock() returning dummy lock.");
		return new DummyAliveLock();
	}

	@Override
	public boolean isHeld() {
		if(delegate != null){
			return delegate.isHeld();
		}
		DebugLog2.info("AliveLockManagerDelegate", "isHeldAliveLock() returning false.");
		return false;
	}

}
