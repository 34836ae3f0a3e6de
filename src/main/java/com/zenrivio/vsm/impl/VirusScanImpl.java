/*
 * Serves as the entry point of the on-device antivirus SDK. loadVsmSdkConfig keeps the SDK config
 * and pulls the encryption key out of the "com.zenrivio.vsm" preference node; on failure it
 * records an error string instead of throwing. initialize stops on that error, then merges two
 * preference nodes into one map and checks the package and the required server values. It copies
 * them into VsmPropertyStore, builds a VsmComponent and starts the scan engine. Manager getters
 * create their implementations on first use and keep them in fields. The scan overloads turn a
 * ScanSource into a ScanRequest for the device scan controller, and update builds an UpdateRequest
 * from stored properties and an optional proxy. loadVsmSdkConfig must run before initialize, and
 * initialize before enable, disable or isEnabled, because those read the component field that
 * initialize assigns.
 */
package com.zenrivio.vsm.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.scan.config.ScanRequest;
import app.core.ScanController;
import app.core.UpdateController;
import app.core.VirusScanManager;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.debug.LogcatLogger;
import com.zenrivio.android.framework.GenericDelegable2;
import com.zenrivio.android.inflater.Inflater2.InflatableParent;
import com.zenrivio.mcs.engine.McsEngineInitializer;
import com.zenrivio.mcs.engine.McsEnv;
import com.zenrivio.mcs.engine.McsScanEngine;
import com.zenrivio.sdk.framework.config.ConfigRawAttributesLoader;
import com.zenrivio.sdk.vsm.RealTimeScan;
import com.zenrivio.sdk.vsm.SDKVSMInitBuilder;
import com.zenrivio.sdk.vsm.ScanConfig;
import com.zenrivio.sdk.vsm.ScanObserver;
import com.zenrivio.sdk.vsm.ScanStrategy;
import com.zenrivio.sdk.vsm.ScanTask;
import com.zenrivio.sdk.vsm.UpdateObserver;
import com.zenrivio.sdk.vsm.UpdateProxy;
import com.zenrivio.sdk.vsm.UpdateTask;
import com.zenrivio.sdk.vsm.VSMManager;
import com.zenrivio.sdk.vsm.VSMProperties;
import com.zenrivio.sdk.vsm.builder.VSMSDKConfig;
import com.zenrivio.sdk.vsm.content.ScanApplication;
import com.zenrivio.sdk.vsm.content.ScanApplications;
import com.zenrivio.sdk.vsm.content.ScanCombination;
import com.zenrivio.sdk.vsm.content.ScanInboxMultimediaMessages;
import com.zenrivio.sdk.vsm.content.ScanInboxTextMessages;
import com.zenrivio.sdk.vsm.content.ScanMessageBase;
import com.zenrivio.sdk.vsm.content.ScanMultimediaMessage;
import com.zenrivio.sdk.vsm.content.ScanMultimediaMessages;
import com.zenrivio.sdk.vsm.content.ScanPath;
import com.zenrivio.sdk.vsm.content.ScanPathFileIndex;
import com.zenrivio.sdk.vsm.content.ScanSource;
import com.zenrivio.sdk.vsm.content.ScanTextMessage;
import com.zenrivio.sdk.vsm.content.ScanTextMessages;
import com.zenrivio.sdk.vsm.debug.VSMDebugManager;
import com.zenrivio.sdk.vsm.debug.VSMDebugger;
import com.zenrivio.sdk.vsm.manager.VSMAVScanManager;
import com.zenrivio.sdk.vsm.manager.VSMIgnoreFileManager;
import com.zenrivio.sdk.vsm.manager.VSMQuarantineManager;
import com.zenrivio.sdk.vsm.manager.VSMRealTimeScanManager;
import com.zenrivio.sdk.vsm.manager.VSMThreatManager;
import com.zenrivio.sdk.vsm.manager.VSMTrustedThreatManager;
import com.zenrivio.sdk.vsm.manager.VSMUpdateManager;
import com.zenrivio.vsm.sdk.receiver.PackageBroadcastReceiver;
import com.zenrivio.vsm.impl.debugger.VSMDebuggerImpl;
import com.zenrivio.vsm.impl.manager.AVScanManagerImpl;
import com.zenrivio.vsm.impl.manager.IgnoreFileManagerImpl;
import com.zenrivio.vsm.impl.manager.QuarantineManagerImpl;
import com.zenrivio.vsm.impl.manager.RealTimeScanManagerImpl;
import com.zenrivio.vsm.impl.manager.ThreatManagerImpl;
import com.zenrivio.vsm.impl.manager.TrustedThreatManagerImpl;
import com.zenrivio.vsm.impl.manager.UpdateManagerImpl;
import com.zenrivio.vsm.impl.oas.RealTimeScanManager;
import com.zenrivio.vsm.impl.request.ScanRequestFactory;
import com.zenrivio.vsm.impl.result.ScanObserverWrapper;
import com.zenrivio.vsm.impl.result.ScanStateImpl;
import com.zenrivio.vsm.impl.result.ScanTaskImpl;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Implementation of the VSMManager interfaces to access the
 * on-device AntiVirus functionality.
 */
