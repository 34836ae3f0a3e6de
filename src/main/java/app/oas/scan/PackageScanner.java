/*
 * Starts app scans when packages are installed and marks the matching app threat record when a
 * package is removed. start registers this object with PackageBroadcastReceiver and sets enabled2.
 * onPackageEvent parses the package name from the intent data and posts the work to the
 * main-thread handler. stop only clears enabled2: install scans stop, but the listener stays
 * registered and removal events are still handled.
 */
package app.oas.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.core.RealtimeScanner;
import app.core.ThreatController;
import app.core.VirusScanManager;
import app.scan.infection.PackageApkLocator;
import com.zenrivio.android.collections.ThreadHandlers;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.scan.impl.ApplicationEnumerator;
import com.zenrivio.vsm.sdk.receiver.PackageBroadcastReceiver;

/**
 * Package scanner class for On Access scanning. It registers a package
 * event listener and triggers package scanning (APK scanning) when new
 * packages are added.
 */
public final class PackageScanner extends OasScanner implements PackageBroadcastReceiver.PackageListener {
    private static final String LOG_TAG = "OasPackageScan";

    /**
     * Application enumerator for one package whose display name is the package name itself.
     */
    private static final class AppScanTask extends ApplicationEnumerator {
        private final String packageName;

        public AppScanTask(Context context, String packageName) {
            super(context, packageName);
            this.packageName = packageName;
        }

        @Override
        public String getDisplayName() {
            return packageName;
        }
    }

    /**
     * Guarded by this object's monitor; this flag, not the inherited enabled field, decides
     * whether install events start scans.
     */
    private boolean enabled2 = false;
    private final Handler handler = ThreadHandlers.main();

    /**
     * Instantiates a new package scanner object.
     *
     * @param context the context
     * @param scanManager the scan manager
     */
    public PackageScanner(Context context, RealtimeScanner scanManager) {
        super(context, scanManager);
    }

    @Override
    public void start() {
        // Adds the listener only while enabled2 is false, then sets it.
        synchronized (this) {
            if (!enabled2) {
                PackageBroadcastReceiver.addListener(this);
                enabled2 = true;
                DebugLog2.verbose(LOG_TAG, "PackageScan OAS enabled");
            }
        }
    }

    @Override
    public void stop() {
        synchronized (this) {
            enabled2 = false;
            DebugLog2.verbose(LOG_TAG, "PackageScan OAS disabled");
        }
    }

    @Override
    public void onPackageEvent(final Context context, final Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        String dataString = intent.getDataString();
        final String pkgName;

        if (TextUtils.isEmpty(dataString)) {
            pkgName = null;
        } else {
            // Data such as "package:com.example.app" loses its 8-character prefix, giving
            // com.example.app; data without the prefix is used whole.
            if (dataString.startsWith("package:")) {
                pkgName = dataString.substring(8);
            } else {
                pkgName = dataString;
            }
        }

        // Events that lack either a package name or an action are ignored.
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(action)) {
            return;
        }

        if (DebugLog2.isLoggable(LOG_TAG, Log.DEBUG)) {
            DebugLog2.verbose(LOG_TAG, "onReceive: action: " + action + ", pkgName: " + pkgName);
        }

        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            boolean enabledFlag = false;
            // Reads the flag under the same lock that start and stop use, then posts outside the
            // lock.
            synchronized (this) {
                enabledFlag = this.enabled2;
            }
            if (enabledFlag) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DebugLog2.isLoggable(LOG_TAG, Log.DEBUG)) {
                            DebugLog2.verbose(LOG_TAG, "scanNewPackage: action, pkgName: " + pkgName);
                        }
                        // Scans only when PackageApkLocator finds an APK path for the package; the
                        // scan runs with scanFlags 200 under the OasScanApp label.
                        if (PackageApkLocator.getApkPath(PackageScanner.this.context, pkgName) != null) {
                            ApplicationEnumerator appEnum = new AppScanTask(PackageScanner.this.context, pkgName);
                            appEnum.scanFlags = 200;
                            scanManager.scanPath("OasScanApp", appEnum);
                        }
                    }
                });
            }
        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {

            // Removal handling does not check enabled2 and uses the event's context. It looks up
            // the threat manager under "sdk:ThreatMgr" and marks the package's app threat URI with
            // Integer.MAX_VALUE; if either lookup returns null, nothing happens.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (DebugLog2.isLoggable(LOG_TAG, Log.DEBUG)) {
                        DebugLog2.verbose(LOG_TAG, "ACTION_PACKAGE_REMOVED: action, pkgName: " + pkgName);
                    }
                    ThreatController threatManager = null;
                    VirusScanManager vsmMgr = VirusScanManager.getInstance(context);
                    if (vsmMgr != null) {
                        threatManager = (ThreatController)vsmMgr.getManager("sdk:ThreatMgr");
                    }
                    if (threatManager != null) {
                        final String threatUri = Threat.buildUri(ContentType.APP.mTypeName, pkgName);
                        threatManager.markThreat(threatUri, Integer.MAX_VALUE);
                    }
                }
            });
        }
    }

    @Override
    public String getScanName() {
        return "OasScanApp";
    }
}
