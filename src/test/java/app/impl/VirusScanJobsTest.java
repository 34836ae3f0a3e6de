package app.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import app.core.RealtimeScanner;
import app.core.ScanController;
import app.core.ThreatController;
import app.core.TrustedPathStore;
import app.core.UpdateController;
import app.core.VirusScanManager;
import app.oas.scan.PackageScanner;
import app.scan.infection.LegacyInfectionMigrator;
import app.scan.config.ScanRequest;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ThreatAction;
import com.zenrivio.mcs.McsUpdate;
import com.zenrivio.mcs.engine.McsEngineInitializer;
import com.zenrivio.mcs.engine.McsEnv;
import com.zenrivio.mcs.engine.McsScanEngine;
import com.zenrivio.sdk.vsm.RealTimeScan;
import com.zenrivio.sdk.vsm.ScanObserver;
import com.zenrivio.sdk.vsm.content.ScanSource;
import com.zenrivio.sdk.vsm.manager.VSMThreatManager;
import com.zenrivio.vsm.impl.VirusScanImpl;
import com.zenrivio.vsm.impl.VsmComponent;
import com.zenrivio.vsm.impl.VsmPropertyStore;
import com.zenrivio.vsm.impl.manager.ThreatManagerImpl;
import com.zenrivio.vsm.impl.request.ScanRequestFactory;
import com.zenrivio.vsm.impl.result.DefaultVsmInit;
import com.zenrivio.vsm.impl.scan.VSMThreatImpl;
import com.zenrivio.vsm.sdk.receiver.PackageBroadcastReceiver;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.servers.mcs.PatternServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VirusScanJobsTest {
    static {
        System.setProperty("com.zenrivio.mcs.jniname", "mcsstub");
    }

    private static final String MARKER = "X5O-VIRUS-SCAN-JOB-TEST";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private VirusScanManager manager;

    @Before
    public void startSdk() {
        app = RuntimeEnvironment.getApplication();
        new File(McsEnv.getDataDir(app)).mkdirs();
        manager = VirusScanManager.getInstance(app);
        manager.initialize(new DefaultVsmInit(app));
        McsEngineInitializer.init();
        McsEnv.setClientConfig(app, new McsEnv.ClientConfig());
        manager.setEnabled(true);
    }

    private static String hex(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.US_ASCII)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static boolean await(CountDownLatch latch) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (latch.await(50, TimeUnit.MILLISECONDS)) {
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        return false;
    }

    private static final class BatchObserver implements ScanController.ScanObserver2 {
        final List<ScanResult2> found = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void onStart() {
        }

        @Override
        public void onBatch(int affected, List<ScanResult2> results) {
            found.addAll(results);
            done.countDown();
        }

        @Override
        public void onObjectScanned(ScanObj object, int contents) {
        }

        @Override
        public void onEvent(ScanResult2 result) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onComplete() {
        }
    }

    private void installRoguePackage() throws Exception {
        File apk = tmp.newFile("base.apk");
        Files.write(apk.toPath(), ("PK " + MARKER).getBytes(StandardCharsets.US_ASCII));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.rogue";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private McsUpdate.UpdateResult2 updateResult;

    private UpdateController.UpdateState2 update(PatternServer server) throws Exception {
        return update(server.url("uv.dat"), server.url("ml.dat"));
    }

    private UpdateController.UpdateState2 update(String uvUrl, String mlUrl) throws Exception {
        UpdateController updater = (UpdateController) manager.getManager(VirusScanManager.SDK_UPDATE_MANAGER_NAME);
        CountDownLatch done = new CountDownLatch(1);
        UpdateController.UpdateState2[] state = { null };
        updater.startUpdate(new UpdateController.UpdateRequest(0, uvUrl, mlUrl, "1",
                null, true, 30), new UpdateController.UpdateListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onTaskProgress(UpdateController.UpdateTask2 task, McsUpdate.UpdateResult2 result) {
                state[0] = task.getState();
                updateResult = result;
                done.countDown();
            }

            @Override
            public void onStatusChanged(McsUpdate.Status state) {
            }

            @Override
            public void onTaskChanged(UpdateController.UpdateTask2 task) {
            }
        });
        assertTrue(await(done));
        return state[0];
    }

    private void updatePatterns() throws Exception {
        File served = tmp.newFolder("served");
        try (PatternServer server = new PatternServer(served.toPath()).start()) {
            server.publish("uv.dat", "MCSDAT uv 2031\nTrojan/JobTest\tA\t6\t" + hex(MARKER) + "\n");
            server.publish("ml.dat", "MCSDAT ml 77\n");
            assertEquals(UpdateController.UpdateState2.Succeeded, update(server));
        }
    }

    @Test
    public void patternUpdateThenManualScanFindsTheTestThreat() throws Exception {
        updatePatterns();
        assertEquals("2031.77", McsScanEngine.getInstance().getVersionNumber());

        File dir = tmp.newFolder("download");
        Files.write(new File(dir, "infected.bin").toPath(), ("head " + MARKER + " tail").getBytes(StandardCharsets.US_ASCII));
        Files.write(new File(dir, "clean.txt").toPath(), "nothing here".getBytes(StandardCharsets.US_ASCII));

        ScanRequest request = new ScanRequest();
        request.fullScan = true;
        request.fileIndex = 4;
        request.addDirEntry(dir.getPath());
        ScanController.ScanRequest scanRequest = ScanRequestFactory.buildScanRequest(app, "DeviceScanManual", request,
                request.downloadOnly, source -> -1);
        ScanController scanner = (ScanController) manager.getManager(VirusScanManager.SDK_DEVICE_SCAN_MANAGER_NAME);
        BatchObserver observer = new BatchObserver();
        scanner.startScan(scanRequest, observer);
        List<ScanResult2> found = observer.found;
        CountDownLatch done = observer.done;
        assertTrue(await(done));

        assertEquals(1, found.size());
        assertTrue(found.get(0).obj.getPath().endsWith("infected.bin"));
        assertNotNull(found.get(0).threats);
        assertEquals("Trojan/JobTest", found.get(0).threats[0].name);
    }

    /** The media store: among the external images, a row whose file path is empty, then the file at {@link #path}. */
    public static final class MediaStoreRows extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
            if (MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                rows.addRow(new Object[] { "" });
                rows.addRow(new Object[] { path });
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void mediaScanGoesOnPastAMediaRowWithoutAPath() throws Exception {
        updatePatterns();
        File picture = tmp.newFile("picture.jpg");
        Files.write(picture.toPath(), ("head " + MARKER + " tail").getBytes(StandardCharsets.US_ASCII));
        MediaStoreRows.path = picture.getPath();
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");

        ScanRequest request = new ScanRequest();
        request.fullScan = true;
        request.fileIndex = 2;
        ScanController scanner = (ScanController) manager.getManager(VirusScanManager.SDK_DEVICE_SCAN_MANAGER_NAME);
        BatchObserver observer = new BatchObserver();
        scanner.startScan(ScanRequestFactory.buildScanRequest(app, "DeviceScanManual", request,
                request.downloadOnly, source -> -1), observer);
        assertTrue(await(observer.done));

        assertEquals(1, observer.found.size());
        assertEquals(picture.getPath(), observer.found.get(0).obj.getPath());
    }

    @Test
    public void updateFromAServerWithoutPatternsFailsAndKeepsTheInstalledOnes() throws Exception {
        updatePatterns();
        String before = McsScanEngine.getInstance().getVersionNumber();
        try (PatternServer empty = new PatternServer(tmp.newFolder("empty").toPath()).start()) {
            assertEquals(UpdateController.UpdateState2.Failed, update(empty));
        }
        // A server that takes the connection and never answers: the engine's timeout (property 413, seconds)
        // ends the download, and each scanner reports the failure status.
        McsEnv.ClientConfig config = new McsEnv.ClientConfig();
        config.sessionTimeout = 1;
        McsEnv.setClientConfig(app, config);
        try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            String url = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            assertEquals(UpdateController.UpdateState2.Failed, update(url + "uv.dat", url + "ml.dat"));
        }
        assertEquals(2, updateResult.results.length);
        for (McsUpdate.ScannerResult result : updateResult.results) {
            assertEquals(1, result.status);
        }
        assertEquals(before, McsScanEngine.getInstance().getVersionNumber());
    }

    @Test
    public void newlyInstalledPackageIsScannedInRealTime() throws Exception {
        updatePatterns();
        installRoguePackage();

        RealtimeScanner realtime = (RealtimeScanner) manager.getManager(VirusScanManager.SDK_REALTIME_SCAN_MANAGER_NAME);
        List<ScanResult2> found = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        RealtimeScanner.ScanCallback callback = new RealtimeScanner.ScanCallback() {
            @Override
            public void onObjectScanned(ScanObj object, int contents) {
            }

            @Override
            public void onEvent(ScanResult2 result) {
            }

            @Override
            public void onPath(String path) {
            }

            @Override
            public void onScanComplete(String path, String folder, List<ScanResult2> results) {
                found.addAll(results);
                done.countDown();
            }
        };
        realtime.addCallback(callback);
        PackageScanner packageScanner = new PackageScanner(app, realtime);
        packageScanner.start();
        try {
            PackageBroadcastReceiver.notifyReceiver(app,
                    new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.rogue")));
            assertTrue(await(done));
        } finally {
            packageScanner.stop();
            realtime.removeCallback(callback);
        }

        assertEquals(1, found.size());
        assertEquals("com.example.rogue", found.get(0).obj.getPath());
        assertEquals("Trojan/JobTest", found.get(0).threats[0].name);
    }

    @Test
    public void trustedAppStaysOutOfTheManagersReportAndStaysTrusted() throws Exception {
        updatePatterns();
        installRoguePackage();
        TrustedPathStore trusted = (TrustedPathStore) manager.getManager(VirusScanManager.SDK_TRUSTED_THREAT_MANAGER_NAME);
        trusted.addPath(new TrustedPathStore.ScanPath2("com.example.rogue", "Rogue"));
        ScanController scanner = (ScanController) manager.getManager(VirusScanManager.SDK_DEVICE_SCAN_MANAGER_NAME);
        BatchObserver report = new BatchObserver();
        BatchObserver task = new BatchObserver();
        scanner.addObserver(report);
        try {
            ScanRequest request = new ScanRequest();
            request.appScan = true;
            request.fileIndex = 0;
            request.pkgNames.add("com.example.rogue");
            scanner.startScan(ScanRequestFactory.buildScanRequest(app, "DeviceScanManual", request,
                    request.downloadOnly, source -> -1), task);
            assertTrue(await(task.done));
            assertTrue(await(report.done));
        } finally {
            scanner.removeObserver(report);
        }

        assertTrue(task.found.isEmpty());
        assertTrue(report.found.isEmpty());
        assertTrue(trusted.containsPath("com.example.rogue"));
        assertTrue(trusted.removePath("com.example.rogue"));
        assertFalse(trusted.containsPath("com.example.rogue"));
    }

    @Test
    public void removedPackageLosesItsRecordedThreat() throws Exception {
        installRoguePackage();
        ThreatController threats = (ThreatController) manager.getManager(VirusScanManager.SDK_THREAT_MANAGER_NAME);
        String uri = Threat.buildUri(ContentType.APP.mTypeName, "com.example.rogue");
        assertTrue(threats.processThreat(false, Threat.create(ContentType.APP.mTypeName, "com.example.rogue",
                Threat.Type.Trojan, "Trojan/JobTest", "A", "com.example.rogue", 60, "")));
        assertEquals("Trojan/JobTest", threats.getThreat(uri).name);

        RealtimeScanner realtime = (RealtimeScanner) manager.getManager(VirusScanManager.SDK_REALTIME_SCAN_MANAGER_NAME);
        PackageScanner packageScanner = new PackageScanner(app, realtime);
        packageScanner.start();
        try {
            PackageBroadcastReceiver.notifyReceiver(app,
                    new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.rogue")));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            packageScanner.stop();
        }

        assertNull(threats.getThreat(uri));
        assertFalse(threats.getThreatIds().contains(uri));
    }

    @Test
    public void deviceScanManagerIsNotRunningWithoutAScan() {
        ScanController scanner = (ScanController) manager.getManager(VirusScanManager.SDK_DEVICE_SCAN_MANAGER_NAME);
        assertFalse(scanner.isRunning());
    }

    @Test
    public void deletedThreatIsNoLongerStored() {
        ThreatController threats = (ThreatController) manager.getManager(VirusScanManager.SDK_THREAT_MANAGER_NAME);
        String uri = Threat.buildUri(ContentType.FILE.mTypeName, "/sdcard/deleted.bin");
        assertTrue(threats.processThreat(false, Threat.create(ContentType.FILE.mTypeName, "/sdcard/deleted.bin",
                Threat.Type.Trojan, "Trojan/JobTest", "A", "/sdcard/deleted.bin", 60, "")));

        assertTrue(threats.deleteThreat(uri));
        assertNull(threats.getThreat(uri));
    }

    @Test
    public void migratedLegacyInfectionKeepsItsThreatType() {
        File db = app.getDatabasePath("INFECTIONDB");
        db.getParentFile().mkdirs();
        SQLiteDatabase legacy = SQLiteDatabase.openOrCreateDatabase(db, null);
        legacy.execSQL("CREATE TABLE infection (class TEXT, obj TEXT, malware TEXT)");
        legacy.execSQL("INSERT INTO infection VALUES ('com.zenrivio.vsm.ext.extensions.partner.modules.scanner.FileBaseScanObj',"
                + " '/sdcard/legacy.bin', 'Trojan/Legacy::6:0:abc')");
        legacy.close();

        LegacyInfectionMigrator.migrate(app);

        ThreatController threats = (ThreatController) manager.getManager(VirusScanManager.SDK_THREAT_MANAGER_NAME);
        assertEquals(Threat.Type.Trojan, threats.getThreat(Threat.buildUri(ContentType.FILE.mTypeName, "/sdcard/legacy.bin")).type);
    }

    @Test
    public void recordedMessageThreatStaysWhenTheMessageCannotBeLookedUp() {
        new ThreatManagerImpl(app).addAction(VSMThreatManager.VSMACTIONS.CHECK_VANISHED_MSG);
        ThreatController threats = (ThreatController) manager.getManager(VirusScanManager.SDK_THREAT_MANAGER_NAME);
        String uri = Threat.buildUri(ContentType.SMS.mTypeName, "12:1700000000000");
        assertTrue(threats.processThreat(false, Threat.create(ContentType.SMS.mTypeName, "12:1700000000000",
                Threat.Type.Phishing, "Phishing/JobTest", "A", "12", 60, "")));

        // This device has no message store to ask, so nothing shows that the message is gone.
        assertTrue(threats.getThreatIds().contains(uri));
        assertEquals("Phishing/JobTest", threats.getThreat(uri).name);
    }

    @Test
    public void removedActionNoLongerActsOnThreats() {
        ThreatManagerImpl sdk = new ThreatManagerImpl(app);
        sdk.addAction(VSMThreatManager.VSMACTIONS.CHECK_VANISHED_FILE);
        sdk.removeAction(VSMThreatManager.VSMACTIONS.CHECK_VANISHED_FILE);
        ThreatController threats = (ThreatController) manager.getManager(VirusScanManager.SDK_THREAT_MANAGER_NAME);
        Threat threat = Threat.create(ContentType.FILE.mTypeName, "/sdcard/gone.bin",
                Threat.Type.Trojan, "Trojan/JobTest", "A", "/sdcard/gone.bin", 60, "");
        assertTrue(threats.processThreat(false, threat));

        // With the vanish check removed, nothing checks the missing file and the threat stays.
        assertFalse(sdk.checkVanished(new VSMThreatImpl(threat)));
        assertNotNull(threats.getThreat(threat.uri));
    }

    @Test
    public void chainsSharingAPrerequisiteEachResumeTheirOwnAction() throws Exception {
        ThreatController threats = (ThreatController) manager.getManager(VirusScanManager.SDK_THREAT_MANAGER_NAME);
        CountDownLatch allReported = new CountDownLatch(1);
        List<String> done = new CopyOnWriteArrayList<>();
        class Step extends ThreatAction {
            final String type;
            final String prerequisite;
            Step(String type, String prerequisite) { super(app); this.type = type; this.prerequisite = prerequisite; }
            public String getActionType() { return type; }
            public List<String> getContentTypes() { return java.util.Collections.singletonList("chain"); }
            public String getDisplayName() { return type; }
            public String getDetail(Threat threat) {
                try { allReported.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { return null; }
                return prerequisite != null && !done.contains(prerequisite + " " + threat.location) ? prerequisite : null;
            }
            protected boolean matchesContentType(Threat threat) { return true; }
            protected boolean doAction(Threat threat) { return done.add(type + " " + threat.location); }
            protected boolean verifyAction(Threat threat) { return true; }
            public boolean isSupported() { return false; }
        }
        String async = ActionType.AsyncDelete.mTypeName;
        for (String type : new String[] {"quarantine", "delete", async}) {
            threats.addThreatRecord(new ThreatController.ThreatRecord(new Step(type, "remove"), 10));
        }
        threats.addThreatRecord(new ThreatController.ThreatRecord(new Step("remove", null), 10));

        // Chains on the same executor need "remove" at the same time; each must go on to its own action.
        String[][] requests = {{"quarantine", "a"}, {"delete", "b"}, {async, "c"}, {async, "d"}};
        List<String> results = new CopyOnWriteArrayList<>();
        CountDownLatch finished = new CountDownLatch(requests.length);
        for (String[] request : requests) {
            threats.reportThreat(request[0], Threat.create("chain", request[1], Threat.Type.Trojan, "T", "A", "", 60, ""),
                    null, (type, ok) -> { results.add(request[1] + " " + type + " " + ok); finished.countDown(); });
        }
        allReported.countDown();

        assertTrue(finished.await(10, TimeUnit.SECONDS));
        for (String[] request : requests) {
            assertTrue(results.toString(), results.contains(request[1] + " " + request[0] + " true"));
            assertTrue(done.toString(), done.contains(request[0] + " " + request[1]));
        }
    }

    private void notAVerificationAgent() {
        PackageInfo self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        List<String> permissions = new java.util.ArrayList<>();
        List<Integer> flags = new java.util.ArrayList<>();
        for (int i = 0; i < self.requestedPermissions.length; i++) {
            if (!"android.permission.PACKAGE_VERIFICATION_AGENT".equals(self.requestedPermissions[i])) {
                permissions.add(self.requestedPermissions[i]);
                flags.add(self.requestedPermissionsFlags == null ? 0 : self.requestedPermissionsFlags[i]);
            }
        }
        self.requestedPermissions = permissions.toArray(new String[0]);
        if (self.requestedPermissionsFlags != null) {
            self.requestedPermissionsFlags = flags.stream().mapToInt(Integer::intValue).toArray();
        }
    }

    @Test
    public void fileWrittenIntoAWatchedFolderIsScannedInRealTime() throws Exception {
        updatePatterns();
        File watched = tmp.newFolder("watched");
        VsmPropertyStore prefs = VsmPropertyStore.getInstance(app);
        prefs.setString("oas_file_scan_watch_path",
                "{\"values\":[{\"path\":\"" + watched.getPath() + "\",\"isWatched\":true}]}");
        prefs.setInt("oas_file_scan_ss_interval", 200);

        notAVerificationAgent();
        RealTimeScan realTime = new VirusScanImpl(app).getRealTimeScan();
        new VsmComponent(app, null).start();
        realTime.enable("oas_file_scan");
        List<com.zenrivio.sdk.vsm.ScanResult> found = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        realTime.setScanObserver("oas_file_scan", new ScanObserver() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onScanned(ScanSource source, com.zenrivio.sdk.vsm.ScanResult result) {
            }

            @Override
            public void onCompleted(int status) {
            }

            @Override
            public void onCompleted(List<com.zenrivio.sdk.vsm.ScanResult> results) {
                if (results != null) {
                    found.addAll(results);
                }
                done.countDown();
            }
        });
        try {
            Files.write(new File(watched, "dropped.bin").toPath(),
                    ("head " + MARKER + " tail").getBytes(StandardCharsets.US_ASCII));
            assertTrue(await(done));
        } finally {
            realTime.setScanObserver("oas_file_scan", null);
            realTime.disable("oas_file_scan");
        }

        assertEquals(1, found.size());
        assertEquals(com.zenrivio.sdk.vsm.ScanResult.CATEGORY_THREAT, found.get(0).getCategory());
        assertEquals("Trojan/JobTest", found.get(0).getThreat().getName());
    }
}
