package com.zenrivio.vsm.impl.update.ignore;

import android.util.Log;

import app.core.IgnoreFileStore.IgnoreEntry;
import app.core.IgnoreFileStore.IgnoreListener;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.sdk.vsm.manager.VSMIgnoreFileManager.VSMIgnoreFileChangeObserver;

/**
 * The IgnoreFileChangeAdapter class which is acting as a 
 * adapter for converting VSMIgnoreFileChangeObserver to IgnoreFileStore.IgnoreListener
 */
public final class IgnoreFileChangeAdapter implements IgnoreListener {

	// ////////////////////////////FIELDS////////////////////////////////////// //	
	/** Log tag. */
	private static final String TAG = "McsTrustedObsAdapter";
	/** Hold the instance of the trusted changes observer */
	private final VSMIgnoreFileChangeObserver observer;
	
	// ////////////////////////////CONSTRUCTORS//////////////////////////////// //
	/**
	 * Constructs the trusted changes adapter for the given observer.
	 * @param observer - Observer instance which is holding processor to be called when change happens
	 */
	public IgnoreFileChangeAdapter(VSMIgnoreFileChangeObserver observer){
		// A null observer is accepted; every notification then becomes a no-op apart from logging.
		this.observer = observer;	
	}
	
	// ////////////////////////////PUBLIC & PROTECTED METHODS////////////////// //
	/**
	 * {@inheritDoc}	
	 */
	@Override
	public final void onChanged(IgnoreEntry file) {
		// Logs whether an observer is attached, so null observers show up as false.
		if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
		    DebugLog2.verbose(TAG, "Notifying onIgnoreFileChange:"
                    + (observer != null) + ", with:" + file);
		}		
		if (observer != null) {
			// The entry is converted on each change; a null entry reaches the observer as null.
			observer.onIgnoreFileChange(IgnoreFileConverter.toSdkIgnoredFile(file));
		}
	}
}
