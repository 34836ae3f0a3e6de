/*
 * Single shared bridge between the realtime scanner engine and SDK callers. It maps string scan
 * types to RTS_TYPE values to enable, disable and query protection on a VSMRealTimeScanManager,
 * and keeps one ScanObserver per type. Engine callbacks are relayed to the matching observer
 * through RealTimeScanDispatcher. The ScanStrategyAdapter built in the constructor is installed on
 * the manager again whenever a strategy is set or a type is enabled. getInstance creates the
 * instance once, enables the configured scans, clears the default strategy's scan strategy and
 * puts TechnologyScanStrategy on the adapter.
 */
package com.zenrivio.vsm.impl.oas;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import app.core.RealtimeScanner;
import app.core.RealtimeScanner.ScanCallback;
import app.core.VirusScanManager;
import app.oas.scan.AppPreInstallScan.AppPreInstallListener;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.sdk.vsm.RealTimeScan;
import com.zenrivio.sdk.vsm.ScanObserver;
import com.zenrivio.sdk.vsm.ScanStrategy;
import com.zenrivio.sdk.vsm.content.ScanApplication;
import com.zenrivio.sdk.vsm.content.ScanMessageBase;
import com.zenrivio.sdk.vsm.content.ScanPath;
import com.zenrivio.sdk.vsm.content.ScanSource;
import com.zenrivio.sdk.vsm.manager.VSMRealTimeScanManager;
import com.zenrivio.sdk.vsm.manager.VSMRealTimeScanManager.RTS_TYPE;
import com.zenrivio.vsm.impl.manager.RealTimeScanManagerImpl;
import com.zenrivio.vsm.impl.oas.strategy.ScanStrategyAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapts RealTimeScan calls to VSMRealTimeScanManager and forwards
 * realtime scan callbacks to ScanObserver instances.
 */
public final class RealTimeScanManager implements AppPreInstallListener, ScanCallback, RealTimeScan {
    /**
     * Created once by getInstance; later calls ignore the context and manager they pass.
     */
    private static RealTimeScanManager instance = null;
    // strategy adapter applied to the realtime scan manager
    private final ScanStrategyAdapter scanner;
    // Used to disable/enable RTS objects
    private final VSMRealTimeScanManager rtsManager;
    /**
     * Keys are external type strings such as "oas_file_scan". An observer is stored only if its
     * type is enabled at the moment it is set.
     */
    private final Map<String, ScanObserver> observers;
    /**
     * Left null when VirusScanManager.getInstance returns null.
     */
    private RealtimeScanner scanManagerHolder = null;
    private final ScanStrategy scanStrategy = new TechnologyScanStrategy();

