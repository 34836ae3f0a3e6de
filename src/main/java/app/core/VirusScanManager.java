/*
 * Creates the device scan, realtime scan, threat, trusted-path, ignore-file, update and quarantine
 * managers once, and registers each under a fixed name with a ManagerRegistry. It then hands them
 * out by name. A static lock guards a three-step state: new, in progress, created. initialize
 * moves the state forward, and setEnabled, isEnabled and getManager do nothing useful until it
 * reaches created. Enabling holds an AliveLock and pushes the flag down to six of the managers
 * through their FeatureToggle base.
 */
package app.core;

import android.content.Context;

import app.impl.DeviceScanMgrImpl;
import app.impl.McsUpdateMgrImpl;
import app.impl.PackageMonitorImpl;
import app.impl.RealtimeScanMgrImpl;
import app.impl.ThreatManagerImpl;
import app.impl.ThreatMgrImpl;
import com.zenrivio.android.alivelock.AliveLock;
import com.zenrivio.android.alivelock.AliveLockManagerDelegate2;
import com.zenrivio.android.debug.DebugLog2;

/**
 * Creates and holds the DSF virus scan service managers
 *
 */
public final class VirusScanManager {

    /**
     * Gets the single instance of this manager
     *
     * @param appContext
     *
     * @return the single instance
     *
     */
    public static synchronized VirusScanManager
        getInstance(Context appContext) {

        // Synchronized on the class, separately from lock; the context is only needed to create
        // the instance, and a null context before creation returns null.
        if (instance == null) {
            if (appContext == null) {
                return null;
            }
            instance = new VirusScanManager(appContext);
        }

        return instance;
    }

    /**
     * Initializes the manager so that it can be used
     *
     * @param registry a registry to register the service managers
     *
     */
    public void initialize(ManagerRegistry registry) {
        synchronized (lock) {
            // Only the first caller builds the managers; a caller arriving while that is under way
            // waits here, and one arriving after completion returns at once.
            if (STATE_NEW != state) {
                if (STATE_CREATED != state) {
                    do {
                        try {
                            // wait releases lock so the building thread can reach the final block
                            // and call notifyAll; any exception, such as an interrupt, is
                            // swallowed and the loop keeps waiting until the state is created.
                            lock.wait();
                            if (STATE_CREATED == state) {
                                break;
                            }
                        } catch (Exception ex) {
                            //ignored
                        }
                    } while (STATE_CREATED != state);
                }
                return;
            } else {
                // Marking in progress before leaving the lock stops a second caller from also
                // building; registration then runs without holding lock, so other threads' state
                // checks are not blocked by registry callbacks.
                state = STATE_IN_PROGRESS;
            }
        }

        // beginRegistration comes before any register call, then the seven managers are obtained
        // and registered in this fixed order.
        registry.beginRegistration();

        deviceScanController = DeviceScanMgrImpl.getInstance(appContext);
        registry.register(SDK_DEVICE_SCAN_MANAGER_NAME, deviceScanController);

        realtimeScanner = RealtimeScanMgrImpl.getInstance(appContext);
        registry.register(SDK_REALTIME_SCAN_MANAGER_NAME, realtimeScanner);

        threatController = ThreatManagerImpl.getInstance(appContext);
        registry.register(SDK_THREAT_MANAGER_NAME, threatController);

        trustedPathStore = PackageMonitorImpl.getInstance(appContext);
        registry.register(SDK_TRUSTED_THREAT_MANAGER_NAME, trustedPathStore);

        ignoreFileStore = IgnoreFileManager.getInstance(appContext);
        registry.register(SDK_IGNORE_FILE_MANAGER_NAME, ignoreFileStore);

        updateController = McsUpdateMgrImpl.getInstance(appContext);
        registry.register(SDK_UPDATE_MANAGER_NAME, updateController);

        quarantineManager = ThreatMgrImpl.getInstance(appContext);
        registry.register(SDK_QUARANTINE_MANAGER_NAME, quarantineManager);

        DebugLog2.verbose(TAG, "Virus scan manager initialized.");

        synchronized (lock) {
            // notifyAll wakes every caller parked in the wait loop of initialize.
            state = STATE_CREATED;
            lock.notifyAll();
        }
    }

