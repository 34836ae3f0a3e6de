/*
 * Flags a possible Karma-style access point from the device's latest scan results. Results are
 * grouped by BSSID, and a BSSID seen with more than one entry, one of which carries the target's
 * SSID, is reported as a WifiRiskImplKarma. An AccessPoint target checks only its own BSSID group,
 * while a WifiNetwork target checks every group, so finished may be called once per matching
 * BSSID. finished with a null risk comes only when nothing matched, and nothing happens at all,
 * not even the scanning notice, when no callback is set.
 */
package com.zenrivio.sdk.wifi.impl.scanner;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.zenrivio.android.collections.TaskExecutor;
import com.zenrivio.sdk.wifi.content.AccessPoint;
import com.zenrivio.sdk.wifi.content.ScanObject;
import com.zenrivio.sdk.wifi.content.WifiNetwork;
import com.zenrivio.sdk.wifi.impl.result.WifiRiskImplKarma;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KarmaScanner implements Scanner {

    private static final String NAME                    = "KarmaScanner";
    private final Context mContext;
    private Scanner.ScanCB      mCallback;


    public KarmaScanner(final Context context) {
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
        if( mCallback == null) return;

        mCallback.scanning(this, object);

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Example: results (AA, Home), (AA, Cafe) and (BB, Home) give AA with two entries
                // and BB with one. An AccessPoint AA/Cafe is a risk, and a WifiNetwork Home is
                // reported once for AA. BB is never looked at because it has a single entry.
                Map<String, List<ScanResult>> map = getGroupedScanResult();
                boolean isRisk = false;
                if (object instanceof AccessPoint) {
                    AccessPoint ap = (AccessPoint)object;
                    List<ScanResult> results = map.get(ap.getBSSID());
                    if (results != null && results.size() > 1) {
                        for (ScanResult result : results) {
                            // The target SSID may carry surrounding quotes while scan results do
                            // not, so Cafe in a result matches both Cafe and "Cafe" in the target.
                            if (result.SSID.equals(ap.getSSID()) || ("\"" + result.SSID + "\"").equals(ap.getSSID())) {
                                mCallback.finished(KarmaScanner.this, object, new WifiRiskImplKarma(mContext, ap.getBSSID(), System.currentTimeMillis()));
                                isRisk = true;
                                break;
                            }
                        }
                    }
                } else if (object instanceof WifiNetwork) {
                    // Every BSSID group with several entries is checked and reported separately
                    for (List<ScanResult> rs : map.values()) {
                        if (rs.size() > 1) {
                            WifiNetwork network = (WifiNetwork)object;
                            for (ScanResult result : rs) {
                                if (network.getSSID().equals(result.SSID) || ("\"" + result.SSID + "\"").equals(network.getSSID())) {
                                    mCallback.finished(KarmaScanner.this, object, new WifiRiskImplKarma(mContext, result.BSSID, System.currentTimeMillis()));
                                    isRisk = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (!isRisk) {
                    mCallback.finished(KarmaScanner.this, object, null);
                }
            }
        });
    }

    /**
     * Returns an empty map when the Wi-Fi service is unavailable; within each BSSID, entries keep
     * the order in which the platform listed them.
     */
    private Map<String, List<ScanResult>> getGroupedScanResult() {
        Map<String, List<ScanResult>> map = new HashMap<>();
        WifiManager wifimanager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifimanager == null) {
            return map;
        }

        List<ScanResult> results = wifimanager.getScanResults();
        for (ScanResult result : results) {

            List<ScanResult> list = map.get(result.BSSID);
            if (list == null) {
                list = new ArrayList<>(1);
                map.put(result.BSSID, list);
            }
            list.add(result);
        }
        return map;
    }


}
