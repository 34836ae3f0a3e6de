package com.zenrivio.csp.internal.base;

import android.content.Context;

import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.setup.DeviceUtils2;
import com.zenrivio.csp.internal.base.concurrent.WorkerPool;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * CSP initializer used to initialize CSP Core
 */
public class CoreInitializer
{
	static final String TAG = "f";
	Context   context;
	private ReentrantLock lock;
	AtomicBoolean initialized;

	private static volatile CoreInitializer instance = null;
	
	private CoreInitializer(Context context)
	{
		lock        = new ReentrantLock(true);
		initialized = new AtomicBoolean(false);
		this.context = context.getApplicationContext();
	}
	
	/**
	 * Provides singleton instance of CoreInitializer class. Creates new instance, if does not exist already..
	 * @param ctx
	 * @return CoreInitializer
	 */
	public static CoreInitializer getInstance(Context ctx)
	{
		if(instance == null)
		{
			synchronized (CoreInitializer.class){
				if(instance == null){
					instance =  new CoreInitializer(ctx);
				}
			}
		}
		return instance;
	}
	
	/**
	 * This method is responsible to bridge the CSP initialization call with actual core initialization
	 * @return boolean
	 */
	public final boolean initialize() {
		// A fair lock serialises callers; only the first successful call runs core setup, and
		// later calls return the cached result.
		lock.lock();
		boolean rv = false;
		try {
			if (!initialized.get()) {
				rv = initializeCore();
				// A failed setup leaves the flag false, so the next call retries initializeCore.
				initialized.set(rv);
			} else {
				rv = initialized.get();
			}
		} catch (Exception e) {
			Tracer2.error(TAG, e.getMessage());
			// On exception the previous state is returned, false unless an earlier call succeeded.
			rv = initialized.get();		
		}
		finally {
			lock.unlock();
		}		
		return rv;
		
	}
	
	private synchronized boolean initializeCore() {
		Tracer2.debug(TAG,"InitializeCore()");
		boolean rv = false;
		rv = com.zenrivio.csp.internal.base.setup.CoreInitializer.initialize(context);
			
		Tracer2.info(TAG,"core initialized. status=" + rv);
		
		Tracer2.info(TAG,"Perform silent enrollment beginning");
		// Enrollment is submitted even when bootstrap returned false; it runs in the background
		// and does not affect the returned status.
		WorkerPool.submitTask(new Runnable() {							
			@Override
			public void run() {
				Tracer2.info(TAG,"Perform Silent Enrollment");
				CspManager.getInstance(context);
				CspManager.sendEnrollment(DeviceUtils2.getNetworkDetails(context));
			}
		});
		return rv;
	}
}