public final class VirusScanImpl extends GenericDelegable2
		implements InflatableParent<Object>, VSMManager, VSMDebugManager {

	/**
	 * Log tag for this class; it is static so that the static copyPreferences can use it too.
	 */
	private static final String TAG = "VirusScanImpl";

	/** The av scan manager. */
	private VSMAVScanManager avScanManager;

	/** The ignore file manager. */
	private VSMIgnoreFileManager ignoreFileManager;

	/** The quarantine manager. */
	private VSMQuarantineManager quarantineManager;

	/** The real-time Scan manager. */
	private VSMRealTimeScanManager realTimeScanManager;

	/** The threat manager. */
	private VSMThreatManager threatManager;

	/**
	 * Created on the first call to getTrustedThreatManager and reused afterwards, like the other
	 * manager fields.
	 */
	private VSMTrustedThreatManager trustedThreatManager;

	/** The update manager. */
	private VSMUpdateManager updateManager;

	/** The vsm sdk config. */
	private VSMSDKConfig sdkConfig;

	/**
	 * Null means no error. loadVsmSdkConfig sets it when loading the config or reading the key
	 * fails, and initialize throws IllegalArgumentException with this text if it is non-empty.
	 */
	private String initError = null;

	/**
	 * Null until initialize has passed validation; enable, disable and isEnabled dereference it.
	 */
	private VsmComponent component;

	/**
	 * Instantiates a new virus scan impl.
	 *
	 * @param context
	 *            the context
	 */
	public VirusScanImpl(final Context context) {
		// Only hands the context to GenericDelegable2; managers and the component are created
		// later, on demand or in initialize.
		super(context);
	}

	/**
	 * used to load VSM config for the given package.
	 *
	 * @param config
	 *            SDK configuration
	 */
	public void loadVsmSdkConfig(final VSMSDKConfig config) {

		// Kept even when loading fails, but initialize then throws before it reads sdkConfig.
		sdkConfig = config;
		ConfigRawAttributesLoader loader = new ConfigRawAttributesLoader();
		boolean isLoaded = false;

		// A failed load does not throw here; the failure only surfaces when initialize checks
		// initError.
		isLoaded = loader.loadConfig(getContext(), sdkConfig);
		if (!isLoaded) {
			if (DebugLog2.isLoggable(TAG, Log.ERROR)) {
				DebugLog2.warning(TAG, "Exception : loadVsmSDKConfig: VSM SDK initialization has failed");
			}
			// The key is not read in this branch, so VsmPropertyStore.defaultStoreKey keeps
			// whatever value it had.
			initError = "VSM SDK initialization has failed";
		} else {
		    // Read the encryption key and remove it from the preferences,
            // as it is not needed after this place.
		    Preferences pref = Preferences.userRoot().node("com.zenrivio.vsm");
		    // The default of "" means a missing key and an empty key both fail the isEmpty check
		    // below.
		    String key = pref.get("ek", "");
		    // Removed before it is validated, so the "com.zenrivio.vsm" node that initialize later
		    // copies no longer holds this entry. A second call to this method would find no key
		    // and set initError, unless the entry is written back.
		    pref.remove("ek");
		    if (TextUtils.isEmpty(key)) {
                if (DebugLog2.isLoggable(TAG, Log.ERROR)) {
                    DebugLog2.warning(TAG, "VirusScanImpl: loadVsmSDKConfig: encryption Key config is not valid");
                }
                initError = "Encryption Key config is not valid";
            }
            else {
		        // Static field, assigned here before initialize first calls
		        // VsmPropertyStore.getInstance.
		        VsmPropertyStore.defaultStoreKey = key;
            }
		}
	}

	/**
	 * Disable.
	 */
	@Override
	public void disable() {
		if(DebugLog2.isLoggable(TAG, Log.WARN)) {
			DebugLog2.info(TAG, "disable: disabling the component");
		}
		// Throws NullPointerException if initialize has not completed, because component is
		// assigned only there.
		component.setActive(false);
	}

	/**
	 * Enable.
	 */
	@Override
	public void enable() {
		if(DebugLog2.isLoggable(TAG, Log.WARN)) {
			DebugLog2.info(TAG, "enable: enabling the component");
		}
		component.setActive(true);
	}

	/**
	 * Gets the aV scan manager.
	 *
	 * @return the av scan manager
	 */
	@Override
	public VSMAVScanManager getAVScanManager() {
		// Lazy creation: the first call builds the implementation and later calls return the same
		// object. There is no synchronization, so two threads making the first call at once can
		// each build one.
		if (null == avScanManager) {
			avScanManager = new AVScanManagerImpl(getContext());
		}
		return avScanManager;
	}

	/**
	 * Gets the ignore file manager.
	 *
	 * @return the ignore file manager
	 */
	@Override
	public VSMIgnoreFileManager getIgnoreFileManager() {
		if (null == ignoreFileManager) {
			ignoreFileManager = new IgnoreFileManagerImpl(getContext());
		}
		return ignoreFileManager;
	}

	/**
	 * Gets the properties.
	 *
	 * @return the VSM properties instance
	 */
	@Override
	public VSMProperties getProperties() {
		// Nothing is cached in this class; VsmPropertyStore.getInstance decides whether callers
		// share one store.
		return VsmPropertyStore.getInstance(getContext());
	}

	/**
	 * Gets the quarantine manager.
	 *
	 * @return the quarantine manager
	 */
	@Override
	public VSMQuarantineManager getQuarantineManager() {
		if (null == quarantineManager) {
			quarantineManager = new QuarantineManagerImpl(getContext());
		}
		return quarantineManager;
	}

	/**
	 * returns the instance of RealTimeScan object.
	 *
	 * @return RealTimeScan
	 */
	@Override
	public RealTimeScan getRealTimeScan() {
		// Passes the cached real-time scan manager and creates it first if needed.
		return RealTimeScanManager.getInstance(getContext(), getRealTimeScanManager());
	}

	/**
	 * Gets the real time scan manager.
	 *
	 * @return the real time scan manager
	 */
	@Override
	public VSMRealTimeScanManager getRealTimeScanManager() {
		if (null == realTimeScanManager) {
			realTimeScanManager = new RealTimeScanManagerImpl(getContext());
		}
		return realTimeScanManager;
	}

	/**
	 * Gets the threat manager.
	 *
	 * @return the threat manager
	 */
	@Override
	public VSMThreatManager getThreatManager() {
		if (null == threatManager) {
			threatManager = new ThreatManagerImpl(getContext());
		}
		return threatManager;
	}

	@Override
	public VSMTrustedThreatManager getTrustedThreatManager() {
		if (null == trustedThreatManager) {
			trustedThreatManager = new TrustedThreatManagerImpl(getContext());
		}
		return trustedThreatManager;
	}

	/**
	 * Gets the update manager.
	 *
	 * @return the update manager
	 */
	@Override
	public VSMUpdateManager getUpdateManager() {
		if (null == updateManager) {
			updateManager = new UpdateManagerImpl(getContext());
		}
		return updateManager;
	}

	/**
	 * Gets the vSM debugger.
	 *
	 * @return the vSM debugger
	 */
	@Override
	public VSMDebugger getVSMDebugger() {
		// Builds a new debugger on every call, unlike the cached managers.
		return new VSMDebuggerImpl(getContext());
	}

	/**
	 * Runs in a fixed order: it rejects a recorded load error, validates the merged preferences
	 * and stores them as properties, builds the component and its init state, ensures an instance
	 * ID, initializes the scan manager and the engine, and then records the engine versions.
	 */
	@Override
	public void initialize() {
		if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
			DebugLog2.verbose(TAG, "Init vsm");
		}
        // A load error stops initialization before any state changes. If loadVsmSdkConfig never
        // ran, initError is null and this check passes.
        if (!TextUtils.isEmpty(initError)) {
	        if (DebugLog2.isLoggable(TAG, Log.ERROR)) {
                DebugLog2.warning(TAG, "Exception while loading configurations:" + initError);
            }
            throw new IllegalArgumentException(initError);
        }

        // Writes below go through either this reference or getProperties(); both come from
        // VsmPropertyStore.getInstance with the same context.
        VsmPropertyStore properties = VsmPropertyStore.getInstance(getContext());

        Map<String, String> map = new HashMap<String, String>();
        // collect the attributes of the vsm preference node
        Preferences pref = Preferences.userRoot().node("com.zenrivio.vsm");
        // copyPreferences swallows BackingStoreException, so a node that cannot be read adds no
        // keys, and the required-key checks below then fail.
        copyPreferences(pref, map);
        // collect the attributes of the feature preference node
        pref = Preferences.userRoot().node("feature");
        copyPreferences(pref, map);

        boolean isConfigValid = true;
        Context context = getContext();
        // Both the "com.zenrivio.vsm" and "feature" nodes are merged into one map, so a key present
        // in both takes the value from "feature", which is copied second. Every key read below is
        // removed from the map, which leaves only keys that no branch consumed.
        if (null != map.remove("debug")) {
            // Any value under "debug", even an empty string, switches logging to logcat, because
            // only the key's presence is tested.
            DebugLog2.setLogger(new LogcatLogger());
        }

        String packageName = map.remove("package");

        if (DebugLog2.isLoggable("Utils", Log.DEBUG)) {
            DebugLog2.verbose("Utils", "current package " + context.getPackageName());
        }
        // Examples: "default" passes for any app; "com.example.app" passes only when it equals the
        // running package; a missing or empty value always fails. The running package
        // "com.zenrivio.android.sample" passes for any non-empty value.
        boolean isPackageOK = (   !TextUtils.isEmpty(packageName)
                               && ("default".equals(packageName) || context.getPackageName().equals(packageName) ||
                                   context.getPackageName().equals("com.zenrivio.android.sample")));
        if (!isPackageOK) {
            if (DebugLog2.isLoggable("Utils", Log.WARN)) {
                DebugLog2.info("Utils", "Package is not whitelisted");
            }
            isConfigValid = false;
        }
        else {
            // The two dat URLs, the peg number, the two cloud values and the two infection-server
            // values are all required. Any empty one leads to the "config missing" branch.
            String uvDatUrl = map.remove("mcs.uv_dat_url");
            String mlDatUrl = map.remove("mcs.ml_dat_url");
            String pegNumber = map.remove("mcs.peg_number");
            boolean isMcsUrlsOk = !(TextUtils.isEmpty(uvDatUrl) || TextUtils.isEmpty(mlDatUrl));
            String ursUr = map.remove("com.zenrivio.vsm.cc.ss.ur");
            String ursKk = map.remove("com.zenrivio.vsm.cc.ss.kk");
            boolean isCloudKeysOk = !(TextUtils.isEmpty(ursUr) || TextUtils.isEmpty(ursKk));
            String infUw = map.remove("mcs.infection_server_url");
            String infK = map.remove("mcs.infection_server_key");
            boolean isinfUwKOk = !(TextUtils.isEmpty(infUw) || TextUtils.isEmpty(infK));
            // Example: with every value present except the infection server key, isinfUwKOk is
            // false, this block is skipped, isConfigValid becomes false and initialize throws.
            if (isMcsUrlsOk && !TextUtils.isEmpty(pegNumber) && isCloudKeysOk && isinfUwKOk) {
                // Optional, and passed to setString as it is, even when absent.
                String sAffId = map.remove("com.zenrivio.vsm.affid");
                getProperties().setString("mcs.infection_server_url", infUw);
                getProperties().setString("mcs.infection_server_key", infK);
                getProperties().setString("mcs.uv_dat_url", uvDatUrl);
                getProperties().setString("mcs.ml_dat_url", mlDatUrl);
                getProperties().setString("mcs.peg_number", pegNumber);
                String cloudEnhanceScanApi = map.remove("cloud.enhance_scan_api");
                if (!TextUtils.isEmpty(cloudEnhanceScanApi)) {
                    // Boolean.parseBoolean yields true only for "true", ignoring case, so any
                    // other non-empty text stores false. An empty value leaves the stored property
                    // untouched.
                    properties.setBoolean("cloud.enhance_scan_api", Boolean.parseBoolean(cloudEnhanceScanApi));
                }
                String signatureTelemetry = map.remove("mcs.enable_signature_telemetry");
                if (!TextUtils.isEmpty(signatureTelemetry)) {
                    properties.setBoolean("mcs.enable_signature_telemetry", Boolean.parseBoolean(signatureTelemetry));
                }
                getProperties().setString("com.zenrivio.vsm.affid", sAffId);
                String ccVote = map.remove("cloud.client_version");
                if (!TextUtils.isEmpty(ccVote)) {
                    properties.setString("cloud.client_version", ccVote);
                }
                String ccCountryCode = map.remove("cloud.client_country_code");
                if (!TextUtils.isEmpty(ccCountryCode)) {
                    properties.setString("cloud.client_country_code", ccCountryCode);
                }
                String szCcTtlForSafeApp = null;
                if (null != (szCcTtlForSafeApp = map.remove("cloud.ttl_for_safe_app")) &&
                    !TextUtils.isEmpty(szCcTtlForSafeApp)) {
                    // Only a positive parsed value is stored; zero or a negative value leaves the
                    // existing property as it is.
                    int ccTtlForSafeApp = SafeParser.parseIntSafe(szCcTtlForSafeApp);
                    if (ccTtlForSafeApp > 0) {
                        properties.setInt("cloud.ttl_for_safe_app", ccTtlForSafeApp);
                    }
                }
                String szCcTtlForUnknownApp = null;
                if (null != (szCcTtlForUnknownApp = map.remove("cloud.ttl_for_unknown_app")) &&
                    !TextUtils.isEmpty(szCcTtlForUnknownApp)) {
                    int ccTtlForUnknownApp = SafeParser.parseIntSafe(szCcTtlForUnknownApp);
                    if (ccTtlForUnknownApp > 0) {
                        properties.setInt("cloud.ttl_for_unknown_app", ccTtlForUnknownApp);
                    }
                }
                // These five values are all-or-nothing: they are stored only if every one is
                // non-empty. The ur and kk values were already required above and are stored
                // unconditionally.
                String ssAk = map.remove("com.zenrivio.vsm.cc.ss.ak");
                String novu = map.remove("com.zenrivio.vsm.cc.ss.aa.vv");
                String novv0 = map.remove("com.zenrivio.vsm.cc.ss.aa.vv.vv");
                String uu = map.remove("com.zenrivio.vsm.cc.ss.aa.nn");
                String uuvv = map.remove("com.zenrivio.vsm.cc.ss.aa.nn.vv");
                getProperties().setString("com.zenrivio.vsm.cc.ss.ur", ursUr);
                getProperties().setString("com.zenrivio.vsm.cc.ss.kk", ursKk);
                if (!(TextUtils.isEmpty(ssAk) || TextUtils.isEmpty(novu) || TextUtils.isEmpty(novv0) ||
                    TextUtils.isEmpty(uu) || TextUtils.isEmpty(uuvv))) {
                    getProperties().setString("com.zenrivio.vsm.cc.ss.ak", ssAk);
                    getProperties().setString("com.zenrivio.vsm.cc.ss.aa.vv", novu);
                    getProperties().setString("com.zenrivio.vsm.cc.ss.aa.vv.vv", novv0);
                    getProperties().setString("com.zenrivio.vsm.cc.ss.aa.nn", uu);
                    getProperties().setString("com.zenrivio.vsm.cc.ss.aa.nn.vv", uuvv);
                }
                // Cave properties
                String caveSsUr = map.remove("vsm.ca.ss.ur");
                // Like the group above, the three values are stored only when all of them are
                // non-empty.
                String caveAppKk = map.remove("vsm.ca.ss.app.kk");
                String sharesskk = map.remove("vsm.ca.ss.shared.kk");
                if (!(TextUtils.isEmpty(caveSsUr) || TextUtils.isEmpty(caveAppKk) || TextUtils.isEmpty(sharesskk))) {
                    getProperties().setString("vsm.ca.ss.ur", caveSsUr);
                    getProperties().setString("vsm.ca.ss.app.kk", caveAppKk);
                    getProperties().setString("vsm.ca.ss.shared.kk", sharesskk);
                }
                String caveLookupOptim = map.remove("vsm.ca.lupopt");
                if (!TextUtils.isEmpty(caveLookupOptim)) {
                    int lookup = SafeParser.parseIntSafe(caveLookupOptim);
                    // Only the three named optimization constants are accepted; any other number,
                    // such as an unexpected code, is dropped without a warning.
                    boolean isLookupOk = ((VSMProperties.CAVE_LOOKUP_OPTIMIZATION_NONE == lookup) ||
                                          (VSMProperties.CAVE_LOOKUP_OPTIMIZATION_DISABLE_ALL_NO_DAT_LOOKUPS == lookup) ||
                                          (VSMProperties.CAVE_LOOKUP_OPTIMIZATION_DISABLE_UNKNOWN_NO_DAT_LOOKUPS == lookup));
                    if (isLookupOk) {
                        getProperties().setInt("vsm.ca.lupopt", lookup);
                    }
                }
                String caveForceUse = map.remove("vsm.ca.force.use");
                if (!TextUtils.isEmpty(caveForceUse)) {
                    // Any non-empty text other than "true" (ignoring case) stores false, while an
                    // empty value leaves the property unchanged.
                    boolean forceUse = "true".equalsIgnoreCase(caveForceUse);
                    getProperties().setBoolean("vsm.ca.force.use", forceUse);
                }
                String caveCanUse = map.remove("vsm.ca.can.use");
                if (!TextUtils.isEmpty(caveCanUse)) {
                    boolean canUse = "true".equalsIgnoreCase(caveCanUse);
                    getProperties().setBoolean("vsm.ca.can.use", canUse);
                }
            } else {
                if (DebugLog2.isLoggable("Utils", Log.WARN)) {
                    DebugLog2.info("Utils", "config missing");
                }
                isConfigValid = false;
            }
        }

        // On either failure path no property has been written yet, because every write sits inside
        // the success block; only the debug logger may have changed.
        if (!isConfigValid) {
            if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                DebugLog2.verbose(TAG, "VirusScanImpl: Config is not valid");
	        }
            throw new IllegalArgumentException("Illegal Config Values");
        }
		// The component is created only after validation, so a failed initialize leaves it null.
		component = new VsmComponent(getContext(), sdkConfig);
		VSMSDKConfig config = sdkConfig;
		String instanceId = null;
		// use the init builder of the SDK config if there is one, else the component's default
		VsmComponent.InitState holder;
		// An init builder from the SDK config takes precedence; without one, the component's
		// defaultState is used.
		if (config != null && config.mSdkInitBuilder != null) {
			holder = new VsmComponent.InitState();
			holder.initBuilder = sdkConfig.mSdkInitBuilder;
		} else {
			holder = null;
		}
		if (holder != null) {
			component.initState = holder;
		} else {
			component.initState = component.defaultState;
		}
		if (DebugLog2.isLoggable("SDKVSMComponent", Log.DEBUG)) {
			DebugLog2.verbose("SDKVSMComponent", "initialization begin");
		}
		VsmPropertyStore idStore = VsmPropertyStore.getInstance(component.context);
		// The instance ID is set only once. When none is stored, it takes the config's instanceId,
		// or a random UUID if that is empty. Later initializations keep the stored value.
		if (TextUtils.isEmpty(idStore.getString("mcs.instance_id", null))) {
			VSMSDKConfig componentConfig = component.config;
			if (componentConfig != null) {
				instanceId = componentConfig.instanceId;
			}
			if (TextUtils.isEmpty(instanceId)) {
				instanceId = UUID.randomUUID().toString();
				if (DebugLog2.isLoggable("SDKVSMComponent", Log.DEBUG)) {
					DebugLog2.verbose("SDKVSMComponent", "Generated default Initialized IID:" + instanceId);
				}
			}
			if (DebugLog2.isLoggable("SDKVSMComponent", Log.DEBUG)) {
				DebugLog2.verbose("SDKVSMComponent", "Initialized IID:" + instanceId);
			}
			idStore.setString("mcs.instance_id", instanceId);
		}
		VsmPropertyStore telemetryStore = VsmPropertyStore.getInstance(component.context);
		VSMSDKConfig componentConfig = component.config;
		if (componentConfig == null) {
			// Without a config, automatic telemetry is stored as not disabled.
			telemetryStore.setBoolean("mcs.disable_autotelemetry", false);
		} else {
			telemetryStore.setBoolean("mcs.disable_autotelemetry", componentConfig.disableAutoTelemetry);
		}
		// If no VirusScanManager exists, onInitializationEnd is never called, but the engine below
		// is still initialized and started.
		VirusScanManager virusScanManager = VirusScanManager.getInstance(component.context);
		if (virusScanManager != null) {
			// The init builder is copied into scanHelper before initialize, so the scan manager
			// receives the same builder whose onInitializationEnd is called afterwards.
			component.scanHelper.initBuilder = component.initState.initBuilder;
			virusScanManager.initialize(component.scanHelper);
			SDKVSMInitBuilder initBuilder = component.scanHelper.initBuilder;
			if (initBuilder != null) {
				initBuilder.onInitializationEnd();
			}
		}
		// The engine is initialized before the component calls initMcs and start, and
		// updateDatVersion below reads version data from that engine.
		McsEngineInitializer.init();
		component.initMcs();
		component.start();
		if (DebugLog2.isLoggable("SDKVSMComponent", Log.DEBUG)) {
			DebugLog2.verbose("SDKVSMComponent", "initialization completed");
		}
		// The component is registered for property changes only after it has started.
		properties.addPropertyListener(component);
		// Must run after the engine is initialized, because updateDatVersion queries
		// McsScanEngine.getInstance() without a null check.
		updateDatVersion();
		// GenericDelegable2's initialize runs last, only after every step above has succeeded.
		super.initialize();
	}

	@Override
	public boolean isEnabled() {
		boolean bRet = false;
		// Dereferences component, so initialize must have completed. Returns false when no
		// VirusScanManager instance exists.
		VirusScanManager virusScanManager = VirusScanManager.getInstance(component.context);
		if (null != virusScanManager) {
			bRet = virusScanManager.isEnabled();
		}
		return bRet;
	}

	@Override
	public boolean onHandleEvent(int event, Intent ext) {
		boolean result=false;

		if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
			DebugLog2.verbose(TAG, "onHandleEvent: called with :" + event + ", ext:" + ext);
		}

		// Only event 1 is handled: its intent goes to PackageBroadcastReceiver and the result is
		// true. Every other event returns false.
		if (1 == event) {
			result = true;
			PackageBroadcastReceiver.notifyReceiver(getContext(), ext);
		} else {
			if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
				DebugLog2.verbose(TAG, "onHandleEvent: called with :" + event + " not handled");
			}
		}

		return result;
	}

	/**
	 * called when launching scan off the scan source and with the scan observer.
	 * @param source the scan source
	 * @param observer observer for the scan events
	 * @return scan task object
	 */
	@Override
	public ScanTask scan(final ScanSource source, final ScanObserver observer) {
		// Delegates with a null strategy, and the four-argument overload then receives a null
		// config.
		return scan(source, null, observer);
	}

	@Override
	public boolean sendTelemetry() {
		McsScanEngine mcsScanEngine = McsScanEngine.getInstance();
		// Returns false when no engine instance exists.
		return (null != mcsScanEngine) ? mcsScanEngine.sendTelemetry() : false;
	}

	/**
	 * called when launching update without a proxy and with the given update observer.
	 * @param observer the update observer
	 * @return the update task object
	 */
	@Override
	public UpdateTask update(final UpdateObserver observer) {
		if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
			DebugLog2.verbose(TAG, "Update: called");
		}
		// A null proxy leaves mcsProxy null in the request that update builds.
		return update(observer, null);
	}

	/**
	 * called when launching scan off the scan source and with the scan observer.
	 * @param source the scan source
	 * @param strategy the scan strategy
	 * @param observer observer for the scan events
	 * @return scan task object
	 */
	@Override
	public ScanTask scan(
	        final ScanSource source,
	        final ScanStrategy strategy,
	        final ScanObserver observer) {
		return scan(source, strategy, observer, null);
	}

	/**
	 * called when launching scan off the scan source and with the basic scan configuration.
	 * @param source the scan source
	 * @param strategy the scan strategy
	 * @param observer observer for the scan events
	 * @param config additional config to customize the cloud scan behavior
	 * @return scan task object
	 */
	@Override
	public ScanTask scan(
	        final ScanSource source,
	        ScanStrategy strategy,
	        final ScanObserver observer,
	        ScanConfig config) {
		// Returns null when either the VirusScanManager or the device scan controller is missing,
		// so callers must handle a null task.
		ScanTask oRet = null;
		final Context context = getContext();
		VirusScanManager manager = VirusScanManager.getInstance(context);
		if (null == manager) {
			if (DebugLog2.isLoggable(TAG, Log.WARN)) {
				DebugLog2.info(TAG, "Scan: Virus Mgr is null");
			}
			return oRet;
		}
		ScanController deviceScanManager = (ScanController) manager.getManager("sdk:DeviceScanMgr");
		if (null == deviceScanManager) {
			if (DebugLog2.isLoggable(TAG, Log.WARN)) {
				DebugLog2.info(TAG, "Scan: Device scan Mgr is null");
			}
		} else {
			ScanRequest request = new ScanRequest();
			// Every request built here is marked as a full scan, whatever the source.
			request.fullScan = true;
			if (null != config) {
				// Without a config, useCloudCache keeps the ScanRequest default.
				request.useCloudCache = config.useCloudCache();
			}
			if (null != source) {
				// Starts from index 0, which applyScanSource may overwrite. Example: a
				// ScanApplication source leaves fileIndex 0 and only sets appScan plus the package
				// name.
				request.fileIndex = 0;
				applyScanSource(source, request);
			} else {
				// With no source, messages are set up and app scanning and file index 3 are set on
				// the object that initMessages returns.
				ScanRequest fullRequest = request.initMessages();
				fullRequest.appScan = true;
				fullRequest.fileIndex = 3;
			}

			if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
				DebugLog2.verbose(TAG, "Scan: Scan Config:" + request);
			}

			ScanController.ScanRequest scanParams = ScanRequestFactory.buildScanRequest(context
					, "DeviceScanManual", request, request.downloadOnly, strategy);
			ScanObserverWrapper observerWrapper = new ScanObserverWrapper(observer);
			ScanController.ScanSession session = deviceScanManager.startScan(scanParams, observerWrapper);
			ScanTaskImpl task = new ScanTaskImpl(session);
			// The wrapper gets its task and state only after startScan returns, so it holds null
			// task and state until then.
			observerWrapper.task = task;
			observerWrapper.state = (ScanStateImpl) task.getState();
			oRet = task;
			if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
				DebugLog2.verbose(TAG, "Scan: returning task:" + oRet);
			}
		}
		return oRet;
	}

	/**
	 * called when launching update off the given update proxy
	 * and the given update observer.
	 * @param observer the update observer
	 * @param proxy the update proxy
	 * @return the update task object
	 */
	@Override
	public UpdateTask update(final UpdateObserver observer, final UpdateProxy proxy) {
		if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
			DebugLog2.verbose(TAG, "Update: called with proxy:" + proxy);
		}
		// The task receives this object as its callback; the stored update properties are read
		// through it below.
		UpdateTaskImpl task = new UpdateTaskImpl(getContext(), this, observer);
		task.proxy = proxy;
		if (DebugLog2.isLoggable("UpdateTaskImpl", Log.DEBUG)) {
			DebugLog2.verbose("UpdateTaskImpl", "update called");
		}
		UpdateController updateController = task.updateMgr;
		// If the task has no update controller, the task is returned without an update being
		// started or its status being set.
		if (null != updateController) {
			task.state.status = -3;
			VirusScanImpl vsm = task.callback;
			McsEnv.McsProxy mcsProxy = null;
			UpdateController.UpdateRequest updateRequest = null;
			if (null != vsm) {
				VsmPropertyStore store = (VsmPropertyStore) vsm.getProperties();
				if (null != task.proxy) {
					mcsProxy = new McsEnv.McsProxy();
					// Proxy type 2 selects SOCKS, and any other value selects HTTP. SOCKS always
					// uses SOCKS_NONE authentication, while HTTP uses basic authentication only
					// when the auth type is 1. Example: type 1 with auth type 1 gives HTTP with
					// HTTP_BASIC.
					mcsProxy.proxyType = task.proxy.getProxyType() == 2 ? McsEnv.McsProxy.PROXY_TYPE.SOCKS
							: McsEnv.McsProxy.PROXY_TYPE.HTTP;
					mcsProxy.address = task.proxy.getAddress();
					if (McsEnv.McsProxy.PROXY_TYPE.SOCKS == mcsProxy.proxyType) {
						mcsProxy.authType = McsEnv.McsProxy.AUTH_TYPE.SOCKS_NONE;
					} else {
						mcsProxy.authType = task.proxy.getAuthType() == 1 ? McsEnv.McsProxy.AUTH_TYPE.HTTP_BASIC
								: McsEnv.McsProxy.AUTH_TYPE.HTTP_NONE;
					}
					mcsProxy.port = task.proxy.getPort();
					mcsProxy.userName = task.proxy.getUserName();
					mcsProxy.password = task.proxy.getPassword();
					if (DebugLog2.isLoggable("UpdateTaskImpl", Log.DEBUG)) {
						DebugLog2.verbose("UpdateTaskImpl", "Update with Proxy");
					}
				}
				// The URLs and peg number come from the values that initialize copied into the
				// store, so this relies on a successful initialize.
				updateRequest = new UpdateController.UpdateRequest(task.kind, store.getInternalString("mcs.uv_dat_url"),
						store.getInternalString("mcs.ml_dat_url"), store.getInternalString("mcs.peg_number"), mcsProxy,
						store.getBoolean("mcs.allow_downgrade"),
						store.getInt("com.zenrivio.vsm.mcs.update.connect.timeout"));
			}
			// If task.callback is null, the request passed here is null.
			task.currentUpdate = updateController.startUpdate(updateRequest, task);
			if (DebugLog2.isLoggable("UpdateTaskImpl", Log.DEBUG)) {
				DebugLog2.verbose("UpdateTaskImpl", "update api called");
			}
		}
		if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
			DebugLog2.verbose(TAG, "Update: returning task:" + task);
		}
		return task;
	}

	/**
	 * Update DAT versions.
	 */
	void updateDatVersion() {
		if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
			DebugLog2.verbose(TAG, "updateDatVersion");
		}
		VsmPropertyStore properties = VsmPropertyStore.getInstance(getContext());
		// Each of the three calls fetches the engine instance again and would throw if it were
		// null.
		properties.setString("com.zenrivio.vsm.unified_version",
		        McsScanEngine.getInstance().getVersion());
		properties.setString("com.zenrivio.vsm.dat_version",
		        McsScanEngine.getInstance().getVersionNumber());
		properties.setString("com.zenrivio.vsm.mcs_version",
		        McsScanEngine.getInstance().getDescription());
	}

	private void applyScanSource(ScanSource source, ScanRequest request) {

		// Checked before ScanPath, so these sources take this branch. For index 4 the source must
		// also be a ScanPath, or the cast below throws ClassCastException.
		if (source instanceof ScanPathFileIndex) {
			String path = null;
            int fileIndex = ((ScanPathFileIndex)source).getScanFileIndex();
            // a directory index needs a path, else the default index is used
            if (4 == fileIndex) {
                path = ((ScanPath)source).getPath();
                if(TextUtils.isEmpty(path)) {
                    // Example: index 4 with an empty path becomes index 3, and addDirEntry then
                    // receives null, as it does for every index other than 4.
                    fileIndex = 3;
                    path = null;
                }
            }
			request.fileIndex = fileIndex;
			request.addDirEntry(path);
		} else if (source instanceof ScanPath) {
			// A non-empty path selects index 4 with that directory; an empty or null path selects
			// index 3 with no directory entry.
			String path = ((ScanPath)source).getPath();
			if (!TextUtils.isEmpty(path)) {
				request.fileIndex = 4;
				request.addDirEntry(path);
			} else {
				request.fileIndex = 3;
			}
		} else if (source instanceof ScanApplication) {
			String pkg = ((ScanApplication)source).getPackageName();
			request.appScan = true;
			// The package name is added as it is, even if it is null; each ScanApplication in a
			// combination adds one more name.
			request.pkgNames.add(pkg);
		} else if (source instanceof ScanApplications) {
			request.appScan = true;
			// Sets downloadOnly, which scan passes on to ScanRequestFactory.buildScanRequest.
			request.downloadOnly = ((ScanApplications)source).isDownloadedOnly();
		} else if (source instanceof ScanMessageBase) {
			if (source instanceof ScanTextMessage) {
				String id = String.valueOf(((ScanTextMessage)source).getMsgId());
				request.ensureSmsMsg();
				ScanRequest.MessageRequest sms = request.smsMsg;
				List<String> ids = sms.msgIds;
				// A non-empty id list is reused, so ids accumulate. Example: two ScanTextMessage
				// sources in one combination leave both ids in msgIds. A null or empty list is
				// replaced.
				if (null == ids || ids.size() == 0) {
					ids = new LinkedList<String>();
				}
				ids.add(id);
				sms.msgIds = ids;
			} else if (source instanceof ScanInboxTextMessages) {
				request.ensureSmsMsg();
				ScanRequest.MessageRequest sms = request.smsMsg;
				// Replaces any earlier box list with a list holding only box 1, instead of
				// appending.
				List<Integer> boxes = new LinkedList<Integer>();
				boxes.add(Integer.valueOf(1));
				sms.msgBoxes = boxes;
			} else if (source instanceof ScanTextMessages) {
				request.ensureSmsMsg();
			} else if (source instanceof ScanMultimediaMessage) {
				String id = String.valueOf(((ScanMultimediaMessage)source).getMsgId());
				request.ensureMmsMsg();
				ScanRequest.MessageRequest mms = request.mmsMsg;
				List<String> ids = mms.msgIds;
				if (null == ids || ids.size() == 0) {
					ids = new LinkedList<String>();
				}
				ids.add(id);
				mms.msgIds = ids;
			} else if (source instanceof ScanInboxMultimediaMessages) {
				request.ensureMmsMsg();
				ScanRequest.MessageRequest mms = request.mmsMsg;
				List<Integer> boxes = new LinkedList<Integer>();
				boxes.add(Integer.valueOf(1));
				mms.msgBoxes = boxes;
			} else if (source instanceof ScanMultimediaMessages) {
				request.ensureMmsMsg();
			} else {
				// Any other ScanMessageBase subtype falls back to initMessages.
				request.initMessages();
			}
		} else if (source instanceof ScanCombination) {
			ScanCombination sources = (ScanCombination) source;
			// Sources are applied in order, so later ones overwrite fileIndex. Example: a ScanPath
			// "/sdcard" followed by an empty ScanPath ends with fileIndex 3, while the "/sdcard"
			// directory entry stays in the request.
			for (ScanSource src: sources.getSources()) {
				applyScanSource(src, request);
			}
		}
	}

	/**
	 * Later puts overwrite earlier ones, which is why initialize copies the "feature" node second.
	 * If keys() throws, the exception is logged and that node adds nothing to the map.
	 */
	private static void copyPreferences(final Preferences pref, final Map<String, String> map) {

		try {
			String[] keys = pref.keys();

			for (String key : keys) {
				// Values are read with an empty-string default, so a key that disappears between
				// keys() and get is stored as "".
				map.put(key, pref.get(key, ""));
				if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
					DebugLog2.verbose(TAG, "Key:" + key);
				}
			}
		} catch (BackingStoreException e) {
			if (DebugLog2.isLoggable(TAG, Log.ERROR)) {
				DebugLog2.warning(TAG, "Error in createAttributeMap :" + e);
			}
		}
	}

	/**
	 * Inflated child items are accepted and ignored.
	 */
	@Override
	public void addItem(final Object object) {
	}

	@Override
	public String getName() {
		// Fixed name under which this object identifies itself.
		return "vsm.virus.scan";
	}

	/**
	 * No work is done when inflation finishes; setup happens in loadVsmSdkConfig and initialize
	 * instead.
	 */
	@Override
	public void onFinishInflate() {
	}
}
