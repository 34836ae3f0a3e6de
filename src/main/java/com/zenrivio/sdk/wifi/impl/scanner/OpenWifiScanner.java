/*
 * Decides whether a scan target is an open or WEP network. doScan first looks through saved Wi-Fi
 * configurations for one with the target's SSID that is the currently connected network. Only if
 * none gives a risk does it fall back to the live scan results, and the first match yields a
 * WifiRiskImplOpen or WifiRiskImplWep, otherwise null. scan runs this in a TaskExecutor task and
 * reports through the callback, while scanSync returns it directly on the caller's thread; two
 * getAuthType overloads turn capability strings and saved key-management bits into a WifiAuthType.
 */
package com.zenrivio.sdk.wifi.impl.scanner;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zenrivio.android.collections.TaskExecutor;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.sdk.wifi.content.AccessPoint;
import com.zenrivio.sdk.wifi.content.ScanObject;
import com.zenrivio.sdk.wifi.content.WifiNetwork;
import com.zenrivio.sdk.wifi.impl.Utils.WifiUtils;
import com.zenrivio.sdk.wifi.impl.result.WifiAuthType;
import com.zenrivio.sdk.wifi.impl.result.WifiRiskImplOpen;
import com.zenrivio.sdk.wifi.impl.result.WifiRiskImplWep;
import com.zenrivio.sdk.wifi.result.WifiRisk;
import com.zenrivio.sdk.wifi.settings.WifiNetworkScanUtil;

import java.util.BitSet;
import java.util.List;

public class OpenWifiScanner implements Scanner {
    private static final String TAG                     = "OpenWifiScanner";
    private final Context mContext;
    private Scanner.ScanCB mCallback;

    public OpenWifiScanner(final Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public String getScannerName() {
        return NAME;
    }

    @Override
    public void cancel() {

    }

    @Override
    public void setScanCB(final ScanCB cb) {
        mCallback = cb;
    }

    @Override
    public void scan(final ScanObject object) {
        // A null target is dropped before the callback hears anything, so neither scanning nor
        // finished is called for it.
        if ( object == null ) {
            return;
        }

        if ( mCallback != null ) {
            mCallback.scanning(this, object);
        }

        TaskExecutor.execute(() -> {
            WifiRisk risk = doScan(object);
            if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                DebugLog2.verbose(TAG, "risk is " + risk);
            }

            if (mCallback != null) {
                // Inside the lambda, this is the OpenWifiScanner itself, so the callback receives
                // the scanner rather than the task.
                mCallback.finished(this, object, risk);
            }
        });
    }

    /**
     * Runs the same check as scan without a task or callback, so it blocks the caller while
     * configurations and scan results are read.
     */
    public WifiRisk scanSync(final ScanObject scanObject) {
        return doScan(scanObject);
    }

    private WifiRisk doScan(ScanObject scanObject) {
        // Any WifiRiskImplOpen or WifiRiskImplWep risk
        WifiRisk risk = findRiskFromConfigNetworks(scanObject);
        if (risk == null) {
            // Fall back to the current scan results
            risk = findRiskFromScanResult(scanObject);
        }

        return risk;
    }

