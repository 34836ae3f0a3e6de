/*
 * Adapts the core trusted path store to the SDK trusted threat manager interface. Each method
 * fetches the store from VirusScanManager by name, logs a warning and returns false, null or
 * nothing when it is unavailable, and otherwise delegates to it. Trusted objects are turned into
 * the store's path records and back, using the package name and the infection. Observers are
 * wrapped in adapters held in a map, so unregistering removes the same listener that was added.
 */
package com.zenrivio.vsm.impl.manager;

import app.core.TrustedPathStore;
import app.core.VirusScanManager;

import android.content.Context;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.sdk.vsm.manager.VSMTrustedThreatManager;
import com.zenrivio.vsm.impl.trust.adapter.TrustedChangeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TrustedThreatManagerImpl implements VSMTrustedThreatManager {
	
	private Context appContext;
	private Map<VSMTrustedChangeObserver, TrustedChangeAdapter> observerMap;

	/**
	 * Constructs the Trusted threat manager implementation object. 
	 * 
	 * @param context The application's context.
	 */
	public TrustedThreatManagerImpl(Context context) {
		appContext = context.getApplicationContext();
		observerMap = new HashMap<VSMTrustedChangeObserver, TrustedChangeAdapter>();
	}
	
	/**
	 * Looked up on every call and not cached; the cast assumes the object registered under this
	 * name is a TrustedPathStore.
	 */
	private TrustedPathStore getTrustedController() {
		VirusScanManager vsmManager = VirusScanManager.getInstance(appContext);
		if(vsmManager != null) {
			return (TrustedPathStore) vsmManager.getManager("sdk:TrustedThreatMgr");
		}
		return null;
	}
	
	@Override
	public boolean add(VSMTrustedObject obj) {
		TrustedPathStore controller = getTrustedController();
		if(controller == null){
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Trusted Threat Mgr is null");
			}
			return false;
		}
		// The package name and infection go into the path record in that order; getAllTrusted
		// later rebuilds objects from each record's path and label.
		return controller.addPath(new TrustedPathStore.ScanPath2(obj.getPackageName(), obj.getInfection()));
	}

	@Override
	public void clearData() {
		TrustedPathStore controller = getTrustedController();
		if(controller == null){
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Trusted Threat Mgr is null");
			}
			return;
		}
		controller.clear();
	}

	@Override
	public boolean delete(String uri) {
		TrustedPathStore controller = getTrustedController();
		if(controller == null){
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Trusted Threat Mgr is null");
			}
			return false;
		}
		// The uri is passed to the store unchanged, and the store's result is returned.
		return controller.removePath(uri);
	}

	@Override
	public List<VSMTrustedObject> getAllTrusted() {
		TrustedPathStore controller = getTrustedController();
		if(controller == null){
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Trusted Threat Mgr is null");
			}
			return null;
		}
		List<TrustedPathStore.ScanPath2> list = controller.getPaths();
		// An empty or null store result yields null, the same value returned when the store is
		// unavailable.
		if(list == null || list.size() == 0) {
			return null;
		}
		ArrayList<VSMTrustedObject> res = new ArrayList<VSMTrustedObject>(list.size());
		for(TrustedPathStore.ScanPath2 path: list) {
			// Each record's path and label are passed to the VSMTrustedObject constructor in that
			// order, keeping the store's order.
			res.add(new VSMTrustedObject(path.path, path.label));
		}
		return res;
	}

	@Override
	public boolean isTrusted(String uri) {
		TrustedPathStore controller = getTrustedController();
		if(controller == null){
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Trusted Threat Mgr is null");
			}
			return false;
		}
		return controller.containsPath(uri);
	}

	@Override
	public void registerTrustedChangeObserver(VSMTrustedChangeObserver observer) {
		TrustedPathStore controller = getTrustedController();
		if(controller == null){
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Trusted Threat Mgr is null");
			}
			return;
		}
		// Repeated registrations are ignored, so the store holds one adapter per observer.
		if(!observerMap.containsKey(observer)) {
			TrustedChangeAdapter adapter = new TrustedChangeAdapter(observer);
			observerMap.put( observer, adapter);
			controller.addListener(adapter);
		}
	}

	@Override
	public void unregisterTrustedChangeObserver(
			VSMTrustedChangeObserver observer) {
		TrustedPathStore controller = getTrustedController();
		if(controller == null){
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Trusted Threat Mgr is null");
			}
			return;
		}
		// Uses the adapter made at registration; an unknown observer is ignored and the map entry
		// goes only after the store call.
		TrustedChangeAdapter adapter = observerMap.get(observer);
		if(adapter != null) {
			controller.removeListener(adapter);
			observerMap.remove(observer);
		}
	}
}
