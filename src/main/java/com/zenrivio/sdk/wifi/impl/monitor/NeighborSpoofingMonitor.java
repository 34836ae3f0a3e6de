/*
 * Watches the connected Wi-Fi network for neighbor spoofing through a single shared monitor whose
 * state moves between Idle, Starting and Running under SYNC_MONITOR. start() marks the monitor
 * Starting and posts doStart on a background handler five seconds later. doStart checks that the
 * monitor is enabled, permission is granted, Wi-Fi is connected and the check is supported, then
 * switches to Running and calls loopingCheck. loopingCheck hands a runnable to mExecutor that
 * calls doFindRisk in rounds, waiting on SYNC_MONITOR between them, so stop() and
 * setMonitorEnabled(false) can wake it early through notifyAll.
 */
package com.zenrivio.sdk.wifi.impl.monitor;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zenrivio.android.collections.BackgroundWorker;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.sdk.wifi.content.AccessPoint;
import com.zenrivio.sdk.wifi.content.ScanObject;
import com.zenrivio.sdk.wifi.content.WifiNetwork;
import com.zenrivio.sdk.wifi.impl.result.WifiRiskImplNeighborSpoofing;
import com.zenrivio.sdk.wifi.settings.WifiConfigUtil;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public class NeighborSpoofingMonitor extends NeighborSpoofingDetectBase implements Monitor {
	private static final String TAG = "NeighborSpoofingMonitor";
	private MonitorState mMonitorState = MonitorState.Idle;
    private static NeighborSpoofingMonitor sInstance;

    /**
     * Creates the instance on first call; the class-level lock makes concurrent first calls share
     * one object.
     */
    public static synchronized NeighborSpoofingMonitor getInstance(Context context) {
    	if (sInstance == null) {
    		sInstance = new NeighborSpoofingMonitor(context);
    	}
    	return sInstance;
    }
    
    private NeighborSpoofingMonitor(Context context) {
    	super(context);
	}

	private Object SYNC_MONITOR = new Object();
	/**
	 * Rounds left to wait one second instead of the configured interval; doStart sets it to 90 and
	 * the loop counts it down under SYNC_MONITOR.
	 */
	private int mOverClockingCount = 0;

	
    /*
     * Handler for delay start
     */
    private Handler mMonitorHandler = null;
    /**
     * Guards mMonitorHandler so that posting and removing mStartMonitor in start and stop cannot
     * interleave.
     */
    private Object SYNC_MONITOR_HANDLER = new Object();
    
    private Runnable mStartMonitor = new Runnable(){
        @Override
        public void run() {
            doStart();
        }   
    };

	@Override
	public void start() {
        DebugLog2.verbose(TAG, "delay start");
        
		// Only an Idle monitor becomes Starting; a Starting or Running monitor keeps its state,
		// yet the delayed start below is still reposted.
		synchronized (SYNC_MONITOR) {
			if (mMonitorState == MonitorState.Idle) {
				mMonitorState = MonitorState.Starting;
			}
		}
		
		delayStartMonitor();
	}

	@Override
	public void stop() {
        // Cancelling the pending start first means a stop inside the five-second delay keeps
        // doStart from running at all.
        synchronized (SYNC_MONITOR_HANDLER) {
        	if(mMonitorHandler != null){
        		mMonitorHandler.removeCallbacks(mStartMonitor);
        	}

            mMonitorHandler = null;
        }
        
		// The cache is cleared and waiters are woken only when leaving Starting or Running; the
		// woken loop then sees a non-Running state and exits.
		synchronized (SYNC_MONITOR) {
			if (mMonitorState == MonitorState.Starting
					|| mMonitorState == MonitorState.Running) {

				// Change the state.
				mMonitorState = MonitorState.Idle;
				DebugLog2.verbose(TAG, "stop");

				clearCache();
				SYNC_MONITOR.notifyAll();
			}    		
    	}     
	}

    private void delayStartMonitor(){
    	synchronized(SYNC_MONITOR_HANDLER){
    		// Removing the earlier callback before reposting makes repeated start calls restart
    		// the five-second delay rather than queue several starts.
    		if(mMonitorHandler != null){
    			mMonitorHandler.removeCallbacks(mStartMonitor);
    		}

    		mMonitorHandler = BackgroundWorker.getHandler();
            mMonitorHandler.postDelayed(mStartMonitor, 5 * 1000);      		
    	}
    }

	private void doStart() {

		DebugLog2.verbose(TAG, "start");

		// Each failed check returns with the state still Starting, so a later start call retries
		// without needing a stop first.
		if (!this.getMonitorEnabled()) {
			DebugLog2.verbose(TAG, "real time scan disabled");
			return;
		}

		if (!isPermissionGranted()) {
			DebugLog2.verbose(TAG, "permission denied");
			return;
		}

		if (!isWifiConnected()) {
			DebugLog2.verbose(TAG, "Wifi disconnected!");
			return;
		}
		
		if (!isSupport()) {
			DebugLog2.verbose(TAG, "not support ip command!");
			return;
		}		

		synchronized (SYNC_MONITOR) {
			// A stop during the delay has already set Idle, so this skips the start instead of
			// reviving a stopped monitor.
			if (mMonitorState != MonitorState.Starting) {
				if(DebugLog2.isLoggable(TAG, Log.DEBUG)){
					DebugLog2.verbose(TAG, "Current state is " + mMonitorState + "! By pass request! ");
				}
				return;
			}

			// Change the state.
			mMonitorState = MonitorState.Running;
			// 90 rounds of one-second waits give about 1.5 minutes of fast checking before the
			// configured interval applies.
			mOverClockingCount = 90; // 1.5 minutes = 1 * 90
		}

		loopingCheck();
	}

	@Override
	public boolean isRunning() {
		synchronized (SYNC_MONITOR) {
			if (mMonitorState == MonitorState.Running) {
				return true;
			}
		} 
		return false;
	}

	private AtomicBoolean mMonitorEnabled = new AtomicBoolean(false);

	/**
	 * Waking the loop on disable lets it notice getMonitorEnabled is false at its next check and
	 * set the state to Idle.
	 */
	public void setMonitorEnabled(boolean enabled) {
		mMonitorEnabled.set(enabled);
		if(!enabled){
			synchronized (SYNC_MONITOR) {
				SYNC_MONITOR.notifyAll();
			}
		}
	}
	
	public boolean getMonitorEnabled() {
		return mMonitorEnabled.get();
	}

    @Override
	public WifiRiskImplNeighborSpoofing getRisk(ScanObject target) {
		
		// Returns null when no risk is cached or the target does not match. An AccessPoint matches
		// on BSSID ignoring case, and a WifiNetwork matches on SSID. The returned risk takes SSID
		// and BSSID from mSsid and mBssid, not from mRisk.
		synchronized (SYNC_INFO) {
	        WifiRiskImplNeighborSpoofing result = null;
	        boolean matched = false;
	        
	        if (mRisk != null) {
		        if (target instanceof AccessPoint) {
		        	AccessPoint apInfo = (AccessPoint) target;
		        	if (apInfo.getBSSID().equalsIgnoreCase(mRisk.getBSSID()))	
		        		matched = true;
		        } else if (target instanceof WifiNetwork) {
		        	WifiNetwork apInfo = (WifiNetwork) target;
		        	// The risk keeps the SSID as the platform reports it, wrapped in double
		        	// quotes, so a bare WifiNetwork SSID is matched once quoted.
		        	if (apInfo.getSSID().equals(mRisk.getSSID()) ||
		        			("\"" + apInfo.getSSID() + "\"").equals(mRisk.getSSID()))	
		        		matched = true;
		        }
		        
	        	if (matched) {
	                result = new WifiRiskImplNeighborSpoofing(mContext, 
		        			mRisk.getSpoofingList(), mSsid, mBssid, mRisk.getRiskFoundTime());
	        	} 
	        }
	        
	        return result;
	        
		}
	} 
	
	 /**
	  * Generation number for loop runnables, wrapping at 1000. A runnable keeps looping only while
	  * its index equals this value, so each new loopingCheck call retires the previous loop at its
	  * next check.
	  */
	 private int mIndexRunnable = 0;
	 private ThreadPoolExecutor mExecutor = BackgroundWorker.newPrivateExecutor(1, "NeighborSpoofingMonitor");
	 /**
	  * Read once at construction and used as seconds in the wait below. mContext is already set
	  * because the super constructor runs before field initializers.
	  */
	 private final long OAS_INTERVAL_LOOPING_DETECTION = WifiConfigUtil.getInstance(mContext).getOasNeighborSpoofingInterval();

	 
	abstract class NsRunnable implements Runnable {
		protected int mIndex;
		
		public NsRunnable(int index) {
			mIndex = index;
		}
	}


	 public void loopingCheck() {
	
	DebugLog2.verbose(TAG, "loopingCheckArpTable");
	
	// When Wi-Fi has dropped, stop resets the state to Idle and no runnable is submitted.
	if (!isWifiConnected()) {
		stop();
	    return;
	}
	
	mIndexRunnable = (mIndexRunnable + 1) % 1000;
	mExecutor.execute(new NsRunnable(mIndexRunnable) {
		@Override
		public void run() {
	        // Snapshot of the cached risk before looping; a found risk equal to it by level, type,
	        // SSID and BSSID is logged but not notified again.
	        WifiRiskImplNeighborSpoofing oldRisk = null;
	        
			synchronized (SYNC_INFO) {
				oldRisk = mRisk;
			}
			
			while (((isRunning()) && isWifiConnected() && (mIndexRunnable == this.mIndex))) {
		
				if (!getMonitorEnabled()) {
					DebugLog2.verbose(TAG, "Real time scan disabled!");
					
					synchronized(SYNC_MONITOR) {
						mMonitorState = MonitorState.Idle;
					}
					return;
				}
		
				// Any found risk ends the loop and returns the state to Idle, so checking resumes
				// only after another start.
				WifiRiskImplNeighborSpoofing newRisk = doFindRisk();
				if (newRisk != null) {
					DebugLog2.verbose(TAG, "Monitor found neighbor spoofing!");
					
				    if (!newRisk.equals(oldRisk)) {
				        notifyThreat(new AccessPoint(newRisk.getSSID(), newRisk.getBSSID()), newRisk);
				    } else {
				        DebugLog2.verbose(TAG, "Found duplicated neighbor spoofing risk!");
				    }

					synchronized(SYNC_MONITOR) {
						mMonitorState = MonitorState.Idle;
					}
					return;
				}
				

				
				try { 
					synchronized(SYNC_MONITOR) {
						// For example, the first 90 rounds wait 1 second each and later rounds
						// wait the configured interval; notifyAll can cut any wait short.
						if (mOverClockingCount > 0) {
							mOverClockingCount--;
							mInterval = 1;
						}  else  {
							mInterval = OAS_INTERVAL_LOOPING_DETECTION;
						}
						
						
						SYNC_MONITOR.wait(mInterval * 1000);
					}
				} catch (InterruptedException ex) {
					DebugLog2.verbose(TAG, "", ex);
					// Interruption ends the loop; the state is reset below.
					break;
				}
			}

			// Only the current runnable resets Running to Idle, so a retired loop cannot clear the
			// state belonging to its replacement.
			synchronized(SYNC_MONITOR) {
				if (mMonitorState == MonitorState.Running && mIndexRunnable == this.mIndex) {
					mMonitorState = MonitorState.Idle;
				}
			}
		}
	});
		
	 }
}
