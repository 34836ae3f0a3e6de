package com.zenrivio.android.alivelock;

import android.content.Context;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.framework.GenericDelegable2;
import com.zenrivio.utils.RuntimeRepository;

/**
 * An implementation of AliveLockManager which keeps acquired alive locks
 * in a runtime repository and starts AliveService when a lock is acquired.
 *
 */
public
final class AliveLockManagerImpl2
	extends GenericDelegable2
	implements AliveLockManager
{	
	final static String TAG = "AliveLockManagerImpl";
	
	/**
	 * storage of runtime alive locks which acquired by clients.
	 */
	final RuntimeRepository repository = 
			RuntimeRepository.create(TAG);
	
	public AliveLockManagerImpl2(Context context) {
		super(context);
	}

	@Override
	public final AliveLock acquire(String tag) {
		// Adding a stub makes isHeld() true before the service starts, so the service's onCreate
		// check sees the lock.
		final RuntimeRepository.Stub stub = repository.add2(null);
		
		AliveService.start(getContext());
		
		
		final AliveLockImpl lock = new AliveLockImpl(stub, tag);
		if(DebugLog2.isLoggable(TAG, Log.DEBUG)) {
			DebugLog2.verbose(TAG, "Acquired alive lock: " + lock);
		}
		
		return lock;
	}

	@Override
	public final boolean isHeld() {
		// Held means at least one stub remains in the repository; each release removes its own
		// stub.
		return repository.size() > 0;
	}

	@Override
	public final String getName() {
		return "mfe.alivelock";
	}

}
