/*
 * Implements an alive lock as a parcelable handle made of a repository stub and a tag, so it can
 * be written to a Parcel and rebuilt by CREATOR. Both acquire and release look up the manager
 * registered as "mfe.alivelock" at call time. acquire stores a 10-second wake lock in that
 * manager's repository under the stub. release removes that entry, stops AliveService once nothing
 * is held, and releases the wake lock. If no such manager is found, both calls do nothing.
 */
package com.zenrivio.android.alivelock;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.Pair;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.debug.TraceableWakeLock;
import com.zenrivio.android.framework.FrameworkModule;
import com.zenrivio.android.framework.ServiceManager2;
import com.zenrivio.utils.RuntimeRepository;

final 
class AliveLockImpl
	implements AliveLock 
{
	
	public static final Parcelable.Creator<AliveLockImpl> CREATOR = new Parcelable.Creator<AliveLockImpl>() {
		
		public final AliveLockImpl createFromParcel(Parcel source) {
			return new AliveLockImpl(source);
		}
		
		public final AliveLockImpl[] newArray(int size) {
			return new AliveLockImpl[size];
		}
		
	};

	final RuntimeRepository.Stub stub;
	
	final String tag;
	
	public AliveLockImpl(RuntimeRepository.Stub stub, String tag) {
		this.stub = stub;
		this.tag = tag;
	}
	
	/**
	 * Reads the stub first and the tag second, the same order writeToParcel writes them; changing
	 * either side alone corrupts the rebuilt lock.
	 */
	private AliveLockImpl(Parcel source) {
		this.stub = RuntimeRepository.Stub.CREATOR.createFromParcel(source);
		this.tag = source.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		stub.writeToParcel(dest, flags);
		dest.writeString(tag);
	}

	@Override
	public final void acquire(Context context) {
		final AliveLockManagerImpl2 manager = getManager(context);
		if(manager != null) {
			// A fresh wake lock per call; reference counting is off, so a single release frees it
			// however often acquire2 ran.
			final TraceableWakeLock lock = new TraceableWakeLock(
					manager.getContext(), "base", tag);
			lock.disableReferenceCounting();
			// The 10000 ms timeout bounds how long the wake lock can stay held if release is never
			// reached.
			lock.acquire2(10000L);
			
			final Pair<Boolean, TraceableWakeLock> state = 
					manager.repository.set2(stub, lock);
			
			// When state.first is true, the lock returned in state.second is released; otherwise
			// the lock just created is released. A null result is skipped.
			final TraceableWakeLock instance = 
					state.first ? state.second : lock ;
			if(instance != null) {
				instance.release();
			}
		}
	}

	@Override
	public final void release(Context context) {
		final AliveLockManagerImpl2 manager = getManager(context);
		if(manager != null) {
			final TraceableWakeLock lock = 
					(TraceableWakeLock)manager.repository.remove2(stub);
			// Checked after remove2, so isHeld reflects this release; removing the last entry
			// brings the repository size to zero and stops the service.
			if(!manager.isHeld()) {
				AliveService.stop(manager.getContext());
			}
			
			if(lock != null) {
				lock.release();
			}
			
			if(DebugLog2.isLoggable(
					AliveLockManagerImpl2.TAG, Log.DEBUG)) {
				DebugLog2.verbose(AliveLockManagerImpl2.TAG, 
						"Release alive lock: " + this);
			}
		}
	}
	
	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("AliveLockImpl { ");
		sb.append("stub = ").append(stub).append(", ");
		sb.append("tag = ").append(tag);
		sb.append(" }");
		return sb.toString();
	}

	/**
	 * Returns null when the service is missing or of another type, which turns acquire and release
	 * into no-ops.
	 */
	private static AliveLockManagerImpl2 getManager(Context context){
		final FrameworkModule module = ServiceManager2
				.getInstance(context)
				.findService("mfe.alivelock");
		if(module != null && module instanceof AliveLockManagerImpl2) {
			return (AliveLockManagerImpl2)module;
		}
		return null;
	}
	
}
