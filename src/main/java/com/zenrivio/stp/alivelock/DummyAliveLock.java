/*
 * Stands in for a real alive lock when the alive-lock service is absent. Every lock and wake-lock
 * call is a no-op, nothing is written to a parcel, and the creator reads nothing back, building a
 * fresh empty instance.
 */
package com.zenrivio.stp.alivelock;

import android.content.Context;
import android.os.Parcel;

/**
 * A dummy, AliveLock in case AliveLockManager is unavailable.
 */
final class DummyAliveLock implements AliveLock {

    public DummyAliveLock() {
        super();
    }

    public final int describeContents() {
        return 0;
    }

    public final void release(final Context ctx) {
        // do nothing
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        // do nothing
    }

    @Override
    public final void acquireWakeLock(final Context ctx, final int levelAndFlags) {
        // do nothing
    }

    @Override
    public final void acquireWakeLock(final Context ctx, final int levelAndFlags,
            final long timeout) {
        // do nothing
    }

    @Override
    public final void releaseWakeLock(final Context ctx) {
        // do nothing

    }
    
    /**
     * Because writeToParcel writes nothing, createFromParcel must consume nothing either, or it
     * would misalign whatever follows in the same parcel.
     */
    public static final Creator<DummyAliveLock> CREATOR = new Creator<DummyAliveLock>() {

        @Override
        public DummyAliveLock createFromParcel(final Parcel source) {
            return new DummyAliveLock();
        }

        @Override
        public DummyAliveLock[] newArray(final int size) {
            return new DummyAliveLock[size];
        }
    };

}
