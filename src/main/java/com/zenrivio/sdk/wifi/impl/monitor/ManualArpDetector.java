/*
 * Runs an on-demand ARP spoofing check for one access point and reports the outcome to the
 * observer. detect() first reuses a risk already cached by the ArpTableMonitor singleton.
 * Otherwise, after a 30-second delay, it runs up to mDetectCount checks on a new executor, spaced
 * mInterval seconds apart. It stops early when the device leaves the access point, a risk is found
 * or the wait is interrupted.
 */
package com.zenrivio.sdk.wifi.impl.monitor;

import android.content.Context;
import android.util.Log;

import com.zenrivio.android.collections.ThreadHelper;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.sdk.wifi.content.AccessPoint;
import com.zenrivio.sdk.wifi.impl.Utils.WifiUtils;
import com.zenrivio.sdk.wifi.impl.result.WifiRiskImplArpSpoofing;
import com.zenrivio.sdk.wifi.settings.WifiConfigUtil;

public class ManualArpDetector extends ArpDetectorBase {
    private static final String TAG = "ManualArpDetector";
    /**
     * This default is overwritten in the constructor.
     */
    private long mDetectCount = 18;
    private Object mWaitingObj = new Object();

    public ManualArpDetector(Context context) {
        super(context);
        mInterval = WifiConfigUtil.getInstance(context).getOdsArpInterval();
        // Integer division spreads the checks over about 90 seconds: an interval of 5 gives 18
        // checks, while an interval above 90 gives 0 checks and only a null result is reported.
        mDetectCount = 90 / mInterval;

        if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
            DebugLog2.verbose(TAG, "interval is " + mInterval);
            DebugLog2.verbose(TAG, "detection account is " + mDetectCount);
        }
    }

    /**
     * Create thread detect manually
     */
    public void detect(final AccessPoint ap) {
        // Matching is on the access point's BSSID, so a risk the real-time monitor already found
        // is reported at once without scanning again.
        WifiRiskImplArpSpoofing findRisk = ArpTableMonitor.getInstance(mContext)
                .getRisk(ap);
        if (findRisk != null) {
            DebugLog2.verbose(TAG, "ARP Spoofing risk found by monitor already");

            // Risk found by real time monitor already
            notifyThreat(ap, findRisk);
            return;
        }

        // Each call creates its own handler and its own executor.
        ThreadHelper.createHandler().postDelayed(new Runnable() {

            @Override
            public void run() {

                ThreadHelper.createExecutor(1, TAG).execute(
                        new Runnable() {
                            WifiRiskImplArpSpoofing findRisk = null;

                            @Override
                            public void run() {
                                for (int i = 0; i < mDetectCount; i++) {
                                    // Leaving the access point ends the checks, and whatever has
                                    // been found so far (possibly null) is reported.
                                    if (!isConnectedAP(ap)) {
                                        break;
                                    }

                                    findRisk = doFindRisk();
                                    if (findRisk != null) {
                                        DebugLog2.verbose(TAG, "Manual detector found ARP spoofing!");

                                        break;
                                    } else {
                                        // Nothing notifies mWaitingObj, so this wait acts as an
                                        // interruptible sleep of mInterval seconds.
                                        synchronized (mWaitingObj) {
                                            try {
                                                mWaitingObj.wait(1000 * mInterval);
                                            } catch (InterruptedException exception) {
                                                break;
                                            }

                                        }
                                    }
                                }

                                // Reached on every exit path, so the observer always hears back; a
                                // null findRisk means no spoofing was found.
                                notifyThreat(ap, findRisk);
                            }
                        });

            }
        }, 30 * 1000);

    }

    public boolean isConnectedAP(AccessPoint ap) {
        return WifiUtils.isConnectedAP(mContext, ap);
    }

}