    WifiRisk findRiskFromScanResult(ScanObject scanObject) {
        DebugLog2.verbose(TAG,"findRiskFromScanResult");
        List<ScanResult> results = getScanResult();

        // Only an AccessPoint supplies a BSSID. Any ScanObject that is neither an AccessPoint nor
        // a WifiNetwork leaves both keys empty, so every result is skipped and null is returned.
        String bssid = "";
        String ssid = "";
        if (scanObject instanceof AccessPoint) {
            AccessPoint accessPoint = (AccessPoint)scanObject;
            bssid = accessPoint.getBSSID();
            ssid = accessPoint.getSSID();
        } else if (scanObject instanceof WifiNetwork) {
            WifiNetwork wifiNetwork = (WifiNetwork)scanObject;
            ssid = wifiNetwork.getSSID();
        }

        if ( DebugLog2.isLoggable(TAG, Log.DEBUG))  {
            DebugLog2.verbose(TAG, "bssid is " + bssid);
            DebugLog2.verbose(TAG, "ssid  is " + ssid);
        }

        if (results != null) {
            for(ScanResult scanResult : results) {
                // Built for the connection check in the SSID-only branch; the BSSID branch does
                // not use it.
                AccessPoint accessPoint = new AccessPoint(scanResult.SSID, scanResult.BSSID);
                if ( DebugLog2.isLoggable(TAG, Log.DEBUG))  {
                    DebugLog2.verbose(TAG, "scanResult.BSSID  is " + scanResult.BSSID);
                    DebugLog2.verbose(TAG, "scanResult.SSID   is " + scanResult.SSID);
                }

                // A non-empty BSSID takes priority: the SSID is then ignored and the device need
                // not be connected, so only the auth type of the result with that BSSID counts.
                if (!TextUtils.isEmpty(bssid)) {
                    if (bssid.equals(scanResult.BSSID)) {
                        // The first result that is open or WEP ends the search; a matching result
                        // with any other auth type lets the loop go on.
                        WifiAuthType authType = getAuthType(scanResult.capabilities);
                        if (authType == WifiAuthType.NONE) {
                            return new WifiRiskImplOpen(mContext,
                                    System.currentTimeMillis());
                        } else if(authType == WifiAuthType.WEP) {
                            return new WifiRiskImplWep(mContext,
                                    System.currentTimeMillis());
                        }
                    }
                } else if (!TextUtils.isEmpty(ssid)){
                    // Without a BSSID, a scan result with the requested SSID that the device is
                    // connected to is judged.
                    if ((ssid.equals(scanResult.SSID) || ssid.equals("\"" + scanResult.SSID + "\""))
                            && isConnectedAP(accessPoint)) {
                        WifiAuthType authType = getAuthType(scanResult.capabilities);
                        if (authType == WifiAuthType.NONE) {
                            return new WifiRiskImplOpen(mContext,
                                    System.currentTimeMillis());
                        } else if(authType == WifiAuthType.WEP) {
                            return new WifiRiskImplWep(mContext,
                                    System.currentTimeMillis());
                        }
                    } else {
                        DebugLog2.verbose(TAG, "scanResult.SSID  " + scanResult.SSID + " bypassed!");
                    }
                }
            }
        }
        return null;
    }

    WifiRisk findRiskFromConfigNetworks(ScanObject scanObject) {
        DebugLog2.verbose(TAG, "findRiskFromConfigNetworks");
        List<WifiConfiguration> configs = getConfiguredNetworks();
        String bssid = "";
        String ssid = "";
        if (scanObject instanceof AccessPoint) {
            AccessPoint accessPoint = (AccessPoint)scanObject;
            bssid = accessPoint.getBSSID();
            ssid = accessPoint.getSSID();
        } else if (scanObject instanceof WifiNetwork) {
            WifiNetwork wifiNetwork = (WifiNetwork)scanObject;
            ssid = wifiNetwork.getSSID();
        }

        if ( DebugLog2.isLoggable(TAG, Log.DEBUG))  {
            DebugLog2.verbose(TAG, "bssid is " + bssid);
            DebugLog2.verbose(TAG, "ssid  is " + ssid);
        }

        if (configs != null) {
            for (WifiConfiguration wifiConfig : configs) {
                if ( wifiConfig == null ) {
                    continue;
                }

                if ( DebugLog2.isLoggable(TAG, Log.DEBUG))  {
                    DebugLog2.verbose(TAG, "wifiConfig.BSSID  is " + wifiConfig.BSSID);
                    DebugLog2.verbose(TAG, "wifiConfig.SSID   is " + wifiConfig.SSID);
                }

                // Only the SSID is compared here, in plain or quoted form, so an AccessPoint
                // target matches any saved network with its SSID whatever its BSSID.
                if (!TextUtils.isEmpty(ssid) && (ssid.equals(wifiConfig.SSID) || ssid.equals("\"" + wifiConfig.SSID + "\""))) {
                    WifiAuthType authType = getAuthType(wifiConfig);
                    // Status CURRENT marks the saved network the device is connected to now, so
                    // saved open or WEP networks that are not in use give no risk.
                    if (authType == WifiAuthType.NONE && wifiConfig.status == WifiConfiguration.Status.CURRENT) {
                        return new WifiRiskImplOpen(mContext, System.currentTimeMillis());
                    } else if (authType == WifiAuthType.WEP && wifiConfig.status == WifiConfiguration.Status.CURRENT) {
                        return new WifiRiskImplWep(mContext, System.currentTimeMillis());
                    }
                }
            }
        }
        return null;
    }

    public List<WifiConfiguration> getConfiguredNetworks() {
        WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        // Returns the platform list as it comes, which findRiskFromConfigNetworks treats as
        // possibly null.
        return wifiManager.getConfiguredNetworks();
    }