    /**
     * Enables or disables this service
     *
     * @param enable true: enable this service / false: disable this service
     *
     */
    public void setEnabled(boolean enable) {
        synchronized (lock) {
            // Before initialize completes, the request is dropped without being remembered.
            if (STATE_CREATED != state) {
                return;
            }
        }
        this.enabled = enable;

        synchronized (lock) {
            // Acquired only when none is held and released only when one is held, so repeated
            // calls with the same value do not stack or double-release the AliveLock.
            if (enable && aliveLock == null) {
                aliveLock = new
                    AliveLockManagerDelegate2(appContext).acquire(TAG);               
            }

            if (!enable && aliveLock != null) {
                aliveLock.release(appContext);
                aliveLock = null;
            }
        }

        //	Enable/disable the service managers as well
        ((FeatureToggle)deviceScanController).setEnabled(enable);
        ((FeatureToggle)realtimeScanner).setEnabled(enable);
        ((FeatureToggle)threatController).setEnabled(enable);
        ((FeatureToggle)trustedPathStore).setEnabled(enable);
        ((FeatureToggle)updateController).setEnabled(enable);
        ((FeatureToggle)ignoreFileStore).setEnabled(enable);
    }

    /**
     * Checks whether this service is enabled
     *
     * @return true: enabled / false: disabled
     *
     */
    public boolean isEnabled() {
        synchronized (lock) {
            // Reports false until initialize has finished, whatever was passed to setEnabled.
            if (STATE_CREATED != state) {
                return false;
            }
        }
        return enabled;
    }

    /**
     * Gets the service manager specified by the name
     *
     * @param name service manager name
     *
     * @return service manager
     *
     */
    public Object getManager(String name) {
        synchronized (lock) {
            if (STATE_CREATED != state) {
                return null;
            }
        }

        // name must be non-null; it is compared against the SDK_* constants, and an unknown name
        // returns null.
        if (name.equals(SDK_DEVICE_SCAN_MANAGER_NAME)) {
            return deviceScanController;

        } else if (name.equals(SDK_REALTIME_SCAN_MANAGER_NAME)) {
            return realtimeScanner;

        } else if (name.equals(SDK_THREAT_MANAGER_NAME)) {
            return threatController;

        } else if (name.equals(SDK_TRUSTED_THREAT_MANAGER_NAME)) {
            return trustedPathStore;

        } else if (name.equals(SDK_UPDATE_MANAGER_NAME)) {
            return updateController;

        } else if (name.equals(SDK_QUARANTINE_MANAGER_NAME)) {
            return quarantineManager;

        } else if (name.equals(SDK_IGNORE_FILE_MANAGER_NAME)) {
            return ignoreFileStore;

        }

        return null;
    }

    private static VirusScanManager instance = null;

    /**
     * The state only moves from NEW to IN_PROGRESS to CREATED, never back.
     */
    private static final int STATE_NEW         =   0x00;
    private static final int STATE_IN_PROGRESS =   0x01;
    private static final int STATE_CREATED     =   0x02;

    private static final String TAG = "VirusScanMgr";

    private Context             appContext = null;
    private int                 state = STATE_NEW;
    private boolean             enabled = false;

    public static final String SDK_DEVICE_SCAN_MANAGER_NAME = "sdk:DeviceScanMgr";
    public static final String SDK_REALTIME_SCAN_MANAGER_NAME = "sdk:RealtimeScanMgr";
    public static final String SDK_THREAT_MANAGER_NAME = "sdk:ThreatMgr";
    public static final String SDK_TRUSTED_THREAT_MANAGER_NAME = "sdk:TrustedThreatMgr";
    public static final String SDK_IGNORE_FILE_MANAGER_NAME = "sdk:IgnoreFileMgr";
    public static final String SDK_UPDATE_MANAGER_NAME = "sdk:McsUpdateMgr";
    public static final String SDK_QUARANTINE_MANAGER_NAME = "sdk:QuarantineMgr";

    /**
     * Guards state and aliveLock, and serves as the monitor that initialize waits on and notifies.
     */
    private static Object lock = new Object();

    /**
     * Held from setEnabled(true) until setEnabled(false); null otherwise.
     */
    private AliveLock   aliveLock;

    private ScanController       deviceScanController = null;
    private RealtimeScanner     realtimeScanner = null;
    private ThreatController  threatController = null;
    private TrustedPathStore trustedPathStore = null;
    private UpdateController updateController = null;
    private QuarantineManager quarantineManager = null;
    private IgnoreFileStore ignoreFileStore = null;

    /**
     * Keeps the application context, so the managers and the AliveLock are built from it rather
     * than from the context passed in.
     */
    private VirusScanManager(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }
}
