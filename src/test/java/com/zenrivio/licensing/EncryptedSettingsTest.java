package com.zenrivio.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenrivio.stp.util.DeviceIdUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptedSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void forgetKey() {
        PrefsEncryptor.getInstance().secretKey = null;
    }

    private SharedPreferences raw() {
        return context.getSharedPreferences("", Context.MODE_PRIVATE);
    }

    @Test
    public void eulaStateIsKeptEncryptedWithTheDeviceKey() {
        PrefsEncryptor.getInstance().secretKey =
                DeviceIdUtils.getKeyUsingDeviceId("base", DeviceIdUtils.getDeviceIdFromPhone(context));
        final EulaSettings settings = new EulaSettings(context, PrefsEncryptor.getInstance());

        settings.transaction().putBoolean("eula_accepted", true).putLong("eula_accepted_utc_time", 1234567L).commit();

        assertTrue(settings.getBoolean("eula_accepted", false));
        assertEquals(1234567L, settings.getLong("eula_accepted_utc_time", 0));
        final String stored = raw().getString("eula_accepted_utc_time", null);
        assertNotEquals("1234567", stored);
        assertFalse(stored.contains("1234567"));
    }

    @Test
    public void withoutTheKeyNothingIsWrittenAndReadsGiveTheDefault() {
        final EulaSettings settings = new EulaSettings(context, PrefsEncryptor.getInstance());
        settings.transaction().putBoolean("eula_accepted", true).commit();
        assertFalse(raw().contains("eula_accepted"));

        PrefsEncryptor.getInstance().secretKey = DeviceIdUtils.getKeyUsingDeviceId("base", "device-1");
        settings.transaction().putBoolean("eula_accepted", true).commit();
        PrefsEncryptor.getInstance().secretKey = DeviceIdUtils.getKeyUsingDeviceId("base", "device-2");
        assertFalse(settings.getBoolean("eula_accepted", false));
    }
}
