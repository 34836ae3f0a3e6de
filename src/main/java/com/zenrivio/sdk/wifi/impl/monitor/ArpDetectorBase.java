/*
 * Watches the current Wi-Fi network for a change in the gateway's MAC address, which it reports as
 * ARP spoofing. The last seen gateway, SSID, BSSID, gateway MAC and reported risk are kept under
 * the SYNC_INFO lock. doFindRisk reads the network through CurrCustomWifiInfo, looks up the
 * gateway MAC and compares it with that cache. notifyThreat hands a result to the registered
 * MonitorCB, and clearCache makes the next doFindRisk start a fresh baseline.
 */
package com.zenrivio.sdk.wifi.impl.monitor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.sdk.wifi.content.AccessPoint;
import com.zenrivio.sdk.wifi.impl.Utils.WifiUtils;
import com.zenrivio.sdk.wifi.impl.result.WifiRiskImplArpSpoofing;
import com.zenrivio.sdk.wifi.result.WifiRisk;

public class ArpDetectorBase {
    private static final String TAG = "ArpDetector";
    protected String mGateway;
    protected String mBssid;
    protected String mSsid;
    protected long mInterval = 0;

    protected Context mContext;
    protected Object SYNC_INFO = new Object();
    protected MonitorCB mObserver = null;

    protected String mMac;
    protected WifiRiskImplArpSpoofing mRisk = null;

    /**
     * Keeps the application context, so the detector does not hold the caller's Activity or
     * Service context.
     */
    public ArpDetectorBase(Context context){
        mContext = context.getApplicationContext();
    }

    public boolean isWifiConnected(){
        return WifiUtils.isWifiConnected(mContext);
    }

    public boolean isPermissionGranted(){
        return WifiUtils.isPermissionGranted(mContext);
    }

    public void setObserver(MonitorCB observer) {
        mObserver = observer;
    }

    /**
     * SDK 29 and later use the "ip neighbor" output; older releases read /proc/net/arp.
     */
    public String getMacFromArp(String gateway) {
        if (Build.VERSION.SDK_INT >= 29) {
            return WifiUtils.getMacFromNeighborIP(gateway);
        } else {
            return WifiUtils.getMacFromArp(gateway);
        }
    }

    /**
     * With mGateway null, the next doFindRisk records a new baseline instead of comparing.
     */
    protected void clearCache() {
        synchronized (SYNC_INFO) {
            setCache(null, null, null, null, null);
        }
    }

    protected void setCache(String gateway, String ssid, String bssid, String wifiMac,
                            WifiRiskImplArpSpoofing risk) {
        synchronized (SYNC_INFO) {
            mGateway = gateway;
            mSsid = ssid;
            mBssid = bssid;
            mRisk = risk;
            mMac = wifiMac;
        }
    }

    public CurrCustomWifiInfo getCurrCustomWifiInfo(){
        return new CurrCustomWifiInfo(mContext);
    }

    /*
     * Compares the gateway MAC with the cached one for the same gateway and BSSID.
     * A changed MAC that is not the BSSID, while the network stays the same, is reported as Arp Spoofing.
     */
    protected WifiRiskImplArpSpoofing doFindRisk(){
        // Without a gateway or a BSSID there is nothing to compare, so null is returned and the
        // cache is left untouched.
        CurrCustomWifiInfo current = getCurrCustomWifiInfo();
        if (TextUtils.isEmpty(current.gateway)) {
            return null;
        }

        if (TextUtils.isEmpty(current.bssid)) {
            return null;
        }

        WifiRiskImplArpSpoofing risk = null;
        synchronized (SYNC_INFO) {
            if (DebugLog2.isLoggable(TAG, 3)) {
                DebugLog2.verbose(TAG, "this is " + this + ", old gateway = " + mGateway + "; old bssid = " + mBssid);
                DebugLog2.verbose(TAG, "this is " + this + ", gateway = " + current.gateway + "; bssid = " + current.bssid + "; ssid = " + current.ssid);
            }

            // First call after clearCache: stores the network and its gateway MAC as the baseline
            // and reports nothing.
            if (mGateway == null) {
                setCache(current.gateway, current.ssid, current.bssid, getMacFromArp(current.gateway), null);
            } else {
                // A different BSSID or gateway resets the baseline with a null MAC, and the next
                // call fills that in through the empty-mMac branch.
                if (!current.bssid.equals(mBssid) || !current.gateway.equals(mGateway)) {
                    setCache(current.gateway, current.ssid, current.bssid, null, null);
                } else {
                    String mac = getMacFromArp(current.gateway);
                    if (DebugLog2.isLoggable(TAG, 3)) {
                        DebugLog2.verbose(TAG, "this is " + this + ", mac = " + mac);
                    }

                    // An empty old or new MAC cannot be compared, so the new value simply replaces
                    // the stored one.
                    if (TextUtils.isEmpty(mMac) || TextUtils.isEmpty(mac)) {
                        mMac = mac;
                    } else if (!mMac.equalsIgnoreCase(mac)) {
                        risk = new WifiRiskImplArpSpoofing(mContext, mac, mGateway, mSsid, mBssid,
                                System.currentTimeMillis());

                        // Check for BSSID change
                        CurrCustomWifiInfo currentNew = getCurrCustomWifiInfo();

                        if (!current.equals(currentNew)) {
                            risk = null;
                            if (DebugLog2.isLoggable(TAG, 3)) {
                                DebugLog2.verbose(TAG, "BSSID changed!");
                            }
                        } else if (mac.equalsIgnoreCase(currentNew.bssid)) {
                            risk = null;
                            if (DebugLog2.isLoggable(TAG, 3)) {
                                DebugLog2.verbose(TAG, "New MAC address is same as BSSID!");
                            }
                        } else {
                            mRisk = risk;
                            if (DebugLog2.isLoggable(TAG, 3)) {
                                DebugLog2.verbose(TAG, "Arp Spoofing: BSSID = " + risk.getBSSID() + "; old mac = "
                                        + mMac + "; new mac = " + risk.getArpSpoofingMac());
                            }
                        }
                        // The new MAC becomes the baseline whether or not a risk was kept, so each
                        // change is reported once. If the cache holds ...:01 and ...:02 appears on
                        // the same gateway and BSSID, a risk is returned; a later call that still
                        // sees ...:02 returns null.
                        mMac = mac;
                    }
                }
            }
        }
        return risk;
    }

    protected void notifyThreat(AccessPoint ap, WifiRisk threat) {
        // Reads the field once, so a setObserver(null) on another thread cannot null it between
        // the check and the call.
        MonitorCB observer = mObserver;
        if (observer != null) {
            observer.onFinished(ap, threat);
        }
    }
}
