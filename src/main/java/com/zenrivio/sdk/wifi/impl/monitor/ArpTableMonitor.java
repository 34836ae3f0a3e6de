/*
 * Runs one background loop per process that checks the connected Wi-Fi network for ARP spoofing
 * and reports the first risk it finds to the observer. start() moves the state from Idle to
 * Starting and schedules doStart() 30 seconds later on a handler. doStart() checks the enabled
 * flag, permission and connection, moves the state to Running and submits the loop to the
 * executor. The loop waits on SYNC_MONITOR between checks, and stop() and setMonitorEnabled(false)
 * call notifyAll on it to wake the loop early so it sees the new state. getRisk() lets other
 * detectors reuse the risk cached by the loop.
 */
package com.zenrivio.sdk.wifi.impl.monitor;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zenrivio.android.collections.ThreadHelper;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.sdk.wifi.content.AccessPoint;
import com.zenrivio.sdk.wifi.content.ScanObject;
import com.zenrivio.sdk.wifi.content.WifiNetwork;
import com.zenrivio.sdk.wifi.impl.result.WifiRiskImplArpSpoofing;
import com.zenrivio.sdk.wifi.settings.WifiConfigUtil;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public class ArpTableMonitor extends ArpDetectorBase implements Monitor {
    private static final String TAG = "ArpTableMonitor";

    /**
     * Created lazily by getInstance, so the whole process shares one monitor.
     */
    private static ArpTableMonitor sInstance = null;

    private MonitorState mMonitorState = MonitorState.Idle;
    /**
     * Guards the state, the over-clock count and the interval. It is also the object the loop
     * waits on, so notifyAll on it wakes a sleeping loop.
     */
    private Object SYNC_MONITOR = new Object();

    /**
     * Number of remaining loop iterations that wait 1 second instead of the configured interval.
     */
    private int mOverClockingCount = 0;

    private java.util.concurrent.ThreadPoolExecutor mExecutor;

    /**
     * Holds the pending delayed doStart. start() replaces it and stop() clears it, both under
     * SYNC_ARP_MONITOR_HANDLER.
     */
    private Handler mArpMonitorHandler = null;
    private Object SYNC_ARP_MONITOR_HANDLER = new Object();

    private Runnable mStartArpMonitor = new Runnable() {

        @Override
        public void run() {
            doStart();
        }
    };

    /**
     * Atomic so it can be toggled from any thread; the loop reads it once per iteration.
     */
    private AtomicBoolean mMonitorEnabled = new AtomicBoolean(false);

    /**
     * Generation number of the most recently submitted loop. A loop keeps running only while this
     * still equals its own index, so submitting a new loop retires the old one at its next check.
     */
    private int mIndexRunnable = 0;

    /**
     * Read once in the constructor and used as seconds (the loop multiplies it by 1000 for wait),
     * so later configuration changes are not picked up by this instance.
     */
    private final long OAS_INTERVAL_LOOPING_DETECTION;

    /**
     * Constructor
     * 
     * @param context
     */
    private ArpTableMonitor(Context context) {
        super(context);
        mExecutor = ThreadHelper.createExecutor(1, TAG);

        OAS_INTERVAL_LOOPING_DETECTION = WifiConfigUtil.getInstance(mContext)
                .getOasArpInterval();
    }

    /**
     * Create the singleton ArpTableMonitor instance
     * 
     * @param context
     * @return ArpTableMonitor
     */
    public static synchronized ArpTableMonitor getInstance(Context context) {
        // Synchronized so concurrent first calls build only one monitor; the first caller's
        // context is kept and later contexts are ignored.
        if (sInstance == null) {
            sInstance = new ArpTableMonitor(context);
        }
        return sInstance;
    }

    @Override
    public void start() {
        DebugLog2.verbose(TAG, "delay start");

        synchronized (SYNC_MONITOR) {
            // Only Idle moves to Starting. If the state is already Starting or Running it stays as
            // it is, but the delayed start is still rescheduled; doStart then drops the request
            // when the state is Running.
            if (mMonitorState == MonitorState.Idle) {
                mMonitorState = MonitorState.Starting;
            }
        }

        delayStartArpMonitor();
    }

    @Override
    public void stop() {
        synchronized (SYNC_ARP_MONITOR_HANDLER) {
            if (null != mArpMonitorHandler) {
                // Cancelling the pending doStart means a stop() within the 30-second delay keeps
                // the monitor from starting.
                mArpMonitorHandler.removeCallbacks(mStartArpMonitor);
            }
            mArpMonitorHandler = null;
        }

        synchronized (SYNC_MONITOR) {
            if (mMonitorState == MonitorState.Starting
                    || mMonitorState == MonitorState.Running) {
                // Setting Idle and waking the loop makes it fail isRunning() at its next check and
                // exit without sleeping through the rest of its interval.
                mMonitorState = MonitorState.Idle;

                DebugLog2.verbose(TAG, "stop");

                clearCache();
                SYNC_MONITOR.notifyAll();
            }
        }
    }

    private void delayStartArpMonitor() {
        synchronized (SYNC_ARP_MONITOR_HANDLER) {
            // Removing the previous callback before posting leaves only the latest delayed doStart
            // pending after repeated start() calls.
            if (null != mArpMonitorHandler) {
                mArpMonitorHandler.removeCallbacks(mStartArpMonitor);
            }

            mArpMonitorHandler = ThreadHelper.createHandler();
            // Start runnable in 30 seconds.
            mArpMonitorHandler.postDelayed(mStartArpMonitor, 30000);
        }
    }

    /**
     * (re)start task to work out if current BSSID is reliable and not being
     * ARP-spoofed.
     */
    private void doStart() {
        // The early returns below leave the state at Starting, so a later start() can still
        // schedule another attempt.
        DebugLog2.verbose(TAG, "start");

        /*************************************************************
         * Check monitor settings
         *************************************************************/

        // Check real-time enabled or not
        if (!getMonitorEnabled()) {
            DebugLog2.verbose(TAG, "real time scan disabled");

            return;
        }

        /*************************************************************
         * Check environment
         *************************************************************/

        // check permission
        if (!isPermissionGranted()) {
            DebugLog2.verbose(TAG, "permission denied");

            return;
        }

        if (!isWifiConnected()) {
            DebugLog2.verbose(TAG, "Wifi disconnected!");

            return;
        }

        /*************************************************************
         * Check current state
         *************************************************************/

        synchronized (SYNC_MONITOR) {
            // Only Starting may become Running, so a second delayed doStart while a loop is
            // Running is dropped and only one loop is submitted.
            if (mMonitorState != MonitorState.Starting) {
                if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                    DebugLog2.verbose(TAG, "Current state is " + mMonitorState
                            + "! By pass request! ");
                }

                return;
            }

            // With 90 fast iterations, the loop checks about once per second for roughly the first
            // 90 seconds, then switches to the configured interval.
            mMonitorState = MonitorState.Running;

            // Giving background loop a chance soon after monitoring has been
            // activated, temporarily over clock the loop runtime to perform
            // faster
            mOverClockingCount = 90;
        }

        // Called outside the lock; loopingCheckArpTable stops the monitor itself if Wi-Fi dropped
        // in the meantime.
        loopingCheckArpTable();
    }

    @Override
    public boolean isRunning() {
        synchronized (SYNC_MONITOR) {
            return mMonitorState == MonitorState.Running;
        }
    }

    public void setMonitorEnabled(boolean enabled) {
        mMonitorEnabled.set(enabled);

        // The monitor will check the enable state when it weakup
        if (!enabled) {
            // Wakes a waiting loop so that it sees the disabled flag, sets Idle and exits instead
            // of sleeping through its interval.
            synchronized (SYNC_MONITOR) {
                SYNC_MONITOR.notifyAll();
            }
        }
    }

    public boolean getMonitorEnabled() {
        return mMonitorEnabled.get();
    }

    /**
     * Carries the generation number the loop was submitted with, for comparison against
     * mIndexRunnable.
     */
    abstract class ArpRunnable implements Runnable {
        protected int mIndex;

        /**
         * Constructor
         * 
         * @param index
         */
        public ArpRunnable(int index) {
            mIndex = index;
        }
    }

    @Override
    public WifiRiskImplArpSpoofing getRisk(ScanObject object) {
        synchronized (SYNC_INFO) {

            boolean matched = false;
            // A fresh risk is built from the cached one only when the object names the same
            // network. An AccessPoint matches on BSSID ignoring case. A WifiNetwork matches on
            // SSID either bare or wrapped in double quotes, e.g. SSID Home matches a cached
            // "\"Home\"". Any other object type, or no cached risk, gives null.
            if (mRisk != null) {
                if (object instanceof AccessPoint)
                    matched = ((AccessPoint) object).getBSSID()
                            .equalsIgnoreCase(mRisk.getBSSID());
                else if (object instanceof WifiNetwork) {
                    matched = ((WifiNetwork) object).getSSID().equals(
                            mRisk.getSSID())
                            || ("\"" + ((WifiNetwork) object).getSSID() + "\"").equals(
                                    mRisk.getSSID());
                }
            }
            if (matched) {
                // The SSID and BSSID passed in come from the cache fields mSsid and mBssid, not
                // from the cached risk.
                return new WifiRiskImplArpSpoofing(mContext,
                        mRisk.getArpSpoofingMac(),
                        mRisk.getArpSpoofingGateway(), mSsid, mBssid,
                        mRisk.getRiskFoundTime());
            } else {
                return null;
            }
        }
    }

    public void loopingCheckArpTable() {
        DebugLog2.verbose(TAG, "loopingCheckArpTable");

        if (isWifiConnected()) {
            // The counter cycles through 1..999 and then 0; e.g. 999 becomes 0.
            mIndexRunnable = (mIndexRunnable + 1) % 1000;
            mExecutor.execute(new ArpRunnable(mIndexRunnable) {
                public void run() {
                    WifiRiskImplArpSpoofing preRisk = null;
                    synchronized (SYNC_INFO) {
                        // Snapshot of the risk already cached when this loop started, used below
                        // to avoid reporting the same risk twice.
                        preRisk = mRisk;
                    }

                    while ((isRunning()) && (isWifiConnected())
                            && (mIndexRunnable == mIndex)) {
                        // Monitor disabled
                        if (!getMonitorEnabled()) {
                            DebugLog2.verbose(TAG, "Real time scan disabled!");

                            synchronized (SYNC_MONITOR) {
                                mMonitorState = MonitorState.Idle;
                            }

                            return;
                        }

                        // Check ARP spoofing
                        WifiRiskImplArpSpoofing findRisk = doFindRisk();
                        if (findRisk != null) {
                            DebugLog2.verbose(TAG, "Monitor found ARP spoofing!");

                            // avoid duplicated result
                            AccessPoint ap = null;
                            // Whether or not the risk is new, the state returns to Idle and the
                            // loop ends, so the monitor stays stopped after a detection until
                            // start() is called again.
                            if (!findRisk.equals(preRisk)) {
                                ap = new AccessPoint(findRisk.getSSID(),
                                        findRisk.getBSSID());
                                notifyThreat(ap, findRisk);
                            } else {
                                DebugLog2.verbose(TAG, "Found duplicated ARP spoofing risk!");
                            }

                            synchronized (SYNC_MONITOR) {
                                mMonitorState = MonitorState.Idle;
                            }
                            return;
                        }

                        try {
                            synchronized (SYNC_MONITOR) {
                                // Example: right after doStart the first 90 waits are 1000 ms
                                // each; afterwards each wait is 1000 times the configured
                                // interval, so 10 gives 10000 ms.
                                if (mOverClockingCount > 0) {
                                    mOverClockingCount--;
                                    mInterval = 1L;
                                } else {
                                    mInterval = OAS_INTERVAL_LOOPING_DETECTION;
                                }

                                // wait releases SYNC_MONITOR, so stop() and setMonitorEnabled()
                                // can take the lock and call notifyAll to cut the wait short.
                                SYNC_MONITOR.wait(1000 * mInterval);
                            }
                        } catch (InterruptedException exception) {
                            DebugLog2.verbose(TAG, "", exception);

                            break;
                        }
                    }

                    synchronized (SYNC_MONITOR) {
                        // The index check keeps a superseded loop from resetting the state that a
                        // newer loop is using.
                        if (mMonitorState == MonitorState.Running && mIndexRunnable == mIndex) {
                            mMonitorState = MonitorState.Idle;
                        }
                    }
                }
            });
        } else {
            // Without Wi-Fi no loop is submitted, and stop() moves a Starting or Running state
            // back to Idle.
            stop();
        }
    }
}
