package com.zenrivio.schedule;

import android.content.Context;

import com.zenrivio.android.storage.Storage2;
import com.zenrivio.android.storage.StorageManagerDelegate2;

/**
 * This class stored some settings for schedule module.
 */
final class ScheduleSettings {

    /**
     * Saves the info of the time base into the settings storage.
     */
    public final static void saveTimeBase(final Context context, final long bootTime, final int timezoneOffset) {
        // Same storage and keys that ScheduleManager2.initialize reads at start-up.
        Storage2 storage = (Storage2) new StorageManagerDelegate2(context).getStorage("schedule.settings");
        Storage2.Transaction tx = storage.transaction();
        tx.putLong("boot_time", bootTime);
        tx.putInt("timezone_offset", timezoneOffset);
        // Both values commit in one transaction, so a reader never sees a boot time without its
        // timezone offset.
        tx.commit();
    }
}
