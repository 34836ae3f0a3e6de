package com.zenrivio.mcs.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class McsEnvTest {

    @Test
    public void dataDirWithoutFsdbMarkerIsEmptiedButKept() throws Exception {
        Field cache = McsEnv.class.getDeclaredField("cachedDataDir");
        cache.setAccessible(true);
        Object kept = cache.get(null);
        cache.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        File mcs = new File(app.getApplicationInfo().dataDir, "mcs");
        File stale = new File(mcs, "old/stale.dat");
        assertTrue(stale.getParentFile().mkdirs() || stale.getParentFile().isDirectory());
        assertTrue(stale.createNewFile());

        String dir = McsEnv.getDataDir(app);

        assertEquals(mcs.getPath() + File.separator, dir);
        assertFalse(stale.exists());
        assertFalse(stale.getParentFile().exists());
        assertTrue(mcs.isDirectory());
        cache.set(null, kept);
    }
}
