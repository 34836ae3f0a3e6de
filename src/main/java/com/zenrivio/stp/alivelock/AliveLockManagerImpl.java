/*
 * Tracks held alive locks as entries in a private runtime repository, one per acquired lock, whose
 * value is either null or the wake lock attached to that lock. AliveLockImpl handles route their
 * release and wake-lock calls back here through their stub, so isHeldAliveLock stays true until
 * every lock is released. Attaching a new wake lock replaces and releases the previous one, and
 * detaching stores null through the same path.
 */
package com.zenrivio.stp.alivelock;

import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Pair;

import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.GenericDelegable;
import com.zenrivio.utils.RuntimeRepository;
import com.zenrivio.utils.RuntimeRepository.Stub;

/**
 * AliveLock manager.
 */
public class AliveLockManagerImpl extends GenericDelegable implements AliveLockManager {

    private final static String TAG = "AliveLockManagerImpl";

    private final RuntimeRepository mLocks;

    public AliveLockManagerImpl(final Context context) {
        super(context);

        mLocks = RuntimeRepository.newPrivateRepository("AliveLockManagerImpl");
    }

    @Override
    public String getName() {
        return AliveLockManager.NAME;
    }

    @Override
    public AliveLock acquireAliveLock(final String tag) {
        checkNonNull(tag);

        // Each lock starts as an entry with no wake lock; the returned stub identifies that entry
        // in every later call.
        final Stub stub = mLocks.add(null);
        final AliveLockImpl result = new AliveLockImpl(stub, tag);

        Tracer.d(TAG, "Acquired alive lock: " + result);

        return result;
    }

    @Override
    public boolean isHeldAliveLock() {
        // Counts entries, not wake locks, so a lock with no wake lock attached still counts as
        // held.
        return mLocks.size() > 0;
    }

    void releaseAliveLock(final AliveLockImpl aliveLock) {
        // Removing the entry also frees any wake lock attached to it, so releasing the alive lock
        // alone is enough.
        final WakeLock wakeLock = (WakeLock) mLocks.remove(aliveLock.stub);
        if (null != wakeLock) {
            wakeLock.release();
        }

        Tracer.d(TAG, "Release alive lock: " + aliveLock);
    }

    void attachWakeLockToAliveLock(final AliveLockImpl aliveLock, final int levelAndFlags) {
        final PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);

        WakeLock publicWakeLock = null;
        if (null != pm) {
            publicWakeLock = pm.newWakeLock(levelAndFlags, aliveLock.tag);
            // Not reference counted, so the single release() made on replace, detach or alive-lock
            // release frees it.
            publicWakeLock.setReferenceCounted(false);
            publicWakeLock.acquire();
        }

        // When no PowerManager is available, null is stored, which acts like a detach.
        attachWakeLockToAliveLock(aliveLock, publicWakeLock);
    }

    void attachWakeLockToAliveLock(final AliveLockImpl aliveLock, final int levelAndFlags,
            final long timeout) {
        final PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);

        WakeLock publicWakeLock = null;
        if (null != pm) {
            publicWakeLock = pm.newWakeLock(levelAndFlags, aliveLock.tag);
            publicWakeLock.setReferenceCounted(false);
            publicWakeLock.acquire(timeout);
        }

        attachWakeLockToAliveLock(aliveLock, publicWakeLock);
    }

    void detachWakeLockFromAliveLock(final AliveLockImpl aliveLock) {
        attachWakeLockToAliveLock(aliveLock, null);
    }

    private void attachWakeLockToAliveLock(final AliveLockImpl aliveLock,
            final WakeLock publicWakeLock) {
        // When the stub is known, the previous wake lock is released; otherwise the new one is.
        final Pair<Boolean, Object> exchanged = mLocks.set(aliveLock.stub, publicWakeLock);
        final boolean valueIsNull = exchanged.first;
        final WakeLock oldValue = (WakeLock) (valueIsNull ? exchanged.second : publicWakeLock);

        if (null != oldValue) {
            oldValue.release();
        }
    }

}
