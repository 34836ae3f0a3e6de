/*
 * A process-wide singleton that starts or stops on-access scanners according to boolean
 * preferences. On first creation it also registers file-change and app pre-install monitoring
 * capabilities if none exist yet. getInstance builds the one instance from the application
 * context. The constructor looks up the realtime scan manager and, when no capability setup is
 * found, creates a capability manager and attaches providers to it. Callers fill monitors, then
 * call checkAndEnable or disableAll, which map each scanner's name to a preference key to decide
 * whether to start or stop it. Pre-install scan results are passed on to the optional listener.
 */
package com.zenrivio.vsm.impl.oas;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.core.RealtimeScanner;
import app.core.VirusScanManager;
import app.oas.scan.OasScanner;
import app.oas.scan.AppPreInstallScan.AppPreInstallListener;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.framework.ServiceManager2;
import com.zenrivio.asf.monitor.FileChangeMonitorProvider;
import com.zenrivio.asf.preinstall.AppPreInstallMonitor;
import com.zenrivio.capability.CapabilityManagerImpl;
import com.zenrivio.capability.CapabilityManagerProxy;
import com.zenrivio.capability.filechange.DefaultFileChangeMonitorCapabilityStrategy;
import com.zenrivio.capability.filechange.FileChangeMonitorCapability;
import com.zenrivio.capability.filechange.FileChangeMonitorCapabilityImpl;
import com.zenrivio.capability.preinstall.AppPreInstallationMonitorCapabilityImpl;
import com.zenrivio.capability.preinstall.MonitorCapabilityDispatcherImpl;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.systemprovider.pkginstall.AppPreinstallMonitor;
import com.zenrivio.vsm.impl.InjectorHolder;
import com.zenrivio.vsm.impl.VsmPropertyStore;
import com.zenrivio.vsm.impl.capability.VSMMediaFileChangeMonitorProvider;
import com.zenrivio.vsm.sdk.receiver.PackageBroadcastReceiver;

import java.util.LinkedList;
import java.util.List;

public final class OasLauncher implements AppPreInstallListener {

    /**
     * Guards lazy creation of the singleton in getInstance.
     */
    private static final Object instanceLock = new Object();

    private static OasLauncher instance;

    public PackageBroadcastReceiver receiver;

    /**
     * Scanners driven by checkAndEnable and disableAll; disableAll walks this list while holding
     * its lock.
     */
    public final List<OasScanner> monitors = new LinkedList<OasScanner>();

    public VsmPropertyStore prefs;

    /**
     * Looked up from VirusScanManager in the constructor; stays null when that manager is
     * unavailable.
     */
    public RealtimeScanner realtimeScanManager;

    public boolean running = false;

    /**
     * Optional receiver of pre-install scan results, forwarded by onAppScanned.
     */
    public AppPreInstallListener listener;

    public Context context;

