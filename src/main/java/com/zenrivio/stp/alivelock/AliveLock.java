package com.zenrivio.stp.alivelock;

import android.content.Context;
import android.os.Parcelable;

/**
 * An AliveLock is the keep-alive handle for framework components.
 * <p>
 * It is also a handy way of requesting a wake-lock. When the AliveLock is released, the
 * wake-lock held by the AliveLock will also be released.
 */
public interface AliveLock extends Parcelable {

    /**
     * Release the AliveLock and the wake-lock hold by the lock if acquired.
     */
    void release(final Context ctx);

    /**
     * Ties a wake lock to this AliveLock; releasing the AliveLock also releases it.
     */
    void acquireWakeLock(final Context ctx, final int levelAndFlags);

    /**
     * Same as above, but the wake lock times out after the given milliseconds.
     */
    void acquireWakeLock(final Context ctx, final int levelAndFlags, final long timeout);

    /**
     * Releases only the attached wake lock; the AliveLock itself stays held.
     */
    void releaseWakeLock(final Context ctx);

}