    /**
     * Classifies a capability string by the first token found in a fixed order, so precedence
     * decides mixed strings. [WPA2-EAP-CCMP] is WPA_EAP because EAP is tested before WPA2,
     * [WPA2-PSK-CCMP] is WPA2_PSK, [WPA-PSK-TKIP] is WPA_PSK, [WEP] is WEP, and [ESS] or a null
     * string is NONE. RSN is reached only when none of EAP, WPA, PSK or WEP appear.
     */
    public WifiAuthType getAuthType(final String capabilities) {
        if ( DebugLog2.isLoggable(TAG, Log.DEBUG)) {
            DebugLog2.verbose(TAG, "getAuthType: capabilities:" + capabilities);
        }

        WifiAuthType authType = WifiAuthType.NONE;
        if ( capabilities != null) {
            if (capabilities.contains("EAP")) {
                authType = WifiAuthType.WPA_EAP;
            } else if (capabilities.contains("WPA2")) {
                authType = WifiAuthType.WPA2_PSK;
            } else if (capabilities.contains("WPA") || capabilities.contains("PSK")) {
                authType = WifiAuthType.WPA_PSK;
            } else if (capabilities.contains("WEP")) {
                authType = WifiAuthType.WEP;
            } else if (capabilities.contains("RSN")) {
                authType = WifiAuthType.RSN;
            } else {
                authType = WifiAuthType.NONE;
            }
        }
        if ( DebugLog2.isLoggable(TAG, Log.DEBUG)) {
            DebugLog2.info(TAG, "auth type is: " + authType);
        }
        return authType;
    }

    public WifiAuthType getAuthType(WifiConfiguration config) {
        // The bit indexes follow the key-management numbering in the trailing comments and are
        // tested in the order 3, 2, 4, 1, 0. A config with both 1 and 4 set is therefore WPA2_PSK,
        // and with no bit set the result stays OTHERS.
        BitSet bitSet = config.allowedKeyManagement;

        if ( DebugLog2.isLoggable(TAG, Log.DEBUG)) {
            DebugLog2.info(TAG, "More than one auth type set: " + bitSet);
        }

        WifiAuthType authType = WifiAuthType.OTHERS;
        if (bitSet.get(3)) { //IEEE8021X
            authType = WifiAuthType.IEEE8021X;
        } else if (bitSet.get(2)) { //WPA_EAP
            authType = WifiAuthType.WPA_EAP;
        } else if (bitSet.get(4)) { //WPA2
            authType = WifiAuthType.WPA2_PSK;
        } else if (bitSet.get(1)) { //WPA
            authType = WifiAuthType.WPA_PSK;
        } else if (bitSet.get(0)) { //NONE
            //WEP or Open
            authType = WifiAuthType.NONE;
            // With key management NONE, a non-null first WEP key means WEP and anything else means
            // open; an empty key array also leaves it open.
            if (config.wepKeys.length > 0) {
                if (config.wepKeys[0] != null) {
                    authType = WifiAuthType.WEP;
                } else {
                    authType = WifiAuthType.NONE;
                }
            }
        }

        if ( DebugLog2.isLoggable(TAG, Log.DEBUG)) {
            DebugLog2.info(TAG, "auth type set: " + authType);
        }

        return authType;
    }


    public List<ScanResult> getScanResult() {
        List<ScanResult> results = null;
        try {
            WifiManager wifimanager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            results = wifimanager.getScanResults();
            // On API 27 and later, when the permission to change Wi-Fi state is granted and the
            // list is null or empty, a new scan is requested and WifiNetworkScanUtil is told of
            // it. The current empty list is still returned, so fresh results can only show up on a
            // later call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 &&
                    WifiUtils.isChangeWifiStatePermissionGranted(mContext)) {
                if (results == null || results.isEmpty()) {
                    WifiNetworkScanUtil.getInstance(mContext).onScanTriggered();
                    wifimanager.startScan();
                }
            }
        } catch(Exception e) {
            // Any failure, including a missing Wi-Fi service, is logged and swallowed. The method
            // then returns whatever list it had, or null if getScanResults never returned.
            DebugLog2.verbose(TAG, "", e);
        }
        return results;
    }

    public boolean isConnectedAP(AccessPoint ap) {
        return WifiUtils.isConnectedAP(mContext, ap);
    }

    /**
     * Declared after the methods but, being a static constant, already set when getScannerName
     * returns it.
     */
    private static final String NAME = "OpenWifiScanner";
}
