package com.zenrivio.vsm.impl.scanrequest;

import app.core.ScanController.ScanSession;
import app.core.ScanController.ScanTaskFilter;

import com.zenrivio.sdk.vsm.manager.VSMAVScanManager.VSMAVScanTaskFilter;

/**
 * The AvScanTaskFilterAdapter class which is implemented as acts as a adapter for 
 * converting VSMAVScanTaskFilter to ScanTaskFilter
 */
public final class AvScanTaskFilterAdapter implements ScanTaskFilter {

	// ////////////////////////////FIELDS////////////////////////////////////// //	
	private final VSMAVScanTaskFilter filter;
	
	// ////////////////////////////CONSTRUCTORS//////////////////////////////// //	 
	
	/**
	 * Initializes all the AV local variables.
	 * @param filter - Instance of VSMAVScanTaskFilter which holds the matches method
	 */
	public AvScanTaskFilterAdapter(VSMAVScanTaskFilter filter){
		this.filter = filter;
	}
	
	// ////////////////////////////PUBLIC & PROTECTED METHODS////////////////// //
    @Override
    public boolean accepts(ScanSession task, boolean schedScan) {
        // A new state wrapper is built for each call; a null filter throws NullPointerException
        // here.
        return filter.matches(new AvScanStateImpl(task), schedScan);
    }	
    
}
