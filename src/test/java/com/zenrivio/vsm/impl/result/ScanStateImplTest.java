package com.zenrivio.vsm.impl.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrivio.dsf.scan.core.ScanProgress;
import com.zenrivio.sdk.vsm.content.ArchivedFile;
import com.zenrivio.sdk.vsm.content.ScanApplication;
import com.zenrivio.sdk.vsm.content.ScanPath;
import com.zenrivio.sdk.vsm.content.ScanSource;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScanStateImplTest {

    private static ScanStateImpl stateOf(String type, String item, String subItem, String pkg, float percent, long elapsed) {
        ScanStateImpl state = new ScanStateImpl(null);
        state.fallbackInfo = new ScanProgress(null, type, item, subItem, pkg, percent, elapsed, false,
                12, 11, 1, 7, 4096, 2, 3, new HashMap<>(), new HashMap<>(), new HashMap<>(), new HashMap<>());
        return state;
    }

    @Test
    public void scanningItemFollowsTheContentTypeOfTheReport() {
        ScanSource app = stateOf("application", "base.apk", null, "com.example.app", 0.5f, 10).getScanningItem();
        assertEquals("com.example.app", ((ScanApplication) app).getPackageName());

        ScanSource inner = stateOf("file", "/sdcard/a.zip", "dir/b.dex", "", 0.5f, 10).getScanningItem();
        assertTrue(inner instanceof ArchivedFile);
        assertEquals("/sdcard/a.zip", ((ScanPath) ((ArchivedFile) inner).getOwner()).getPath());
        assertEquals("dir/b.dex", ((ArchivedFile) inner).getPath());

        ScanSource file = stateOf("file", "/sdcard/c.txt", null, "", 0.5f, 10).getScanningItem();
        assertEquals("/sdcard/c.txt", ((ScanPath) file).getPath());
    }

    @Test
    public void progressAndTimeAreKeptInRangeAndCountsComeFromTheReport() {
        assertEquals(0f, stateOf("file", "x", null, "", Float.NaN, 10).getProgress(), 0f);
        assertEquals(1f, stateOf("file", "x", null, "", 1.7f, 10).getProgress(), 0f);
        ScanStateImpl state = stateOf("file", "x", null, "", 0.25f, Long.MAX_VALUE);
        assertEquals(0.25f, state.getProgress(), 0f);
        assertEquals(0, state.getElapsedTime());
        assertEquals(7, state.getItemsScanned());
        assertEquals(4096, state.getSubItemsScanned());
    }
}
