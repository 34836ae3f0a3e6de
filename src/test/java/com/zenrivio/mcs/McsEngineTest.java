package com.zenrivio.mcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.zenrivio.mcs.android.AndroidDevicePropertyProvider;
import com.zenrivio.mcs.android.McsScan;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.servers.mcs.PatternServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class McsEngineTest {
    static {
        System.setProperty("com.zenrivio.mcs.jniname", "mcsstub");
    }

    private static final String MARKER = "X5O-TEST-SIGNATURE-42";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AndroidDevicePropertyProvider engine;

    @Before
    public void openEngine() throws Exception {
        File dataDir = tmp.newFolder("mcs");
        engine = new AndroidDevicePropertyProvider(null,
                new McsParameter[] { new McsParameter(1, dataDir.getPath()) }, new McsProperty.Set());
    }

    @After
    public void closeEngine() throws Exception {
        engine.close();
    }

    private static String hex(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.US_ASCII)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String dat(String scanner, String version, String name) {
        return "MCSDAT " + scanner + " " + version + "\n" + name + "\tA\t6\t" + hex(MARKER) + "\n";
    }

    private File file(String name, String content) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.US_ASCII));
        return f;
    }

    private McsUpdate.UpdateResult2 update(McsUpdate.UpdateListener listener, McsParameter... params) throws Exception {
        McsUpdate updater = new McsUpdate(engine, null, listener);
        try {
            return updater.exec(params);
        } finally {
            McsUpdate.McsUpdateClose(updater.handle);
        }
    }

    /** Collects the completions of one scan session. */
    private static final class Collector implements McsScanBase.ScanListener {
        final Map<Object, McsScanBase.Result> results = new ConcurrentHashMap<>();
        final CountDownLatch done;

        Collector(int tasks) {
            done = new CountDownLatch(tasks);
        }

        @Override
        public int scanning(McsScanBase.Task task, int result, String path) {
            return 0;
        }

        @Override
        public void completed(McsScanBase.Task task, McsScanBase.Result result) {
            results.put(task.userData, result);
            done.countDown();
        }

        @Override
        public void reportCleanData(byte[] data) {
        }
    }

    @Test
    public void updateFromFileThenScanFindsTheSignatureOnlyInTheInfectedFile() throws Exception {
        File seed = file("seed.dat", dat("uv", "1042", "Trojan/Test"));
        McsUpdate.UpdateResult2 res = update(null, new McsParameter(7, seed.getPath()));
        assertEquals(1, res.results.length);
        assertEquals("0", res.results[0].name);
        assertEquals("1042", res.results[0].version);
        assertEquals(0, res.results[0].scanTime);
        assertEquals("1042", McsBase.McsGetInfo(engine.handle).scanners[2].version);

        File infected = file("infected.bin", "header " + MARKER + " trailer");
        File clean = file("clean.txt", "nothing to see here");
        Collector collector = new Collector(2);
        McsScan scan = new McsScan(engine, null, new McsProperty.Set("7", new McsProperty(1)), collector);
        scan.addTasks(new McsScanBase.Task[] {
                new McsScan.FileScanTask(scan, infected.getPath(), null, null, "infected"),
                new McsScan.FileScanTask(scan, clean.getPath(), null, null, "clean"),
        });
        assertTrue(collector.done.await(10, TimeUnit.SECONDS));
        scan.close();

        McsScanBase.Detection[] found = collector.results.get("infected").detections;
        assertEquals(1, found.length);
        assertEquals("Trojan/Test", found[0].name);
        assertEquals("A", found[0].path);
        assertEquals(2, found[0].category);
        assertEquals(6, found[0].start);
        assertNull(collector.results.get("clean").detections);
    }

    @Test
    public void cloudOnlyScannerSetUsesNoLocalSignatures() throws Exception {
        update(null, new McsParameter(7, file("seed.dat", dat("ml", "7", "Adware/Test")).getPath()));
        byte[] data = ("x" + MARKER).getBytes(StandardCharsets.US_ASCII);
        Collector collector = new Collector(2);
        McsScan scan = new McsScan(engine, null, null, collector);
        scan.addTasks(new McsScanBase.Task[] {
                new McsScanBase.BufferScanTask(scan, data, new McsParameter[] { new McsParameter(22, 4) }, null, "cloud"),
                new McsScanBase.BufferScanTask(scan, data, new McsParameter[] { new McsParameter(22, 1) }, null, "local"),
        });
        assertTrue(collector.done.await(10, TimeUnit.SECONDS));
        scan.close();
        assertNull(collector.results.get("cloud").detections);
        assertEquals(3, collector.results.get("local").detections[0].category);
    }

    @Test
    public void fileTaskAnswersTheHashPropertyFromItsOwnFile() throws Exception {
        File f = file("app.apk", "apk bytes");
        McsScan scan = new McsScan(engine, null, null, new Collector(0));
        McsScan.AppScanTask task = new McsScan.AppScanTask(scan, f.getPath(), null, null, null);
        McsProperty hash = task.getProperty("5012", 0);
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(f.toPath())),
                hash.getBinary().array());
        assertEquals(f.length(), task.getProperty("5000", 0).getInt());
        task.release();
        try {
            task.getProperty("5012", 0);
            fail("released task answered");
        } catch (McsException e) {
            assertEquals(4, e.mError);
        }
        scan.close();
    }

    @Test
    public void engineAsksThePropertyProviderForUnknownProperties() throws Exception {
        assertEquals("android", McsBase.McsGetProperty(engine.handle, "PLATFORM_TYPE", 1).getString());
        assertNull(McsBase.McsGetProperty(engine.handle, "7000", 0));
        engine.setProperty("2", new McsProperty("PEG-1"));
        assertEquals("PEG-1", McsBase.McsGetProperty(engine.handle, "2", 1).getString());
    }

    @Test
    public void updateFromServersInstallsGoodDataAndKeepsOldDataOnBadOrMissingFiles() throws Exception {
        update(null, new McsParameter(7, file("seed.dat", dat("uv", "100", "Old/Test")).getPath()));
        try (PatternServer server = new PatternServer(tmp.newFolder("published").toPath()).start()) {
            server.publish("uv.dat", dat("uv", "101", "New/Test"));
            server.publish("ml.dat", "not a signature file");
            McsUpdate.UpdateResult2 res = update(null,
                    new McsParameter(9, server.url("uv.dat")), new McsParameter(10, server.url("ml.dat")));
            assertEquals("100", res.results[0].name);
            assertEquals("101", res.results[0].version);
            assertEquals(0, res.results[0].scanTime);
            assertEquals(3, res.results[1].scanTime);
            assertEquals("", res.results[1].version);

            res = update(null, new McsParameter(9, server.url("missing.dat")));
            assertEquals(2, res.results[0].scanTime);
        }
        McsInfo info = McsBase.McsGetInfo(engine.handle);
        assertEquals("101", info.scanners[2].version);
        assertEquals("0", info.scanners[3].version);
    }

    @Test
    public void updateRejectsParameterEightAndStopsWhenTheListenerCancels() throws Exception {
        File seed = file("seed.dat", dat("uv", "5", "T"));
        try {
            update(null, new McsParameter(8, "http://127.0.0.1/"));
            fail("parameter 8 accepted");
        } catch (McsException e) {
            assertEquals(2, e.mError);
        }
        try {
            update(status -> false, new McsParameter(7, seed.getPath()));
            fail("cancel ignored");
        } catch (McsException e) {
            assertEquals(5, e.mError);
        }
        assertEquals("0", McsBase.McsGetInfo(engine.handle).scanners[2].version);
    }

    @Test
    public void closedEngineAndScanRejectFurtherCalls() throws Exception {
        McsScan scan = new McsScan(engine, null, null, new Collector(0));
        scan.close();
        try {
            scan.close();
            fail("second close accepted");
        } catch (McsException e) {
            assertEquals(4, e.mError);
        }
        File f = file("a.txt", "a");
        try {
            new McsScan.FileScanTask(scan, f.getPath(), null, null, null);
            fail("task on a closed scan");
        } catch (McsException e) {
            assertEquals(4, e.mError);
        }
        assertFalse(engine.handle == 0);
    }
}
