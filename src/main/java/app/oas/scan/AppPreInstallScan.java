package app.oas.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.framework.ServiceManager2;
import com.zenrivio.capability.CapabilityProvider;
import com.zenrivio.capability.preinstall.MonitorCapability;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.dsf.scan.impl.FileScanObj;
import com.zenrivio.dsf.scan.impl.McsObjectScanner;
import com.zenrivio.vsm.impl.InjectorHolder;

import app.core.RealtimeScanner;

/**
 * This class intercept the installation of new application and do
 * a fast inline check. If the check is done, an result should be
 * returned asap.
 *
 */
public final class AppPreInstallScan extends OasScanner
implements MonitorCapability.MonitorCallback {

    /**
     * Log tag for this scanner's debug messages.
     */
    private static final String TAG = "OasAppPreInstallScan";

    public interface AppPreInstallListener {
        void onAppScanned(String pkgName, ScanResult2 result, ApplicationInfo info);
    }

    /**
     * Capability used to intercept installations.
     */
    private final MonitorCapability preInstallCapability;

    /* preinstall scan notifications */
    private final AppPreInstallListener listener;

    /* scanner delivering the scan results */
    private final McsObjectScanner scanner;

    /* current scan object */
    ScanObj currentScan = null;

    /* scan result(s) */
    ScanResult2 scanResult = null;

    /* application's context */
    final Context appContext;

    /* waiting for scan results */
    final Object waitLock = new Object();

    private final Object stateLock = new Object();

    /**
     * Constructs an OAS application-preinstall scanning object.
     *
     * @param context the Context to host this object.
     * @param scanManager the scan manager that brokers or handles the actual scan requests.
     * @param listener the AppPreInstallListener to be notified of the scan results.
     */
    public AppPreInstallScan(
    		final Context context,
            final RealtimeScanner scanManager,
            final AppPreInstallListener listener) {

        super(context, scanManager);

        appContext = context.getApplicationContext();
        CapabilityProvider manager = InjectorHolder.getInstance().getInjector().getCapabilityManager();
        MonitorCapability capability = null;
        if (manager != null) {
            // Looks the capability up through the injector first; if that gives null, the service
            // manager's capability manager is tried next.
            capability = (MonitorCapability) manager.getCapability("mfe:AppPreInstallationMonitorCapability");
        }
        if(capability == null){
            CapabilityProvider mcm = (CapabilityProvider) ServiceManager2.getInstance(appContext).findService("mfe:CapabilityManager");
            if(mcm != null) {
                capability = (MonitorCapability) mcm.getCapability("mfe:AppPreInstallationMonitorCapability");
            }
        }
        // May stay null, and then start and stop do nothing.
        this.preInstallCapability = capability;
        this.listener = listener;

        scanner = new ScanResultCallback();

    }

    @Override
    public final String getScanName() {
        return "OasScanAppPreInstall";
    }

    @Override
    public final void start() {
        synchronized(stateLock) {

            if (preInstallCapability == null) {
                return;
            }

            // Registers the callback at priority 0 only when the platform capability is enabled;
            // otherwise enabled stays false and a later start tries again.
            if (!enabled) {
                if (!preInstallCapability.isEnabled()) {
                    return;
                }

                preInstallCapability.invokeAllWithPriority(this, 0);

                enabled = true;
            }
        }
    }

    @Override
    public final void stop() {

        synchronized(stateLock) {

            if (preInstallCapability == null) {
                return;
            }

            if (enabled) {
                // If the capability has since been disabled, the callback stays registered and
                // enabled stays true.
                if (!preInstallCapability.isEnabled()) {
                    return;
                }

                preInstallCapability.invokeAll(this);

                enabled = false;
            }
        }
    }

    @Override
    public final void onCompleted() {
        DebugLog2.v(TAG, "onAppPreInstallEnd");

        // stop the current scanning process (if any), and set state
        // variables to the initial and ready states.
        try {
            // A null currentScan is treated as no running scan through the caught
            // NullPointerException.
            currentScan.stop();
        } catch (NullPointerException ex) {
            // no current scan
        }

        // Clearing scanResult means a caller woken by this notify sees no result and accepts the
        // package.
        currentScan = null;
        scanResult = null;

        // wake the waiting thread as currentScan is now done!
        synchronized(waitLock) {
            // Wakes one thread blocked in onPackageChecked.
            waitLock.notify();
        }
    }

    @Override
    public final boolean onPackageChecked(String pkgName, final ApplicationInfo info) {
        boolean accepted = true;
        ScanResult2 result;

        // only one scan should be processed at one time. secondly, both scanner and
        // scanResult are shared
        synchronized (scanner) {

            // Cleared first so a result from an earlier package cannot decide this one.
            scanResult = null;

            // initiate a scan on the application and wait for a result
            try {
                currentScan = new FileScanObj(pkgName);
                currentScan.count = 200;
                scanner.process(currentScan);
                // reset runs right after process; the result arrives later through onScanResult.
                scanner.reset();
            } catch (NullPointerException ex) {
                // can't start any scan, do nothing
                return true;
            }

            if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                DebugLog2.v(TAG, "onAppPreInstall: scan started for " + pkgName);
            }

            synchronized(waitLock) {
                try {
                    // Waits at most 30 seconds; if nothing notifies in that time, scanResult is
                    // still null and the package is accepted.
                    waitLock.wait(30000L);
                } catch (InterruptedException ex) {
                    // exception happens, do nothing
                }
            }

            if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                DebugLog2.v(TAG, "onAppPreInstall: scan ended for " + pkgName);
            }

            // make an accept/reject decision based on the scan result.
            result = scanResult;
            if (listener != null && result != null) {
                listener.onAppScanned(pkgName, result, info);
            }
            // Any non-null result rejects the package, whatever its contents.
            if (scanResult != null) {
                accepted = false;
            }
        }

        return accepted;
    }

    /**
     * Scanner whose callback saves the result for the pending check and wakes the waiting thread.
     */
    final class ScanResultCallback extends McsObjectScanner {

        public ScanResultCallback() {
            super(appContext);
            // Fixed scan flag value applied to every scan from this callback.
            scanFlags = 2;
        }

        @Override
        public final void onScanResult(ScanObj scanObj, ScanResult2 result) {

            // when an async scan is done, this callback happens. however, it's not
            // certain if this callback is for the currently pending scan. check if this
            // callback is for our pending scan.

            if (scanObj != currentScan) {
                if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                    DebugLog2.v(TAG, "MCS: late onScanResult: " + scanObj.getHost());
                }
                return;
            }

            scanResult = result;

            // let's wait a bit, lest we're notified so soon to find that no result
            // has been yet posted
            try { Thread.sleep(100); } catch (InterruptedException ex) { }

            // wake our blocked caller now that results are in (a definite fixme for
            // very short timing window race condition)
            synchronized (waitLock) {
                if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                    DebugLog2.v(TAG, "MCS: onScanResult waked: " + scanObj.getHost());
                }
                waitLock.notify();
            }
        }
    }
}
