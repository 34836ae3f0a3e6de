package com.zenrivio.vsm.impl.scanrequest;

import android.util.Log;

import app.core.ScanController.ScanObserver2;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.sdk.vsm.manager.VSMAVScanManager.VSMAVScanObserver;
import com.zenrivio.sdk.vsm.manager.VSMAVScanManager.VSMAVScanObserver.COMPLETION_STATUS;
import com.zenrivio.sdk.vsm.scan.VSMInfectedObj;
import com.zenrivio.sdk.vsm.scan.VSMScanObj;
import com.zenrivio.vsm.impl.scan.VSMInfectedObjImpl;
import com.zenrivio.vsm.impl.scan.VSMScanObjFactory;

import java.util.List;

/**
 * The AvScanObserverAdapter class which is implemented as adapter for 
 * converting VSMAVScanObserver to ScanObserver
 */
public final class AvScanObserverAdapter implements ScanObserver2 {
	// ////////////////////////////FIELDS////////////////////////////////////// //
	
	/** Log tag. */
	private static final String TAG = "McsDevScanObsvr";
	/** Holds the Av Scan request observer from the SDK */
	private final VSMAVScanObserver observer;   
	
	// ////////////////////////////CONSTRUCTORS//////////////////////////////// //	
	
	/**
	 * Constructs the instance of AvScanObserverAdapter for the given report observer.
	 * @param observer - VSMAVScanObserver instance which will be called asynchronously
	 * when the scanning has been completed successfully 
	 * or failed in case of errors.
	 */
	public AvScanObserverAdapter(VSMAVScanObserver observer) {		
		// A null observer is allowed; each callback then returns early.
		this.observer = observer;
		if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
		    DebugLog2.verbose(TAG, "DeviceScan observer:" + observer);
		}
	}
	
	
	// ////////////////////////////PUBLIC & PROTECTED METHODS////////////////// //
	/**
	 * {@inheritDoc}		 
	 */
	@Override
	public void onStart() {
		if( observer == null ) {
			return;
		}
		if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
            DebugLog2.verbose(TAG, "onStart:DeviceScan observer is notified");
        }
		observer.onStart();		
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onComplete() {
	    
	}

	/**
	 * {@inheritDoc}	
	 */
	@Override
	public void onPause() {
		if( observer == null ) {
			return;
		}
		if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
            DebugLog2.verbose(TAG,
                    "onFail:DeviceScan observer onCompleted(failed) is notified");
        }
		// A pause is reported as a failed completion with no infected list.
		observer.onCompleted(COMPLETION_STATUS.FAILED,null);
	}

	/**
	 * {@inheritDoc}	 
	 */
	@Override
	public void onBatch(int totalScanned, List<ScanResult2> infectedObjects) {
		if( observer == null ) {
			return;
		}
		// The totalScanned argument is read as a state code, not a count: 6 gives COMPLETED, 4
		// gives CANCEL, and any other value, e.g. 5, stays FAILED.
		COMPLETION_STATUS status = COMPLETION_STATUS.FAILED;
		// 6 = finished, 4 = cancelled; any other state counts as failed
		switch(totalScanned){
		case 6:
			status = COMPLETION_STATUS.COMPLETED;
			break;
		case 4:
			status = COMPLETION_STATUS.CANCEL;
			break;
		}
		// Infected results are converted even for failed or cancelled scans, so partial detections
		// still reach the observer.
		List<VSMInfectedObj> infectedObjs = ScanRequestMapper.toInfectedObjects(infectedObjects);
		if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
            DebugLog2.verbose(TAG, "onFinish:DeviceScan observer onCompleted("
                    + status
                    + ") is notified, with infected count:"
                    + (infectedObjs != null ? infectedObjs.size() : 0));
        }
		observer.onCompleted(status,infectedObjs);
	}

	/**
	 * {@inheritDoc}	
	 */
	@Override
	public void onEvent(ScanResult2 infectedResult) {
		if( observer == null ) {
			return;
		}	
		VSMInfectedObjImpl infectedObj = null;
		if(infectedResult!=null){
			infectedObj  = new VSMInfectedObjImpl(infectedResult);
		}
		// A null result is forwarded as a null infected object instead of being dropped.
		observer.onThreatDetected(infectedObj);		
	}

	/**
	 * {@inheritDoc}	
	 */
	@Override
	public void onObjectScanned(ScanObj scanObj, int progress) {
		if( observer == null ) {
			return;
		}		
		VSMScanObj vsmScanObj = VSMScanObjFactory.create(scanObj);
		// Progress is passed through unchanged.
		observer.onClean(vsmScanObj, progress);
	}
}
