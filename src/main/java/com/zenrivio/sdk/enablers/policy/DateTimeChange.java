package com.zenrivio.sdk.enablers.policy;

import android.content.Context;

import com.zenrivio.stp.concurrent.SnapshotArrayList;
import com.zenrivio.stp.concurrent.SnapshotList;

import java.util.Iterator;

/**
 * Holds observers in a snapshot list so notification iterates a fixed copy while others register
 * concurrently.
 */
public final class DateTimeChange {

    private final SnapshotList<DateTimeChangeObserver> mDateTimeChangeObservers =
            new SnapshotArrayList<DateTimeChangeObserver>();

    /**
     * Volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile DateTimeChange sInstance;

    /**
     * Get the DateTimeChange singleton instance
     * 
     * @param context
     * @return The singleton instance
     */
    public static DateTimeChange getInstance(final Context context) {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        if (sInstance == null) {
            synchronized (DateTimeChange.class) {
                if (sInstance == null) {
                    sInstance = new DateTimeChange(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Interface to get callback
     */
    public static interface DateTimeChangeObserver {
        /**
         * Fired when the system date or time has changed
         */
        public void onDateTimeChanged();
    }

    /**
     * Constructor
     * 
     * @param context
     */
    public DateTimeChange(final Context context) {
        // The returned context is not stored, so the instance keeps no reference to it.
        context.getApplicationContext();
    }

    /**
     * To set the system date and time set notification.
     */
    public final void dateTimeChanged() {
        // Iterates a snapshot, so an observer added during notification is not called in this
        // round.
        final Iterator<DateTimeChangeObserver> it =
                mDateTimeChangeObservers
                        .getSnapshot().iterator();
        while (it.hasNext()) {
            it.next().onDateTimeChanged();
        }
    }

    /**
     * @param client
     *            Client is expected to implement this interface to receive
     *            result
     */
    public final void registerInitializationObserver(
            final DateTimeChangeObserver client) {
        // Duplicates are not filtered, so registering the same observer twice calls it twice.
        // There is no way to remove an observer.
        mDateTimeChangeObservers.add(client);
    }
}
