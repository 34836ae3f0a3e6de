package com.zenrivio.android.alivelock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Parcel;

import com.zenrivio.android.framework.ServiceManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliveLockTest {

    @Test
    public void lockIsHeldUntilEveryHolderReleases() {
        final Context context = RuntimeEnvironment.getApplication();
        ServiceManager2.getInstance(context).addItem(new AliveLockManagerImpl2(context));
        final AliveLockManagerDelegate2 manager = new AliveLockManagerDelegate2(context);

        final AliveLock scan = manager.acquire("scan");
        final AliveLock update = manager.acquire("update");
        assertTrue(manager.isHeld());

        scan.acquire(context);
        scan.release(context);
        assertTrue(manager.isHeld());

        // a lock sent through a parcel (as to the alive service) still releases its own entry
        final Parcel parcel = Parcel.obtain();
        update.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        final AliveLock copy = AliveLockImpl.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.release(context);
        assertFalse(manager.isHeld());

        // releasing again, or acquiring on a released lock, holds nothing
        update.release(context);
        scan.acquire(context);
        assertFalse(manager.isHeld());
    }
}