    /**
     * Answers by the kind of source: paths and messages give 1, applications give -1, and null or
     * any other source gives 0.
     */
    static final class TechnologyScanStrategy implements ScanStrategy {
        @Override
        public int getTechnology(ScanSource source) {
            if (source == null) {
                return 0;
            } else if (source instanceof ScanPath ||
                    source instanceof ScanMessageBase) {
                return 1;
            } else if (source instanceof ScanApplication) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * The adapter is installed on the manager during construction, so the manager already has it
     * before getInstance changes its strategy.
     */
    private RealTimeScanManager(final Context aContext, final VSMRealTimeScanManager aManager) {
        final Context appContext = aContext.getApplicationContext();
        VirusScanManager vsManager = VirusScanManager.getInstance(appContext);
        if (vsManager != null) {
            scanManagerHolder = (RealtimeScanner) vsManager.getManager("sdk:RealtimeScanMgr");
        }
        rtsManager = aManager;
        observers = new HashMap<String, ScanObserver>(3);
        scanner = new ScanStrategyAdapter(appContext, scanStrategy);
        applyScanner();
    }

    public static synchronized RealTimeScanManager getInstance(final Context aContext, final VSMRealTimeScanManager aManager) {
        if (instance == null) {
            instance = new RealTimeScanManager(aContext, aManager);
            // The cast requires the passed manager to be a RealTimeScanManagerImpl; any other kind
            // makes getInstance throw ClassCastException.
            RealTimeScanManagerImpl iManager = (RealTimeScanManagerImpl) instance.rtsManager;
            iManager.realTimeScanConfig.checkAndEnable();

            // clear the default strategy's scan strategy, then apply this instance's strategy
            iManager.defaultStrategy.scanStrategy = null;
            // This runs after the default strategy's field is cleared, so the adapter ends up
            // holding TechnologyScanStrategy and is installed on the manager once more.
            instance.setScanStrategy(instance.scanStrategy);
        }
        return instance;
    }

    // for OAS Realtime Callback proxy
    private static String toOasScannerType(String aType) {
        // Maps engine scanner names to the external type strings used as observer keys, for
        // example "OasScanApp" to "oas_package_scan". Unknown names give null. Callers check for
        // empty input first, because switching on a null String throws NullPointerException.
        String externalType = null;
        switch (aType) {
            case "OasScanFile":
                externalType = "oas_file_scan";
                break;
            case "OasScanApp":
                externalType = "oas_package_scan";
                break;
            case "OasScanMsg":
                externalType = "oas_message_scan";
                break;
            case "OasScanAppPreInstall":
                externalType = "oas_app_preinstall";
                break;
            default:
                break;
        }
        return externalType;
    }

    private static String contentTypeToScanType(String aType) {
        String scanType = null;
        // Matching ignores case. MMS and SMS both map to the message type, and an unmatched scheme
        // gives null, which finds no observer.
        if (ContentType.FILE.mTypeName.equalsIgnoreCase(aType)) {
            scanType = "oas_file_scan";
        } else if (ContentType.MMS.mTypeName.equalsIgnoreCase(aType) ||
                ContentType.SMS.mTypeName.equalsIgnoreCase(aType)) {
            scanType = "oas_message_scan";
        } else if (ContentType.APP.mTypeName.equalsIgnoreCase(aType)) {
            scanType = "oas_package_scan";
        }
        return scanType;
    }

    @Override
    public synchronized void disable(String aType) {
        // Unknown type strings are silently ignored.
        RTS_TYPE type = toRtsType(aType);
        if (type != null) {
            rtsManager.disable(type);
        }
    }

    @Override
    public synchronized void enable(String aType) {
        RTS_TYPE type = toRtsType(aType);
        if (type != null) {
            rtsManager.enable(type);
        }
        // The adapter is installed again on every enable call, even when the type is unknown.
        applyScanner();
    }

    private static RTS_TYPE toRtsType(String aType) {
        RTS_TYPE type = null;
        switch (aType) {
            case "oas_file_scan":
                type = RTS_TYPE.FILE;
                break;
            case "oas_package_scan":
                type = RTS_TYPE.PACKAGE;
                break;
            case "oas_message_scan":
                type = RTS_TYPE.MESSAGE;
                break;
            case "oas_app_preinstall":
                type = RTS_TYPE.APP_PRE_INSTALL;
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public synchronized boolean isEnabled(String aType) {
        RTS_TYPE type = toRtsType(aType);
        if (type != null && rtsManager.isEnabled(type)) {
            return true;
        }
        return false;
    }

    @Override
    public synchronized void setScanObserver(String aType, ScanObserver observer) {
        // Setting or clearing an observer for a disabled type is ignored, but the engine callback
        // registration below is still recomputed.
        if (isEnabled(aType)) {
            if (observer == null) {
                observers.remove(aType);
            } else {
                observers.put(aType, observer);
            }
        }
        // The instance stays registered with the engine while any observer remains, and
        // unregisters once the map is empty.
        if (observers.size() > 0) {
            scanManagerHolder.addCallback(this);
        } else {
            scanManagerHolder.removeCallback(this);
        }
    }

    @Override
    public synchronized void setScanStrategy(ScanStrategy strategy) {
        // The adapter object itself never changes; only its strategy does, and installing it again
        // pushes the change to the manager.
        scanner.strategy = strategy;
        applyScanner();
    }

    private ScanObserver getScanObserver(String type){
        if (observers.containsKey(type)) {
            return observers.get(type);
        } else {
            return null;
        }
    }

    private void applyScanner() {
        rtsManager.setStrategy(scanner);
    }

    @Override
    public void onAppScanned(String aPackageName, ScanResult2 aResult, ApplicationInfo aApp) {
        // Pre-install results always go to the "oas_app_preinstall" observer, which may be absent.
        if (aResult == null) {
            return;
        }
        ScanObserver observer = getScanObserver("oas_app_preinstall");
        RealTimeScanDispatcher.notifyCloudResult(aResult, observer);
    }

    @Override
    public void onPath(String aOasScannerType) {
        if (TextUtils.isEmpty(aOasScannerType)) {
            return;
        }
        String sType = toOasScannerType(aOasScannerType);
        ScanObserver observer = getScanObserver(sType);
        if (observer != null) {
            observer.onStarted();
        }
    }

    @Override
    public void onEvent(ScanResult2 aResult) {
        // The scanned object's scheme picks the observer; for example, an SMS object goes to the
        // "oas_message_scan" observer.
        ScanObserver observer = getScanObserver(contentTypeToScanType(aResult.obj.scheme));
        RealTimeScanDispatcher.notifyCloudResult(aResult, observer);
    }

    @Override
    public void onObjectScanned(ScanObj aScanObj, int aScanResult) {
        ScanObserver observer = getScanObserver(contentTypeToScanType(aScanObj.scheme));
        RealTimeScanDispatcher.notifyScanResult(aScanObj, observer);
    }

    @Override
    public void onScanComplete(String aOasScannerType, String aReason, List<ScanResult2> aResults) {
        if (DebugLog2.isLoggable("RealTimeScanImplAdapter", Log.DEBUG)) {
            DebugLog2.debug("RealTimeScanImplAdapter", "onScanFinish aOasScannerType:" + aOasScannerType);
        }
        if (TextUtils.isEmpty(aOasScannerType)) {
            return;
        }
        ScanObserver observer = getScanObserver(toOasScannerType(aOasScannerType));
        if (observer != null) {
            // The observer first receives the fixed code 6, then the converted result list, which
            // is null when the results held no threats.
            observer.onCompleted(6);
            observer.onCompleted(RealTimeScanDispatcher.toScanResults(aResults));
        }
    }
}