    /**
     * Returns null only when no instance exists yet and context is null; once created, the context
     * argument is ignored and the same instance is returned.
     */
    public static OasLauncher getInstance(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                if (context == null) {
                    return null;
                }
                instance = new OasLauncher(context);
            }
            return instance;
        }
    }

    private OasLauncher(Context context) {
        // Keeps the application context rather than the caller's, because the singleton lives as
        // long as the process.
        this.context = context.getApplicationContext();
        this.prefs = VsmPropertyStore.getInstance(this.context);

        VirusScanManager scanMgr = VirusScanManager.getInstance(this.context);
        if (scanMgr != null) {
            realtimeScanManager = (RealtimeScanner) scanMgr
                    .getManager("sdk:RealtimeScanMgr");
        }

        ContextHolder contextHolder = new ContextHolder(this.context);
        // Capabilities are built only when the injector has no capability manager and the proxy
        // cannot already supply the file-change capability, so an existing setup is reused.
        if (InjectorHolder.getInstance().getInjector().getCapabilityManager() == null) {
            CapabilityManagerProxy capabilityManagerProxy =
                    new CapabilityManagerProxy(contextHolder.context);
            FileChangeMonitorCapability fileChangeCapability =
                    (FileChangeMonitorCapability) capabilityManagerProxy
                            .getCapability("mfe:FileChangeMonitorCapability");
            if (fileChangeCapability == null) {
                // Create capabilities and register providers
                CapabilityManagerImpl capabilityManager = new CapabilityManagerImpl();
                ServiceManager2.getInstance(contextHolder.context).addItem(
                        capabilityManager);

                // The file-change capability gets two providers, a general and a media one, plus a
                // default strategy; the pre-install capability below gets two monitors and a
                // dispatcher.
                FileChangeMonitorCapabilityImpl fileChangeCapabilityImpl =
                        new FileChangeMonitorCapabilityImpl();
                capabilityManager.addItem(fileChangeCapabilityImpl);
                fileChangeCapabilityImpl.addItem(
                        new FileChangeMonitorProvider(contextHolder.context));
                fileChangeCapabilityImpl.addItem(
                        new VSMMediaFileChangeMonitorProvider(contextHolder.context));
                fileChangeCapabilityImpl.addItem(new DefaultFileChangeMonitorCapabilityStrategy());

                AppPreInstallationMonitorCapabilityImpl appPreInstallCapability =
                        new AppPreInstallationMonitorCapabilityImpl();
                capabilityManager.addItem(appPreInstallCapability);
                appPreInstallCapability.addItem(new AppPreInstallMonitor(contextHolder
                        .context));
                appPreInstallCapability.addItem(new AppPreinstallMonitor(contextHolder
                        .context));
                appPreInstallCapability.addItem(new MonitorCapabilityDispatcherImpl());
            }
        }
    }

    /**
     * Stops all on access scanners, then starts again the ones enabled in preferences.
     */
    public final void disableAll() {
        // The monitors lock is held across both the stop loop and the re-enable pass, so the list
        // cannot change between them.
        synchronized (monitors) {
            for (OasScanner scanner : monitors) {
                scanner.stop();
            }
            checkAndEnable();
        }
    }

    /**
     * Starts the enabled on access scanners and stops the others.
     */
    public final void checkAndEnable() {

        DebugLog2.verbose("SDKVSMOasLauncher", "checkAndEnable.");

        // checkAndEnable takes no lock of its own; disableAll calls it while already holding the
        // monitors lock.
        for (OasScanner scanner : monitors) {
            String name = scanner.getScanName();
            if (isEnabled(name)) {
                scanner.start();
            } else {
                scanner.stop();
            }
        }
    }

    /**
     * A missing preference counts as disabled. An unknown scan type maps to a null key, which is
     * passed to prefs as is, and a null scanType throws NullPointerException in the switch.
     */
    public final boolean isEnabled(final String scanType) {
        final String prefKey = toPrefKey(scanType);

        return prefs.getBoolean(prefKey, false);
    }

    // Maps an on access scan name to its preference key.
    private static String toPrefKey(final String scanType) {
        String prefKey = null;
        switch (scanType) {
            case "OasScanFile":
                prefKey = "oas_file_scan";
                break;
            case "OasScanMsg":
                prefKey = "oas_message_scan";
                break;
            case "OasScanApp":
                prefKey = "oas_package_scan";
                break;
            case "OasScanAppPreInstall":
                prefKey = "oas_app_preinstall";
                break;
            default:
                break;
        }
        return prefKey;
    }

    /**
     * Inverse of toPrefKey for the four known keys, for example oas_package_scan gives OasScanApp.
     * Other keys give null, and a null key throws NullPointerException in the switch.
     */
    public static String toScanType(final String prefKey) {
        String scanType = null;
        switch (prefKey) {
            case "oas_file_scan":
                scanType = "OasScanFile";
                break;
            case "oas_message_scan":
                scanType = "OasScanMsg";
                break;
            case "oas_package_scan":
                scanType = "OasScanApp";
                break;
            case "oas_app_preinstall":
                scanType = "OasScanAppPreInstall";
                break;
            default:
                break;
        }
        return scanType;
    }

    @Override
    public final void onAppScanned(final String packageName, final ScanResult2 result,
            final ApplicationInfo info) {
        // Copied to a local so the null check and the call use the same listener even if the field
        // is reassigned meanwhile.
        AppPreInstallListener listener = this.listener;
        if (listener != null) {
            listener.onAppScanned(packageName, result, info);
        }
    }
}
