/*
 * Bridges the SDK real-time scan interface onto the core real-time scanner and the OAS launcher,
 * keeping them in step with a shared property store. Construction subscribes to property changes,
 * makes the launcher (when present) the receiver of pre-install scan results, and installs the
 * default scan policy strategy. enable, disable and setStrategy write settings and then have the
 * launcher re-check which scanners run; enable and setStrategy also re-apply the strategy. CAVE
 * settings are pushed onto the active strategy when the strategy is applied and whenever either
 * CAVE key changes. SDK observers are wrapped in adapters that are kept for later removal, and
 * pre-install detections are sent to every registered observer.
 */
package com.zenrivio.vsm.impl.manager;

import app.core.RealtimeScanner;
import app.core.VirusScanManager;
import app.oas.scan.AppPreInstallScan.AppPreInstallListener;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.sdk.vsm.manager.VSMRealTimeScanManager;
import com.zenrivio.vsm.impl.PropertiesImpl;
import com.zenrivio.vsm.impl.VsmPropertyStore;
import com.zenrivio.vsm.impl.update.realtime.RealTimeScanObserverAdapter;
import com.zenrivio.vsm.impl.update.realtime.RtsTypeConverter;
import com.zenrivio.vsm.impl.oas.BaseOasScanStrategy;
import com.zenrivio.vsm.impl.oas.OasLauncher;
import com.zenrivio.vsm.impl.oas.strategy.ScanPolicyScannerFactory;
import com.zenrivio.vsm.impl.scan.VSMInfectedObjImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class RealTimeScanManagerImpl implements 
AppPreInstallListener,
VSMRealTimeScanManager,
PropertiesImpl.PropertyChangeListener {
    private static final String LOG_TAG = "VSMRTSMgrImpl";

    /**
     * Holds one adapter per SDK observer, so a repeated registration is ignored and unregister can
     * hand the scanner the same adapter it was given.
     */
    private final Map<VSMRealTimeScanObserver, RealTimeScanObserverAdapter> observerMap;

    private final Context applicationContext;

    public final OasLauncher realTimeScanConfig;

    private final VsmPropertyStore properties;

    /**
     * Installed on the scanner whenever the scanner's current info is not a
     * ScanPolicyScannerFactory; setStrategy changes its scanStrategy in place rather than
     * replacing the object.
     */
    public final ScanPolicyScannerFactory defaultStrategy;


    /**
     * Constructor of RealTimeScanManagerImpl.
     * @param context
     */
    public RealTimeScanManagerImpl(Context context) {
        applicationContext = context.getApplicationContext();
        observerMap = new HashMap<VSMRealTimeScanObserver, RealTimeScanObserverAdapter>();
        properties = VsmPropertyStore.getInstance(applicationContext);
        // From here on, a change to either CAVE key re-runs refreshCaveProperties through
        // onPropertyChanged.
        properties.addPropertyListener(this);
        defaultStrategy = new ScanPolicyScannerFactory(applicationContext);
        realTimeScanConfig = OasLauncher.getInstance(applicationContext);
        // OasLauncher.getInstance may return null; disable, enable and isEnabled check
        // realTimeScanConfig before using it.
        if(realTimeScanConfig != null) {
        	// receive pre-install scan results
        	realTimeScanConfig.listener = this;
        }
        // Runs last, after defaultStrategy and the launcher are set, because it may install
        // defaultStrategy on the scanner.
        applyStrategy();
    }

    private void applyStrategy() {
        // Can be null when VirusScanManager or the manager is missing; nothing is applied then.
        RealtimeScanner scanController = getScanController();
        if(scanController == null) {
            return;
        }
        RealtimeScanner.ScanInfo info = scanController.getInfo();

        if(DebugLog2.isLoggable(LOG_TAG,Log.DEBUG)) {
            DebugLog2.verbose(LOG_TAG, "Setting strategy present:"+info + ", new:" + defaultStrategy);
        }
        // An existing ScanPolicyScannerFactory, whether defaultStrategy or another instance, is
        // kept; any other info, including null, is replaced with defaultStrategy.
        if(!(info instanceof ScanPolicyScannerFactory)) {
            scanController.setInfo(defaultStrategy);
        }
        // Runs after the strategy is settled so the CAVE flag lands on the object the scanner now
        // holds.
        refreshCaveProperties();
    }

    private RealtimeScanner getScanController() {
        RealtimeScanner scanController = null;
        VirusScanManager vsmManager = VirusScanManager.getInstance(applicationContext);
        if (vsmManager != null) {
            // Looked up on every call and not cached; the cast assumes the object registered under
            // this name is a RealtimeScanner.
            scanController = (RealtimeScanner) vsmManager.getManager("sdk:RealtimeScanMgr");
        }
        return scanController;
    }

    private void refreshCaveProperties() {
        boolean useCAVE = properties.getBoolean("vsm.ca.force.use", false);

        /**
         *  Check whether CA can be used for scanning
         *  even if the forceful use is disabled */
		boolean canUseCAVE = properties.getBoolean("vsm.ca.can.use", false);

        if(DebugLog2.isLoggable(LOG_TAG, Log.DEBUG)) {
            DebugLog2.verbose(LOG_TAG, "Refreshing CAVE properties "
            			+ "forceUseCave:" + useCAVE
                    	+ ", canUseCave:" + canUseCAVE);
        }
		// CAVE is enabled on the strategy if either setting allows it
        RealtimeScanner scanController = getScanController();
        // Only strategies extending BaseOasScanStrategy carry the flag, so other info types and a
        // missing scanner are skipped; for example force false and can true sets caEnabled to
        // true.
        RealtimeScanner.ScanInfo info = scanController == null ? null : scanController.getInfo();
        if(info instanceof BaseOasScanStrategy) {
            ((BaseOasScanStrategy) info).caEnabled = useCAVE || canUseCAVE;
        }
    }



    @Override
    public final void disable(RTS_TYPE type) {
        // The RTS_TYPE is converted to the property key name, and that key is written straight to
        // the store.
        String rqType = RtsTypeConverter.toRtsName(type);
        properties.setBoolean(rqType, false);
		/*
		 *  disable special case for package scanning 
		 *  -> disabled pre install scanner if package scanner is disabled 
		 */
        if("oas_package_scan".equals(rqType)) {
            properties.setBoolean("oas_app_preinstall", false);
        }
        if(realTimeScanConfig != null) {
            // Lets the launcher re-read the settings just written; unlike enable, disable does not
            // re-apply the strategy afterwards.
            realTimeScanConfig.checkAndEnable();
        }
    }
    
    @Override
    public final void enable(RTS_TYPE type) {
        String rqType = RtsTypeConverter.toRtsName(type);
        properties.setBoolean(rqType, true);
        // pre install scanner follows the package scanner
        if("oas_package_scan".equals(rqType)) {
            properties.setBoolean("oas_app_preinstall", true);
        }
        if(realTimeScanConfig != null) {
            realTimeScanConfig.checkAndEnable();
        }
        // Re-applies the strategy so the newly enabled scanner runs with defaultStrategy and
        // current CAVE settings.
        applyStrategy();    
    }

    @Override
    public final boolean isEnabled(RTS_TYPE type) {
        // False when there is no launcher; otherwise the key name is mapped once more to the
        // launcher's scan type and the launcher, not the property store, gives the answer.
        return realTimeScanConfig != null
                && realTimeScanConfig.isEnabled(OasLauncher.toScanType(RtsTypeConverter.toRtsName(type)));
    }

    @Override
    public final void registerRealTimeScanObserver(VSMRealTimeScanObserver observer) {
        final RealtimeScanner scanController = getScanController();
        // Does nothing if the scanner is unavailable or the observer is already registered, so
        // each observer gets at most one adapter.
        if(scanController != null && !observerMap.containsKey(observer)) {
            RealTimeScanObserverAdapter adapter = new RealTimeScanObserverAdapter(observer);
            observerMap.put(observer, adapter);
            scanController.addCallback(adapter);
        }
    }

    @Override
    public final void setStrategy(RealTimeScanStrategy strategy) {
        // Changes the shared defaultStrategy object; applyStrategy then installs it if needed and
        // refreshes CAVE.
        defaultStrategy.scanStrategy = strategy;
        applyStrategy();
    }

    @Override
    public final void unregisterRealTimeScanObserver(VSMRealTimeScanObserver observer) {
        final RealtimeScanner scanController = getScanController();
        // Uses the adapter created at registration; an observer that was never registered is
        // ignored.
        RealTimeScanObserverAdapter adapter = observerMap.get(observer);
        if(adapter != null) {
            scanController.removeCallback(adapter);
            observerMap.remove(observer);
        }
    }
    
	@Override
	public final void onAppScanned(String packageName, ScanResult2 infected,
			ApplicationInfo info) {
		if (DebugLog2.isLoggable(LOG_TAG, Log.DEBUG)) {
			DebugLog2.verbose(LOG_TAG, "onScanResult is called:"
					+ packageName + ", infected:" + infected);
		}
		// No observer is called when the result is null.
		if (infected == null) {
			return;
		}
		notifyThreatDetected(infected);
	}
	
	private void notifyThreatDetected(ScanResult2 infected) {
		if (DebugLog2.isLoggable(LOG_TAG, Log.DEBUG)) {
			DebugLog2.verbose(LOG_TAG, "Notifying thteat detected for pre install app");
		}
		Iterator<Entry<VSMRealTimeScanObserver, RealTimeScanObserverAdapter>> iter = observerMap.entrySet().iterator();
		while(iter.hasNext()) {
			// Each observer receives its own new VSMInfectedObjImpl wrapping the same result; with
			// no observers nothing happens.
			iter.next().getKey().onThreatDetected(new VSMInfectedObjImpl(infected));			
		}
	}

	@Override
	public final void onPropertyChanged(String key) {
		//currently only the CAVE properties are handled
		if( "vsm.ca.force.use".equalsIgnoreCase(key) ||
                "vsm.ca.can.use".equalsIgnoreCase(key)) {
			refreshCaveProperties();
		}		
	}
}
