/*
 * A parcelable handle for one held alive lock. The repository stub names its entry in the manager,
 * and the tag labels both the lock and any wake lock made for it. Each operation looks up the
 * alive-lock manager in the framework for the given context and forwards itself there. All state
 * therefore lives in the manager, and the handle only carries identity.
 */
package com.zenrivio.stp.alivelock;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenrivio.stp.framework.Delegable;
import com.zenrivio.stp.framework.Framework;
import com.zenrivio.utils.RuntimeRepository;

/**
 * Represents an AliveLock handed out by the AliveLock manager.
 */
final class AliveLockImpl implements AliveLock {

    public final RuntimeRepository.Stub stub;

    public final String tag;

    AliveLockImpl(final RuntimeRepository.Stub stub, final String tag) {
        super();

        this.stub = stub;
        this.tag = tag;
    }

    private AliveLockImpl(final Parcel source) {
        // Reads fields in the same order writeToParcel writes them, stub then tag; changing one
        // side without the other misreads the parcel.
        stub = RuntimeRepository.Stub.CREATOR.createFromParcel(source);
        tag = source.readString();

    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void release(final Context ctx) {
        final AliveLockManagerImpl manager = getAliveLockManager(ctx);
        // Without a registered manager of this concrete class, the call silently does nothing; the
        // same holds for the wake-lock methods below.
        if (null != manager) {
            manager.releaseAliveLock(this);
        }
    }

    @Override
    public final void acquireWakeLock(final Context ctx, final int levelAndFlags) {
        final AliveLockManagerImpl manager = getAliveLockManager(ctx);
        if (null != manager) {
            manager.attachWakeLockToAliveLock(this, levelAndFlags);
        }
    }

    @Override
    public final void acquireWakeLock(final Context ctx, final int levelAndFlags,
            final long timeout) {
        final AliveLockManagerImpl manager = getAliveLockManager(ctx);
        if (null != manager) {
            manager.attachWakeLockToAliveLock(this, levelAndFlags, timeout);
        }
    }

    @Override
    public final void releaseWakeLock(final Context ctx) {
        final AliveLockManagerImpl manager = getAliveLockManager(ctx);
        if (null != manager) {
            manager.detachWakeLockFromAliveLock(this);
        }
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        stub.writeToParcel(dest, flags);
        dest.writeString(tag);
    }

    @Override
    public final String toString() {
        return "AliveLockImpl" + " { stub = " + stub + ", tag = " + tag + " }";
    }

    static final AliveLockManagerImpl getAliveLockManager(final Context ctx) {
        final Delegable delegable = Framework.getInstance(ctx).getService(
                AliveLockManager.NAME);
        // instanceof also rejects null, so a missing service and a service of another class both
        // give null.
        if (!(delegable instanceof AliveLockManagerImpl)) {
            return null;
        }

        return (AliveLockManagerImpl) delegable;
    }

    /**
     * Required by the Parcelable contract so that a parceled handle can be rebuilt with the same
     * stub and tag.
     */
    public static final Parcelable.Creator<AliveLockImpl> CREATOR = new Parcelable.Creator<AliveLockImpl>() {
        @Override
        public AliveLockImpl createFromParcel(final Parcel source) {
            return new AliveLockImpl(source);
        }

        @Override
        public AliveLockImpl[] newArray(final int size) {
            return new AliveLockImpl[size];
        }
    };

}
