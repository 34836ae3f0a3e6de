/*
 * Sets up the virus scan engine and switches scanning on and off. initMcs reads client identity,
 * cloud lookup, telemetry and server settings from the shared property store and hands them to
 * McsEnv before initialising McsScanEngine. onPropertyChanged reruns initMcs whenever a relevant
 * key changes, so the engine configuration is rebuilt from the store each time. setActive enables
 * or disables the scan manager, starts or stops the on-access monitors and their package receiver,
 * and starts or stops pending scans when the init state is enabled.
 */
package com.zenrivio.vsm.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.core.VirusScanManager;
import app.scan.infection.ConfigParser;
import app.oas.scan.AppPreInstallScan;
import app.oas.scan.FileChangeScan;
import app.oas.scan.MessageScanner;
import app.engine.sdk.oas.scan.OasScanInit;
import app.oas.scan.OasScanner;
import app.oas.scan.PackageScanner;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.scan.impl.PendingScanManager;
import com.zenrivio.mcs.engine.McsEnv;
import com.zenrivio.mcs.engine.McsScanEngine;
import com.zenrivio.sdk.vsm.SDKVSMInitBuilder;
import com.zenrivio.sdk.vsm.VSMProperties;
import com.zenrivio.sdk.vsm.builder.VSMSDKConfig;
import com.zenrivio.vsm.impl.oas.OasLauncher;
import com.zenrivio.vsm.impl.oas.ReceiverRegistry;
import com.zenrivio.vsm.impl.result.DefaultVsmInit;
import com.zenrivio.vsm.sdk.receiver.PackageBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class handles all the initialization and lifecycle of
 * the VSM component 
 */
