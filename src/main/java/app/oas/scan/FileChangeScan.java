package app.oas.scan;

import android.content.Context;
import android.util.Log;

import com.zenrivio.android.collections.TaskExecutor;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.debug.TracedRunnable;
import com.zenrivio.capability.CapabilityManagerProxy;
import com.zenrivio.capability.CapabilityProvider;
import com.zenrivio.capability.filechange.FileChangeMonitorCapability;
import com.zenrivio.dsf.scan.impl.FileEnumerator;
import com.zenrivio.dsf.scan.impl.FileScanObj;
import com.zenrivio.vsm.impl.InjectorHolder;

import app.core.RealtimeScanner;
import app.scan.infection.ConfigParser;
import app.scan.infection.WatchEntry;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * File Change Driven Scan
 *
 */
public final class FileChangeScan extends OasScanner
implements FileChangeMonitorCapability.FileChangeObserver {

    /**
     * File change events counter.
     */
    static int fileEventCount = 0;

    /**
     * Public and not final, so other code can change the tag used by every instance.
     */
    public static String logTag = "OasFileScan";

    /**
     * FileChangeMonitorCapability for file monitoring.
     */
    private final FileChangeMonitorCapability fileCapability;

    /**
     * Serializes start and stop so that watches are added or removed only once.
     */
    private final Object monitorLock = new Object();

    /**
     * File scan signal.
     */
    final Object scanSignal = new java.lang.Object();

    /**
     * Guards the pending file list.
     */
    final Object pendingFilesLock = new java.lang.Object();

    /**
     * Waiting queue for to be scanned
     */
    final List<String> pendingFiles = new ArrayList<String>();

    /**
     * The "watch paths" list
     */
    private List<WatchEntry> watchPaths;

    /**
     * Scan delay factor: milliseconds
     */
    int scanDelayMs;

    /**
     * batch scan limit maximal number
     */
    int maxBatchSize;

    /**
     * Constructs an OAS file-change detection scanner
     *
     * @param context the context which hosts this OasScanner.
     * @param scanManager the scan manager to do actual scans.
     */
    private FileChangeScan(
    		final Context context, final RealtimeScanner scanManager) {

        super(context, scanManager);
        CapabilityProvider manager = InjectorHolder.getInstance().getInjector().getCapabilityManager();

        FileChangeMonitorCapability fcmc = null;
        if(manager !=  null){
            fcmc = (FileChangeMonitorCapability) manager.getCapability("mfe:FileChangeMonitorCapability");
        }
        if(fcmc == null) {
            CapabilityManagerProxy mcm = new CapabilityManagerProxy(this.context);
            fcmc = (FileChangeMonitorCapability) mcm.getCapability("mfe:FileChangeMonitorCapability");
        }
        fileCapability = fcmc;
        if(fileCapability != null)
            DebugLog2.v(logTag, "mFileCapability is not null.");
        else
            DebugLog2.v(logTag, "mFileCapability is null.");
        // Default: watch only /sdcard; the public constructor replaces this list.
        String configStr = "{\"values\":[{\"path\":\"/sdcard\",\"isWatched\":true}]}";
        watchPaths = ConfigParser.parseConfig(configStr);
        scanDelayMs = 3000;
        maxBatchSize = 300;
    }

    /**
     * Scanner name.
     *
     * @return the scanner name.
     */
    @Override
    public final String getScanName() {
        return "OasScanFile";
    }

    @Override
    public final void onFileCreated(String path) {
        if (DebugLog2.isLoggable(logTag, Log.DEBUG)) {
            DebugLog2.v(logTag, (fileEventCount++) + " onFileCreated" + ": "
                    + path);
        }
        queueFile(path);
    }

    @Override
    public final void onFileChanged(String path) {
        DebugLog2.v(logTag, "onFileModified.");
        ensureFlushed(path);
        queueFile(path);
    }

    @Override
    public final void onFileDeleted(String path) {
        DebugLog2.v(logTag, "onFileRemoved");
        FileScanObj fso = new FileScanObj(path);
        scanManager.scanObject(fso);
    }

    @Override
    public final void start() {

        synchronized(monitorLock) {

            if (enabled) {
                return;
            }

            if (fileCapability == null
                    || fileCapability.isEnabled() == false
                    || watchPaths == null) {
                DebugLog2.v(logTag, "can not enable");
                return;
            }

            DebugLog2.v(logTag, "try to enable");
            for (WatchEntry entry : watchPaths) {
                if (DebugLog2.isLoggable(logTag, Log.DEBUG)) {
                    DebugLog2.v(logTag, "path: " + entry.path + ", needMonitor: " + entry.watched);
                }
                if (entry.watched) {
                    fileCapability.addWatch(entry.path, this);
                }
            }
            enabled = true;
        }
    }

    @Override
    public final void stop() {

        DebugLog2.v(logTag, "disable");
        synchronized(monitorLock) {

            if (!enabled) {
                return;
            }

            if (fileCapability.isEnabled()) {
                DebugLog2.v(logTag, "remove all watches.");
                fileCapability.removeAllWatch();
            }
            enabled = false;
        }
    }

    /**
     * Ensure that all data associated with the specified file has been
     * flushed to mass-storage on the device.
     *
     * @param path file's full-path.
     */
    private static void ensureFlushed(final String path) {

        File file = new File(path);

        if (file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                in.read();
            } catch (Exception ex) {
                // do nothing
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception ex) {
                    // do nothing
                }
            }
        }
        DebugLog2.v(logTag, "makeSureFlushed.");
    }

    /**
     * Queues the specified file for scanning.
     *
     * @param path The path of the file to be scanned.
     */
    private void queueFile(final String path) {
        // Skips files named like mms.log or MMS12.LOG, in any case, so writes to those logs never
        // trigger scans.
        boolean needFilter = path.matches("^.*[Mm][Mm][Ss][0-9]*\\.[Ll][Oo][Gg]$");

        if (needFilter) {
            if (DebugLog2.isLoggable(logTag, Log.DEBUG)) {
                DebugLog2.v(logTag, "filter out path: " + path);
            }
            return;
        }

        boolean start = false;

        synchronized (pendingFilesLock) {
            // A worker is started only when the list goes from empty to non-empty; files queued
            // later join that worker's batch.
            if (pendingFiles.size() == 0) {
                start = true;
            }
            // Repeated events for the same path are queued once.
            if (!pendingFiles.contains(path)) {
                pendingFiles.add(path);
            }
            if (start) {
                final Runnable task = new CachedScanThread();
                TaskExecutor.submit(task);
            }
        }
    }

    final class CachedScanThread extends TracedRunnable {

        private int iterations = 0;

        public CachedScanThread() {
            super("VSM", "oas_cache_scan");
        }

        @Override
        public final void run() {
            DebugLog2.v(logTag, "CachedScanThread launched.");

            while (true) {

                ++iterations;

                int pendingSize;
                synchronized (pendingFilesLock) {
                    // get pending size
                    pendingSize = pendingFiles.size();
                    if (DebugLog2.isLoggable(logTag, Log.DEBUG)) {
                        DebugLog2.v(logTag, "wait 3 seconds. " + pendingSize);
                    }
                }

                // wait for a while
                synchronized (scanSignal) {
                    try {
                        // Not notified anywhere here, so each loop waits the full delay.
                        scanSignal.wait(scanDelayMs);
                    } catch (Exception ex) {
                        DebugLog2.v(logTag, "scan thread wait exception.");
                    }
                }

                synchronized (pendingFilesLock) {
                    // check times and pending size if possible ...
                    int currentSize = pendingFiles.size();
                    // Keeps waiting while files are still arriving, unless the batch is over
                    // maxBatchSize or about 60 seconds have passed; e.g. with 3000 ms the wait
                    // ends after 20 rounds.
                    if (currentSize != pendingSize &&
                            currentSize <= maxBatchSize &&
                            (iterations * scanDelayMs <= 60000)) {
                        continue;
                    }
                    if (DebugLog2.isLoggable(logTag, Log.DEBUG)) {
                        DebugLog2.v(logTag, "send oas file scan request. size: " + currentSize);
                    }

                    // do the work now
                    final FileEnumerator enm =
                            new FileEnumerator(context, new ArrayList<String>(pendingFiles));
                    scanManager.scanPath("OasScanFile", enm);
                    // Clearing under the lock makes the next queued file start a new worker.
                    pendingFiles.clear();
                    break;
                }
            }
        }
    }

    /**
     * Constructs an OAS file-change detection scanner
     *
     * @param context the context which hosts this REALTIME scanner.
     * @param scanManager the configured SCAN manager to do actual scans.
     * @param watchPaths paths to be watched
     * @param delay millisecond delay factor for cached scan (when there are more files to
     * scan within the past "delay" ms, postpone scan to later time).
     * @param maxSizeRun maximal cached scan at one time
     */
    public FileChangeScan(final Context context, final RealtimeScanner scanManager,
            final List<WatchEntry> watchPaths, final int delay, final int maxSizeRun) {
        this(context, scanManager);
        this.watchPaths = watchPaths;
        // A zero or negative value falls back to the defaults: 3000 ms delay and batches of 300.
        this.scanDelayMs = delay > 0 ? delay : 3000; // default 3 seconds
        this.maxBatchSize = maxSizeRun > 0 ? maxSizeRun : 300;
    }

}
