package com.zenrivio.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import com.zenrivio.android.framework.ServiceManager2;
import com.zenrivio.android.storage.Storage2;
import com.zenrivio.android.storage.StorageManagerDelegate2;
import com.zenrivio.android.storage.StorageManagerImpl2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduleStorageTest {

    @Test
    public void scheduleTimeBaseIsStoredInTheNamedStorage() {
        final Context context = RuntimeEnvironment.getApplication();
        ServiceManager2.getInstance(context).addItem(new StorageManagerImpl2(context));

        ScheduleSettings.saveTimeBase(context, 123456789L, -540);

        final StorageManagerDelegate2 storages = new StorageManagerDelegate2(context);
        final Storage2 settings = storages.getStorage("schedule.settings");
        assertSame(settings, storages.getStorage("schedule.settings"));
        assertEquals(123456789L, settings.getLong("boot_time", 0));
        assertEquals(-540, settings.getInt("timezone_offset", 0));
        assertFalse(storages.getStorage("other").contains("boot_time"));
    }
}
