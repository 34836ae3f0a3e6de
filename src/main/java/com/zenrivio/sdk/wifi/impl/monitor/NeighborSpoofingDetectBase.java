/*
 * Detects IPv6 neighbor spoofing by comparing snapshots of the `ip -6 n` neighbor table taken
 * while the device stays on one network. The first doFindRisk call records a baseline IP-to-MAC
 * table together with the current SSID and BSSID. Later calls on the same network compare a new
 * table with that baseline and report any IP whose MAC changed. A risk is kept only if a second
 * read shows the same BSSID and gateway. A network change replaces the baseline, and results reach
 * the observer through notifyThreat.
 */
package com.zenrivio.sdk.wifi.impl.monitor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.sdk.wifi.content.AccessPoint;
import com.zenrivio.sdk.wifi.impl.Utils.WifiUtils;
import com.zenrivio.sdk.wifi.impl.result.WifiRiskImplNeighborSpoofing;
import com.zenrivio.sdk.wifi.result.WifiRisk;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NeighborSpoofingDetectBase {
    private static final String TAG = "NeighborSpoofingDetect";
    protected Context mContext;
    protected long mInterval = 0;
    protected String mSsid;
    protected String mBssid;
    /**
     * SYNC_INFO guards mSsid, mBssid, mRisk and mMapping.
     */
    protected Object SYNC_INFO = new Object();
    protected MonitorCB mObserver = null;
    protected WifiRiskImplNeighborSpoofing mRisk = null;

    /**
     * Baseline IP-to-MAC table; it stays null until the first doFindRisk call.
     */
    private HashMap<String, String> mMapping = null;

    public NeighborSpoofingDetectBase(Context context) {
        mContext = context.getApplicationContext();
    }

    public boolean isWifiConnected() {
        return WifiUtils.isWifiConnected(mContext);
    }

    public boolean isPermissionGranted() {
        return WifiUtils.isPermissionGranted(mContext);
    }

    public void setObserver(MonitorCB observer) {
        mObserver = observer;
    }

    protected void clearCache() {
        // Resets the cached network and risk but keeps mMapping. With mBssid null, the next
        // doFindRisk takes the network-changed branch and rebuilds the baseline.
        synchronized (SYNC_INFO) {
            setCache(null, null, null);
        }
    }


    protected void setCache(String ssid, String bssid,
                            WifiRiskImplNeighborSpoofing spoofingResult) {
        // clearCache calls this while already holding SYNC_INFO, which works because Java monitors
        // are reentrant.
        synchronized (SYNC_INFO) {
            mSsid = ssid;
            mBssid = bssid;
            mRisk = spoofingResult;
        }
    }

    public CurrCustomWifiInfo getCurrCustomWifiInfo() {
        return new CurrCustomWifiInfo(mContext);
    }

    protected WifiRiskImplNeighborSpoofing doFindRisk() {
        WifiRiskImplNeighborSpoofing spoofingResult = null;
        DebugLog2.verbose(TAG, "doFindRisk");

        CurrCustomWifiInfo customWifiInfo = getCurrCustomWifiInfo();

        // An empty SSID or BSSID returns null without touching the baseline.
        if (TextUtils.isEmpty(customWifiInfo.ssid))
        // currently we're not interested in the gateway
        {
            return null; // Not connected yet
        }

        if (TextUtils.isEmpty(customWifiInfo.bssid)) {
            return null;
        }

        synchronized (SYNC_INFO) {
            // The first call only records a baseline, so it returns null.
            if (null == mMapping) { // initialization before current context make sense
                mMapping = new HashMap<>();
                fillIpMacPair(mMapping);
                setCache(customWifiInfo.ssid, customWifiInfo.bssid, null);
            } else if (customWifiInfo.bssid.equals(mBssid) && customWifiInfo.ssid.equals(mSsid)) {
                HashMap<String, String> newMap = new HashMap<>();
                fillIpMacPair(newMap);

                List<WifiRiskImplNeighborSpoofing.Spoofing> spoofingList = compare(mMapping, newMap);
                if (!spoofingList.isEmpty()) {
                    if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                        DebugLog2.verbose(TAG, "spoofingList size " + spoofingList.size());
                    }

                    WifiRiskImplNeighborSpoofing newRisk = new WifiRiskImplNeighborSpoofing(mContext, spoofingList, mSsid, mBssid, System.currentTimeMillis());

                    /**
                     * compare current bssid with previous value again in case of bssid changed between previous and current comparison
                     * Neighbor Spoofing must be detected under same bssid condition
                     */
                    CurrCustomWifiInfo customWifiInfo2 = getCurrCustomWifiInfo();
                    // equals compares BSSID and gateway. If either changed between the two reads,
                    // the new risk is discarded and mRisk keeps its previous value.
                    if (!customWifiInfo.equals(customWifiInfo2)) {
                        //BSSID has changed
                        if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                            DebugLog2.verbose(TAG, "BSSID changed!");
                        }
                    }
                    else {
                        mRisk = newRisk;
                        spoofingResult = newRisk;

                        if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                            DebugLog2.verbose(TAG, "Neighbor Spoofing:" + mRisk.toString());
                        }
                    }
                }
            }//network changed, update our cache mapping table
            else {
                // On a new network the baseline is replaced and setCache clears the previous risk.
                mMapping.clear();
                fillIpMacPair(mMapping);
                setCache(customWifiInfo.ssid, customWifiInfo.bssid, null);
            }
        }
        return spoofingResult;
    }

    protected void notifyThreat(AccessPoint ap, WifiRisk risk) {
        // Without an observer the result is dropped.
        if (mObserver != null) {
            mObserver.onFinished(ap, risk);
        }
    }

    private static void fillIpMacPair(Map<String, String> mapping) {
        // A null command result leaves the map unchanged. When an IP appears on two lines, the
        // later line wins.
        String[] lines = WifiUtils.execute("ip -6 n");
        if (null == lines)
            return;

        for (String line : lines) {
            Pair<String, String> ipMacPair = readIpMacPair(line);
            if (null != ipMacPair) {
                mapping.put(ipMacPair.first, ipMacPair.second);
            }
        }
    }

    private static List<WifiRiskImplNeighborSpoofing.Spoofing> compare(Map<String, String>
                                                                               oldMap, Map<String,
            String> newMap) {
        // Entries follow HashMap iteration order; the list is empty when nothing changed.
        List<WifiRiskImplNeighborSpoofing.Spoofing> list = new LinkedList<>();
        for (Map.Entry<String, String> item : oldMap.entrySet()) {
            // A missing MAC counts as "". An IP that drops out of the new table is not reported.
            // IPs only in the new table are never reported.
            String oldMac = item.getValue() == null ? "" : item.getValue();
            String newMac = newMap.get(item.getKey()) == null ? "" :
                    newMap.get(item.getKey());
            // Example: a baseline entry fe80::1 to <mac A> and a new entry fe80::1 to <mac B> give
            // one Spoofing with oldMac A and newMac B.
            if (!newMac.isEmpty() && !oldMac.equals(newMac)) {
                WifiRiskImplNeighborSpoofing.Spoofing spoofing = new WifiRiskImplNeighborSpoofing
                        .Spoofing();
                spoofing.ip = item.getKey();
                spoofing.oldMac = oldMac;
                spoofing.newMac = newMac;
                list.add(spoofing);
            }
        }

        return list;
    }

    public static boolean isSupport(){
        String[] lines = WifiUtils.execute("ip -6 n");
        // True when the command prints at least one line, even if no line parses into a pair.
        return !(null == lines || lines.length <= 0);
    }

    /**
     * e,g: '<ip> dev wlan0 lladdr <mac> REACHABLE'
     *
     * @return <IP, MAC>
     */
    private static Pair<String, String> readIpMacPair(String line) {
        if (TextUtils.isEmpty(line))
            return null;
        // Splitting on single spaces: "fe80::1 dev wlan0 lladdr <mac> REACHABLE" gives 6 tokens,
        // with the IP at index 0 and the MAC at index 4. An entry without lladdr, such as "fe80::2
        // dev wlan0 FAILED", gives 4 tokens and yields null.
        String[] ipmac_dev = line.trim().split(" ");
        if (ipmac_dev.length > 5) {
            return new Pair<String, String>(ipmac_dev[0], ipmac_dev[4]);
        }

        return null;
    }

}