public final class VsmComponent
        implements PropertiesImpl.PropertyChangeListener {

    /**
     * The application context, taken in the constructor, so the component does not keep the
     * caller's own context.
     */
    final Context context; 
    final DefaultVsmInit scanHelper;
    final VSMSDKConfig config;
    /**
     * Points at defaultState after construction; setActive reads its enabled flag to decide
     * whether pending scans follow the on/off switch.
     */
    InitState initState;
    final InitState defaultState;

    /**
     * The no-argument constructor fixes enabled at true, and initBuilder starts as null.
     */
    public static final class InitState {

        final boolean enabled;
        SDKVSMInitBuilder initBuilder = null;

        public InitState() {
            this.enabled = true;
        }
    }

    public VsmComponent(Context context, VSMSDKConfig config) {
        this.config = config;
        this.defaultState = new InitState();
        this.initState = defaultState;
        this.context = context.getApplicationContext();
        scanHelper = new DefaultVsmInit(this.context);
    }

    /**
     * Builds the client and server configuration afresh from the property store and reinitialises
     * the scan engine; it can run many times, and each run reads every value again.
     */
    final void initMcs() {

        if (DebugLog2.isLoggable("SDKVSMComponent", Log.DEBUG)) {
            DebugLog2.verbose("SDKVSMComponent", "initMcs called");
        }

        Context context = this.context;
        McsEnv.ClientConfig clientConfig  = new McsEnv.ClientConfig();
        VsmPropertyStore vsmPropertyStore = VsmPropertyStore.getInstance(context);

        // user and partner id
        String userId = vsmPropertyStore.getInternalString("com.zenrivio.vsm.cc.ss.ur");
        // Identity values come through getInternalString, which reads the store's inner-string
        // path and takes no default.
        String partnerId = vsmPropertyStore.getInternalString("com.zenrivio.vsm.cc.ss.kk");
        clientConfig.userId = userId;
        clientConfig.partnerId = partnerId;

        // add cave props
        if (DebugLog2.isLoggable("SDKVSMComponent", Log.DEBUG)) {
            DebugLog2.verbose("SDKVSMComponent", "addCaveProperties called");
        }

        // Missing cloud lookup strings default to empty, both flags to false and the optimization
        // level to -1.
        String cavePropUrl = vsmPropertyStore.getString("vsm.ca.ss.ur", "");
        String cavePropKey = vsmPropertyStore.getString("vsm.ca.ss.app.kk", "");
        String caveSharedKey = vsmPropertyStore.getString("vsm.ca.ss.shared.kk", "");

        boolean force = vsmPropertyStore.getBoolean("vsm.ca.force.use", false);
        boolean canUse = vsmPropertyStore.getBoolean("vsm.ca.can.use", false);
        int optimization = vsmPropertyStore.getInt("vsm.ca.lupopt", -1);

        if (DebugLog2.isLoggable("SDKVSMComponent", Log.DEBUG)) {
            // keys are only reported as set or empty
            DebugLog2.verbose("SDKVSMComponent", "addCaveProperties has Cave prop url:" + cavePropUrl +
                    ", key:" + (TextUtils.isEmpty(cavePropKey) ? "empty" : "set")
                    + ", sharedKey:" + (TextUtils.isEmpty(caveSharedKey) ? "empty" : "set")
                    + ", force:" + force + ", can:" + canUse + ", opt:" + optimization);
        }

        McsEnv.CaveSettings caveSettings = new McsEnv.CaveSettings();
        caveSettings.label = cavePropUrl;
        caveSettings.value = cavePropKey;
        caveSettings.scope = caveSharedKey;
        // The two flags are passed as integers, 1 for true and 0 for false.
        caveSettings.minVersion = (int) (force ? 1 : 0);
        caveSettings.maxVersion = (int) (canUse ? 1 : 0);

        // A level that matches none of the three VSMProperties constants leaves caveOpt null, and
        // that null is set on the settings as it is.
        McsEnv.CaveOptimization caveOpt = null;

        if (VSMProperties.CAVE_LOOKUP_OPTIMIZATION_NONE == optimization) {
            caveOpt = McsEnv.CaveOptimization.LOOKUP_OPTIMIZATION_NONE;
        } else if (VSMProperties.CAVE_LOOKUP_OPTIMIZATION_DISABLE_ALL_NO_DAT_LOOKUPS == optimization ) {
            caveOpt = McsEnv.CaveOptimization.LOOKUP_OPTIMIZATION_DISABLE_ALL_NO_DAT_LOOKUPS;
        } else if (VSMProperties.CAVE_LOOKUP_OPTIMIZATION_DISABLE_UNKNOWN_NO_DAT_LOOKUPS == optimization) {
            caveOpt = McsEnv.CaveOptimization.LOOKUP_OPTIMIZATION_DISABLE_UNKNOWN_NO_DAT_LOOKUPS;
        }

        caveSettings.caveOptimization = caveOpt;
        clientConfig.caveSettings = caveSettings;


        // The default locale's string form, such as "en_US", fills serialNumber.
        clientConfig.serialNumber = Locale.getDefault().toString();
        String appName = vsmPropertyStore.getInternalString("com.zenrivio.vsm.affid");
        // An empty or missing affid becomes "0" here.
        clientConfig.appName = TextUtils.isEmpty(appName) ? "0" : appName;
        clientConfig.optedOut = vsmPropertyStore.getBoolean("cloud.enhance_scan_api", true);
        clientConfig.appBuild = context.getPackageName();

        // One instance id string fills both appVersion and instanceId and defaults to empty.
        clientConfig.appVersion = vsmPropertyStore.getString("mcs.instance_id", "");
        clientConfig.instanceId = clientConfig.appVersion;
        clientConfig.debugEnabled = vsmPropertyStore.getBoolean("mcs.disable_autotelemetry", false);

        clientConfig.gaid            = vsmPropertyStore.getString("gaid", "");
        clientConfig.ipCountry       = vsmPropertyStore.getString("origin_country", "");
        clientConfig.optOutState     = vsmPropertyStore.getInt("gaid_opt_out", 2);
        clientConfig.carrierId       = vsmPropertyStore.getString("cloud.client_version", "");
        clientConfig.mncName         = vsmPropertyStore.getString("cloud.client_country_code", "");
        // Defaults are 168 (7 * 24) for sessionTimeout and 24 for retryCount.
        clientConfig.sessionTimeout  = vsmPropertyStore.getInt("cloud.ttl_for_safe_app", 7 * 24);
        clientConfig.retryCount      =  vsmPropertyStore.getInt("cloud.ttl_for_unknown_app", 24); //UNKNOWN_TTL

        // init mcs
        McsEnv.setClientConfig(context, clientConfig);

        // get affid from store
        setMcsAffId(vsmPropertyStore);

        // get the server property
        vsmPropertyStore = VsmPropertyStore.getInstance(context);

        // The client config and the affid extra are already set when the server settings are read;
        // getInstance hands back the same singleton as before.
        String serverUrl = vsmPropertyStore.getInternalString("mcs.infection_server_url");
        String serverKey = vsmPropertyStore.getInternalString("mcs.infection_server_key");

        McsEnv.ServerConfig serverConfig = new McsEnv.ServerConfig();
        serverConfig.endpoint = serverUrl;
        // The two internal server strings fill endpoint and backupEndpoint.
        serverConfig.backupEndpoint = serverKey;
        McsEnv.setServerConfig(serverConfig);

        // Both calls come after the client and server configs were set, so the parameters are
        // fetched from McsEnv only once this run's settings are in place.
        McsScanEngine.init(context, McsEnv.getParameters(context));
        McsScanEngine.setParameters(McsEnv.getParameters(context));
    }

    /**
     * Starts the component.
     */
    public final void start() {
        setActive(true);
    }

    /**
     * Applies one on/off switch to three layers in order: the scan manager, the on-access
     * monitors, then pending scans. The running flag guards both on-access branches, so repeating
     * the same value skips that part.
     */
    final void setActive(final boolean active) {
        VirusScanManager scanManager = VirusScanManager.getInstance(context);
        if (scanManager != null) {
            scanManager.setEnabled(active);
        }

        //  On-access scanning
        OasLauncher oasLauncher = OasLauncher.getInstance(context);
        if (oasLauncher != null) {
            if (active) {
                if (!oasLauncher.running) {
                    DebugLog2.verbose("SDKVSMOasLauncher", "start.");
                    DebugLog2.verbose("SDKVSMOasLauncher", "loadOasScan.");
                    // The monitor list is cleared before it is rebuilt, so a restart does not keep
                    // monitors from an earlier run.
                    oasLauncher.monitors.clear();
                    new OasScanInit();
                    oasLauncher.monitors.add(new AppPreInstallScan(oasLauncher.context, oasLauncher.realtimeScanManager, oasLauncher));
                    oasLauncher.monitors.add(new MessageScanner(oasLauncher.context, oasLauncher.realtimeScanManager));
                    // Watched paths come from preferences as a JSON list whose default watches
                    // /sdcard only; interval defaults to 3000 and threshold to 300, and
                    // FileChangeScan receives both as they are.
                    String watchPaths = oasLauncher.prefs.getString("oas_file_scan_watch_path",
                            "{\"values\":[{\"path\":\"/sdcard\",\"isWatched\":true}]}");
                    int interval = oasLauncher.prefs.getInt("oas_file_scan_ss_interval", 3000);
                    int threshold = oasLauncher.prefs.getInt("oas_file_scan_ss_threshold", 300);
                    oasLauncher.monitors.add(new FileChangeScan(oasLauncher.context, oasLauncher.realtimeScanManager,
                            ConfigParser.parseConfig(watchPaths), interval, threshold));
                    oasLauncher.monitors.add(new PackageScanner(oasLauncher.context, oasLauncher.realtimeScanManager));
                    oasLauncher.checkAndEnable();
                    // The receiver is created once and reused across stop and start cycles.
                    if (oasLauncher.receiver == null) {
                        oasLauncher.receiver = new PackageBroadcastReceiver();
                    }
                    ReceiverRegistry.register(oasLauncher.receiver);
                    // running is set only after the four monitors are added and the receiver is
                    // registered.
                    oasLauncher.running = true;
                }
            } else if (oasLauncher.running) {
                DebugLog2.verbose("SDKVSMOasLauncher", "stop.");
                DebugLog2.verbose("SDKVSMOasLauncher", "disableAllOasScan.");
                // Each monitor is stopped before the list is cleared and the receiver
                // unregistered; the receiver object stays for the next start.
                for (OasScanner scanner : oasLauncher.monitors) {
                    scanner.stop();
                }
                oasLauncher.monitors.clear();
                ReceiverRegistry.unregister(oasLauncher.receiver);
                oasLauncher.running = false;
            }
        }

        // Pending scans follow the switch only while the current init state is enabled.
        if (this.initState.enabled) {

            PendingScanManager pendingScanManager =
                    PendingScanManager.getInstance(context);
            if (active)
                pendingScanManager.start();
            else
                pendingScanManager.stop();
        }
    }

    /**
     * Publishes the affid to McsEnv only when it is non-empty; an empty or missing value makes no
     * putExtra call.
     */
    private static void setMcsAffId(VsmPropertyStore store) {
        String affid = store.getInternalString("com.zenrivio.vsm.affid");

        if (DebugLog2.isLoggable("SDKVSMComponent", Log.DEBUG)) {
            DebugLog2.verbose("SDKVSMComponent", "setMcsAffId for Key:" + affid);
        }

        if (!TextUtils.isEmpty(affid)) {
            McsEnv.putExtra("mcs_affid", affid);
        }
    }

    /**
     * Keys whose change triggers a full initMcs; onPropertyChanged checks the six vsm.ca keys
     * separately, ignoring case.
     */
    private static final List<String> watchedKeys = new ArrayList<String>();

    static {
        watchedKeys.add("com.zenrivio.vsm.cc.ss.ur");
        watchedKeys.add("com.zenrivio.vsm.cc.ss.kk");
        watchedKeys.add("com.zenrivio.vsm.affid");
        watchedKeys.add("cloud.enhance_scan_api");
        watchedKeys.add("gaid");
        watchedKeys.add("origin_country");
        watchedKeys.add("gaid_opt_out");
        watchedKeys.add("cloud.client_version");
        watchedKeys.add("cloud.client_country_code");
        watchedKeys.add("cloud.ttl_for_safe_app");
        watchedKeys.add("cloud.ttl_for_unknown_app");
        watchedKeys.add("mcs.infection_server_url");
        watchedKeys.add("mcs.infection_server_key");
        watchedKeys.add("mcs.disable_autotelemetry");
        watchedKeys.add("mcs.instance_id");
    }

    @Override
    public final void onPropertyChanged(String changedKey) {

        if (DebugLog2.isLoggable("SDKVSMComponent", Log.DEBUG)) {
            DebugLog2.verbose("SDKVSMComponent", "handlePropertyChange for Key:" + changedKey);
        }

        VsmPropertyStore vsmPropertyStore = VsmPropertyStore.getInstance(context);

        // An affid change is pushed at once here, and pushed again by initMcs, because the key is
        // also in watchedKeys.
        if ("com.zenrivio.vsm.affid".equalsIgnoreCase(changedKey)) {
            setMcsAffId(vsmPropertyStore);
        }

        // Lookup in watchedKeys is exact and case-sensitive, while the vsm.ca keys ignore case:
        // "GAID" does not trigger a rebuild, but "VSM.CA.LUPOPT" does.
        if (watchedKeys.contains(changedKey)
                || "vsm.ca.lupopt".equalsIgnoreCase(changedKey)
                || "vsm.ca.force.use".equalsIgnoreCase(changedKey)
                || "vsm.ca.ss.ur".equalsIgnoreCase(changedKey)
                || "vsm.ca.ss.app.kk".equalsIgnoreCase(changedKey)
                || "vsm.ca.ss.shared.kk".equalsIgnoreCase(changedKey)
                || "vsm.ca.can.use".equalsIgnoreCase(changedKey)) {
            initMcs();
        }
    }
}
