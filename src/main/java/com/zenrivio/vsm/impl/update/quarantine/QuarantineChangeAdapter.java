package com.zenrivio.vsm.impl.update.quarantine;

import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.sdk.vsm.manager.VSMQuarantineManager.VSMQuarantineChangeObserver;
import com.zenrivio.utils.ChangeListener;

/**
 * The Class QuarantineChangeAdapter acts as adapter for 
 * converting VSMQuarantineChangeObserver to ChangeListener
 */
public final class QuarantineChangeAdapter implements ChangeListener{
	
	// ////////////////////////////FIELDS////////////////////////////////////// //
	/** Log tag. */
	private static final String TAG = "McsTrustedObsAdapter";
	/** Hold the instance of the quarantine changes observer */
	private final VSMQuarantineChangeObserver observer;
	
	// ////////////////////////////CONSTRUCTORS//////////////////////////////// //	
	
	/**
	 * Constructs the quarantine changes adapter for the given observer.
	 * @param observer - Observer instance which is holding processor to be called when change happens
	 */
	public QuarantineChangeAdapter(VSMQuarantineChangeObserver observer){
		// A null observer is accepted; onChange then only logs.
		this.observer = observer;	
	}
	
	// ////////////////////////////PUBLIC & PROTECTED METHODS////////////////// //
	/**
	 * {@inheritDoc}	
	 */
	@Override
	public final void onChange() {
		if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
		    DebugLog2.verbose(TAG, "Notifying onQuarantinedChanged:"
                    + (observer != null));
		}
		// The change carries no data, so the observer is told only that the quarantine changed.
		if (observer != null) {
			observer.onQuarantinedChanged();
		}
	}
}
