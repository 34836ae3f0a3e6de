/*
 * Forwards real-time scan callbacks from the core scanner to an SDK observer. Each callback does
 * nothing when the observer is null. Scanner type names are mapped to SDK RTS types through
 * RtsTypeConverter.fromRtsName, which returns null for names it does not list. Start,
 * clean-object, threat and completion events map one-to-one onto the observer's onStart, onClean,
 * onThreatDetected and onCompleted.
 */
package com.zenrivio.vsm.impl.update.realtime;

import android.util.Log;

import app.core.RealtimeScanner.ScanCallback;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.sdk.vsm.manager.VSMRealTimeScanManager.VSMRealTimeScanObserver;
import com.zenrivio.sdk.vsm.scan.VSMInfectedObj;
import com.zenrivio.vsm.impl.scanrequest.ScanRequestMapper;
import com.zenrivio.vsm.impl.scan.VSMInfectedObjImpl;
import com.zenrivio.vsm.impl.scan.VSMScanObjFactory;

import java.util.List;

public final class RealTimeScanObserverAdapter implements ScanCallback{

	// ////////////////////////////FIELDS////////////////////////////////////// //	
	
	/** Log tag. */
	private static final String TAG = "McsRTSScanAdapter";
	/** Hold the instance of the SDK real time scan observer */
	private final VSMRealTimeScanObserver observer;
	
	// ////////////////////////////CONSTRUCTORS//////////////////////////////// //

	public RealTimeScanObserverAdapter(VSMRealTimeScanObserver observer){
		this.observer = observer;
	}
	
	// ////////////////////////////PUBLIC & PROTECTED METHODS////////////////// //
	/**
	 * {@inheritDoc}	
	 */
	@Override
	public void onEvent(ScanResult2 result) {
		if (observer!=null) {
            // The result is wrapped without a null check, so the observer always receives a
            // non-null infected object.
            observer.onThreatDetected(new VSMInfectedObjImpl(result));
        }				
	}

	/**
	 * {@inheritDoc}	
	 */
	@Override
	public void onScanComplete(String rtsType,String scanReq, List<ScanResult2> scanResults) {
		if (observer!=null) {
			// The full result list of the finished scan is converted to SDK infected objects
			// before the observer is notified.
			List<VSMInfectedObj> infectedObjects = ScanRequestMapper.toInfectedObjects(scanResults);
			if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
			    DebugLog2.verbose(TAG, "onScanFinish:RTS observer (" + rtsType
                        + ") is notified, with infected count:"
                        + (infectedObjects != null ? infectedObjects.size() : 0)
                        + ", Enum name:" + scanReq);
                    
            }
			// For example, "OasScanApp" becomes PACKAGE; an unlisted name becomes null. scanReq is
			// passed through unchanged.
			observer.onCompleted(RtsTypeConverter.fromRtsName(rtsType), scanReq, infectedObjects);
		}		
	}
	
	/**
	 * {@inheritDoc}	
	 */
	@Override
	public void onPath(String rtsName) {
		if( observer != null ) {
			// The scanner's path callback is what marks the start of a real-time scan for the SDK
			// observer.
			observer.onStart(RtsTypeConverter.fromRtsName(rtsName));
		}		
	}

	/**
	 * {@inheritDoc}	
	 */
	@Override
	public void onObjectScanned(ScanObj scanObj, int percent) {
		if( observer != null ) {
			// The scanned object is converted through the shared factory, and the percent value is
			// passed on as is.
			observer.onClean(VSMScanObjFactory.create(scanObj), percent);
		}
	}

}
