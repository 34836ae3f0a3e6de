/*
 * Connects the SDK update manager to the core update controller, which is looked up again from
 * VirusScanManager under "sdk:McsUpdateMgr" on every call. When no controller is found, each
 * method returns null or false, or does nothing. Observers passed to registerUpdateObserver are
 * wrapped in adapters and kept in a map, so that unregisterUpdateObserver can hand the controller
 * the same adapter object it was given. The update method builds a job from the request plus three
 * internal property strings, and wraps the resulting task in an UpdateStateAdapter.
 */
package com.zenrivio.vsm.impl.manager;

import android.content.Context;
import android.util.Log;

import app.core.UpdateController;
import app.core.UpdateController.UpdateTask2;
import app.core.VirusScanManager;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.sdk.vsm.manager.VSMUpdateManager;
import com.zenrivio.vsm.impl.VsmPropertyStore;
import com.zenrivio.vsm.impl.update.adapter.UpdateObserverAdapter;
import com.zenrivio.vsm.impl.update.adapter.UpdateRequestJob;
import com.zenrivio.vsm.impl.update.adapter.UpdateStateAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * UpdateManagerImpl is the implementation of {@link VSMUpdateManager} interface
 */
public final class UpdateManagerImpl implements VSMUpdateManager {
		
	// ////////////////////////////FIELDS////////////////////////////////////// //
	/** Log tag. */
	private static final String TAG = "VSMUpdateMgrImpl";
	/** The app context. */
	private Context appContext;
	/** It maintains VSM update observers and adapter */
	private Map<VSMUpdateObserver, UpdateObserverAdapter> observerMap;
	
	// ////////////////////////////CONSTRUCTORS//////////////////////////////// //
	public UpdateManagerImpl(Context context) {
		// Only the application context is kept, so this long-lived manager does not hold a
		// shorter-lived context such as an Activity.
		appContext = context.getApplicationContext();
		// Holds one adapter per registered observer, keyed by the observer's equals and hashCode.
		observerMap = new HashMap<VSMUpdateManager.VSMUpdateObserver, UpdateObserverAdapter>();
	}	
	
	// ////////////////////////////PRIVATE METHODS///////////////////////////// //
	private UpdateController getUpdateService() {		
		// The controller is not cached, so any method can find it missing at any time and must
		// check for null.
		VirusScanManager mgr = VirusScanManager.getInstance(appContext);
		if( mgr != null ) {
			// The cast assumes the manager registered under this key is an UpdateController; any
			// other type throws ClassCastException here.
			return (UpdateController)mgr.getManager("sdk:McsUpdateMgr");
		}else
			return null;			
	}

	// ////////////////////////////PUBLIC & PROTECTED METHODS////////////////// //
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public final void cancelUpdate() {
		UpdateController mgr = getUpdateService();
		if( mgr == null ) {
			return;
		}
		new Object() {};
		mgr.cancelAll();
	}
		
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public final String getDATVersion() {
		UpdateController mgr = getUpdateService();
		if( mgr == null ) {
			return null;
		}
		return mgr.getLocale();
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public final String getEngineVersion() {
		UpdateController mgr = getUpdateService();
		if( mgr == null ) {
			return null;
		}
		return mgr.getUrl();
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public final VSMUpdateState getRunningUpdateState() {
		UpdateController mgr = getUpdateService();
		if( mgr == null ) {
			return null;
		}
		// A null current task means no update is running, and callers get null rather than an
		// empty state.
		UpdateTask2 task = mgr.getCurrentTask();
		if( task == null ) {
			return null;
		}
		return new UpdateStateAdapter(task);
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public final String getUnifiedVersion() {
		UpdateController mgr = getUpdateService();
		if( mgr == null ) {
			return null;
		}
		return mgr.getVersion();
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isProgress() {
		// Reports progress only while the controller has a current task; a missing controller also
		// counts as not in progress.
		boolean flag = false;
		UpdateController mgr = getUpdateService();
		if( mgr != null ){
			UpdateTask2 task = mgr.getCurrentTask();
			if( task != null ){
				flag = true;
			}
		}
		return flag;
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public final void registerUpdateObserver(VSMUpdateObserver observer) {
		UpdateController mgr = getUpdateService();
		if( mgr == null ) {
			return;
		}
		// Registering an observer twice is ignored, so the controller gets only one listener per
		// observer.
		if( !observerMap.containsKey(observer)  ){
			UpdateObserverAdapter adapter = new UpdateObserverAdapter(observer);			
			mgr.addListener(adapter);
			observerMap.put(observer, adapter);
		}
		
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public final void unregisterUpdateObserver(VSMUpdateObserver observer) {
		UpdateController mgr = getUpdateService();
		if( mgr == null ) {
			return;
		}
		// The controller knows listeners by adapter, so the stored adapter must be looked up
		// before the map entry is removed.
		if( observerMap.containsKey(observer)  ){
			UpdateObserverAdapter adapter = observerMap.get(observer);
			if(adapter!=null){		    		
				mgr.removeListener(adapter);
			}	    	    
			observerMap.remove(observer);
		}

	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public final VSMUpdateState update(VSMUpdateRequest request,
			VSMUpdateObserver observer) {
		
		UpdateController updateMgr = getUpdateService();
		if( updateMgr == null ) {
			if (DebugLog2.isLoggable(TAG ,Log.ERROR)) {
				DebugLog2.warning(TAG, "Update Mgr is null");
			}
			return null;
		}
		

		VsmPropertyStore propStore = VsmPropertyStore.getInstance(appContext);
		// When the request is null, the defaults are no downgrade and a connect timeout of 0.
		boolean allowDowngrade = false;
		int connectTimeOut = 0;
		if(request!=null){
			allowDowngrade = request.isAllowDowngrade();
			connectTimeOut = request.getMcsUpdateConnectTimeOut();
		}
		// The request itself is also passed to the job, together with three URL and number strings
		// read from the internal property store.
		UpdateRequestJob updateJob = new UpdateRequestJob(request,
				propStore.getInternalString("mcs.uv_dat_url"),
				propStore.getInternalString("mcs.ml_dat_url"),
				propStore.getInternalString("mcs.peg_number"), allowDowngrade,
				connectTimeOut);
        // A null observer leads to a null listener for this update, so the update runs without
        // callbacks.
        UpdateObserverAdapter adapter = null;
        if(observer!=null){
        	adapter = new UpdateObserverAdapter(observer);
        }
        if( DebugLog2.isLoggable(TAG, Log.DEBUG)) {
        	DebugLog2.verbose(TAG, "Starting the Update Operation");
        }
        // This per-call adapter is never put in observerMap, so unregisterUpdateObserver cannot
        // remove it.
        UpdateTask2 task = updateMgr.startUpdate(updateJob,
				adapter);
        if( DebugLog2.isLoggable(TAG, Log.DEBUG)) {
        	DebugLog2.verbose(TAG, "Returning VSM Update task :"+task);
        }
        // The controller may return no task, and then the caller gets null instead of a state.
        if( task != null ) {
        	return new UpdateStateAdapter(task);
        }
		return null;
	}	
}
