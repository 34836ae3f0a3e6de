/*
 * Wraps the core threat controller behind the SDK threat manager interface. Every public method
 * first fetches the controller by name from VirusScanManager and, when none is available, logs a
 * warning and returns a neutral value such as false, 0, null or nothing. SDK identifiers are
 * converted with TypeConverter and SDK wrapper objects are unwrapped to their core objects before
 * the call is delegated. Two maps hold state across calls: action records keyed by built-in action
 * or by custom action, and observer adapters keyed by SDK observer, so removal calls pass the
 * controller the same objects that were added.
 */
package com.zenrivio.vsm.impl.manager;

import app.core.ThreatController;
import app.core.ThreatController.ThreatRecord;
import app.core.VirusScanManager;
import app.threat.action.IgnoreFileAction;
import app.threat.action.RestoreIgnoreFileAction;
import app.threat.action.TrustAppAction;

import android.content.Context;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ThreatAction;
import com.zenrivio.dsf.threat.action.AsyncDeleteAppAction;
import com.zenrivio.dsf.threat.action.AsyncDeleteFileAction;
import com.zenrivio.dsf.threat.action.AsyncDeleteMessageAction;
import com.zenrivio.dsf.threat.action.CheckVanishedAppAction;
import com.zenrivio.dsf.threat.action.CheckVanishedFileAction;
import com.zenrivio.dsf.threat.action.CheckVanishedMessageAction;
import com.zenrivio.dsf.threat.action.DeleteAppAction;
import com.zenrivio.dsf.threat.action.DeleteFileAction;
import com.zenrivio.dsf.threat.action.DeleteMessageAction;
import com.zenrivio.dsf.threat.action.QuarantineAction;
import com.zenrivio.dsf.threat.action.RemoveDeviceAdminAction;
import com.zenrivio.dsf.threat.action.SysRemoveDeviceAdminAction;
import com.zenrivio.sdk.vsm.manager.VSMThreatManager;
import com.zenrivio.sdk.vsm.scan.VSMContentType;
import com.zenrivio.sdk.vsm.scan.VSMInfectedObj;
import com.zenrivio.sdk.vsm.scan.VSMThreat;
import com.zenrivio.sdk.vsm.threat.common.VSMActionType;
import com.zenrivio.vsm.impl.threatadapter.ActionResultAdapter;
import com.zenrivio.vsm.impl.threatadapter.ThreatActionAdapter;
import com.zenrivio.vsm.impl.threatadapter.ThreatFilterAdapter;
import com.zenrivio.vsm.impl.threatadapter.ThreatObserverAdapter;
import com.zenrivio.vsm.impl.threatadapter.TypeConverter;
import com.zenrivio.vsm.impl.scan.VSMInfectedObjImpl;
import com.zenrivio.vsm.impl.scan.VSMThreatImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ThreatManagerImpl implements VSMThreatManager {

	/**
	 * One adapter per SDK observer; a repeated registration leaves the existing entry in place.
	 */
	private Map<VSMThreatObserver, ThreatObserverAdapter> observerMap;
	/**
	 * One record per added action, keyed by its VSMACTIONS value or custom VSMAction, so removal
	 * hands the controller the record that was added.
	 */
	private Map<Object, ThreatRecord> recordMap;
	private Context appContext;
	
	/**
	 * Constructs the ThreatManagerImpl implementation object.
	 * 
	 * @param context The application's context
	 */
	public ThreatManagerImpl(Context context) {
		appContext = context.getApplicationContext();
		observerMap = new HashMap<VSMThreatObserver, ThreatObserverAdapter>();
		recordMap = new HashMap<Object, ThreatRecord>();
	}

	/**
	 * Maps each built-in action to a new core action bound to the app context, with priority 10
	 * for every case except SYS_REMOVE_DEVICE_ADMIN, which gets 5; the default branch leaves the
	 * action null and the priority 0.
	 */
	private ThreatRecord buildAction(VSMThreatManager.VSMACTIONS action) {
		int actionPriority = 0;
		ThreatAction mAction = null;
		
		switch(action) {
		case CHECK_VANISHED_APP:
			mAction = new CheckVanishedAppAction(appContext);
			actionPriority = 10;
			break;
		case CHECK_VANISHED_FILE:
			mAction = new CheckVanishedFileAction(appContext);
			actionPriority = 10;
			break;
		case CHECK_VANISHED_MSG:
			mAction = new CheckVanishedMessageAction(appContext);
			actionPriority = 10;
			break;
		case DELETE_APP:
			mAction = new DeleteAppAction(appContext);
			actionPriority = 10;
			break;
		case ASYNC_DELETE_APP:
			mAction = new AsyncDeleteAppAction(appContext);
			actionPriority = 10;
			break;
		case DELETE_FILE:
			mAction = new DeleteFileAction(appContext);
			actionPriority = 10;
			break;
		case ASYNC_DELETE_FILE:
			mAction = new AsyncDeleteFileAction(appContext);
			actionPriority = 10;
			break;
		case DELETE_MSG:
			mAction = new DeleteMessageAction(appContext);
			actionPriority = 10;
			break;
		case ASYNC_DELETE_MSG:
			mAction = new AsyncDeleteMessageAction(appContext);
			actionPriority = 10;
			break;
		case REMOVE_DEVICE_ADMIN:
			mAction = new RemoveDeviceAdminAction(appContext);
			actionPriority = 10;
			break;
		case SYS_REMOVE_DEVICE_ADMIN:
			mAction = new SysRemoveDeviceAdminAction(appContext);
			actionPriority = 5;
			break;
		case TRUST_APP:
			mAction = new TrustAppAction(appContext);
			actionPriority = 10;
			break;
		case QUARANTINE_APP:
			mAction = new QuarantineAction(appContext);
			actionPriority = 10;
			break;
		case IGNORE_FILE:
			mAction = new IgnoreFileAction(appContext);
			actionPriority = 10;
			break;
		case RESTORE_FILE:
			mAction = new RestoreIgnoreFileAction(appContext);
			actionPriority = 10;
			break;
		default:
			break;
		}
		// A new record is made on every call, so removing it later needs this exact object, which
		// addAction keeps in recordMap.
		return new ThreatRecord(mAction, actionPriority);
	}
	
	@Override
	public void addAction(VSMThreatManager.VSMACTIONS action) {		
		ThreatController controller = getThreatController();
		if(controller == null) {
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Threat Mgr is null");
			}
			return;
		}
		// No null check happens here, so an unmapped action adds a record holding a null action.
		// An action already added is not added again.
		if(!recordMap.containsKey(action)) {
			ThreatRecord record = buildAction(action);
			recordMap.put(action, record);
			controller.addThreatRecord(record);
		}
	}

	@Override
	public void addCustomAction(VSMActionHolder customAction) {
		ThreatController controller = getThreatController();
		if(controller == null) {
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Threat Mgr is null");
			}
			return;
		}
		// One adapter per custom action; removeCustomAction hands back the record that holds it.
		if(!recordMap.containsKey(customAction.getAction())) {
			// The priority comes from the holder instead of a fixed table, and the map key is the
			// action rather than the holder, so a second holder wrapping the same action is
			// ignored.
			ThreatActionAdapter adapter = new ThreatActionAdapter(appContext, customAction.getAction());
			ThreatRecord record = new ThreatRecord(adapter, customAction.getActionpriority());
			recordMap.put(customAction.getAction(), record);
			controller.addThreatRecord(record);
		}
	}

	@Override
	public void addFilterToResolveThreat(VSMThreatFilter customfilter) {
		ThreatController controller = getThreatController();
		if(controller == null) {
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Threat Mgr is null");
			}
			return;
		}
		// A new adapter is made on each call and is not kept in any map.
		ThreatFilterAdapter adapter = new ThreatFilterAdapter(customfilter);
		controller.addEventListener(adapter);
	}

	@Override
	public boolean addThreat(boolean flag, VSMThreat threatObj) {
		ThreatController controller = getThreatController();
		if(controller == null) {
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Threat Mgr is null");
			}
			return false;
		}
		// The cast requires a VSMThreatImpl; any other VSMThreat implementation throws
		// ClassCastException. The flag is passed through unchanged.
		VSMThreatImpl threatImpl = (VSMThreatImpl) threatObj;
		return controller.processThreat(flag,	threatImpl.threat);
	}

	@Override
	public boolean checkVanished(VSMThreat threatObj) {
		ThreatController controller = getThreatController();
		if(controller == null) {
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Threat Mgr is null");
			}
			return false;
		}
		VSMThreatImpl threatImpl = (VSMThreatImpl) threatObj;
		// Returns whatever storeThreat reports for the unwrapped core threat; the same
		// VSMThreatImpl cast applies.
		return controller.storeThreat(threatImpl.threat);
	}

	@Override
	public void clearData() {
		ThreatController controller = getThreatController();
		if(controller == null) {
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Threat Mgr is null");
			}
			return;
		}
		controller.clear();
	}

	@Override
	public List<String> getAllInfectedObjList() {
		ThreatController controller = getThreatController();
		if(controller == null) {
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Threat Mgr is null");
			}
			// Null, not an empty list, when the controller is unavailable.
			return null;
		}
		return controller.getThreatIds();
	}

	@Override
	public int getInfectedObjCount() {
		ThreatController controller = getThreatController();
		if(controller == null) {
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Threat Mgr is null");
			}
			return 0;
		}
		return controller.getThreatCount();
	}

	@Override
	public VSMThreat getThreat(String objectId) {
		ThreatController controller = getThreatController();
		if(controller == null) {
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Threat Mgr is null");
			}
			return null;
		}
		// The object id is converted to the controller's URI form before the lookup; a miss
		// returns null instead of a wrapper.
		Threat threat = controller.getThreat(TypeConverter.toUriWithContentName(objectId));
		if(threat != null) {
			return new VSMThreatImpl(threat);
		}
		return null;
	}

	@Override
	public List<VSMThreat> getThreatInObject(String objectId) {
		ThreatController controller = getThreatController();
		if(controller == null) {
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Threat Mgr is null");
			}
			return null;
		}
		List<Threat> objList = controller.findThreats(TypeConverter.toUriWithContentName(objectId));
		// A null or empty result becomes null, the same value returned when the controller is
		// missing; otherwise each core threat is wrapped in list order.
		if(objList != null && objList.size() > 0) {
			ArrayList<VSMThreat> ret = new ArrayList<VSMThreat>(objList.size());
			for(Threat threat: objList) {
				ret.add(new VSMThreatImpl(threat));
			}
			return ret;
		}
		return null;
	}

	@Override
	public boolean isInfected(String objectId) {
		ThreatController controller = getThreatController();
		if(controller == null) {
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Threat Mgr is null");
			}
			return false;
		}
		// Note that isInfected only looks up the stored threat and does not modify it.
		return controller.getThreat(TypeConverter.toUriWithContentName(objectId)) != null;
	}

	@Override
	public boolean processExternalObj(VSMActionType actionType,
			VSMInfectedObj infectedObj, Object context, boolean flag) {
		ThreatController controller = getThreatController();
		if(controller == null) {
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Threat Mgr is null");
			}
			return false;
		}
		// The SDK action type is mapped to its core type name, and the infected object is
		// unwrapped to its source, which needs a VSMInfectedObjImpl.
		return controller.handleDetection(TypeConverter.getActionType(actionType).mTypeName, ((VSMInfectedObjImpl)infectedObj).source, context, flag);
	}

	@Override
	public void processInfectedObj(VSMActionType actionType, String infectedObjId,
			Object context, VSMActionResultListener listener) {
		ThreatController controller = getThreatController();
		if(controller == null) {
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Threat Mgr is null");
			}
			return;
		}
		// Without a listener the controller is never called, because the report happens only
		// inside this check.
		if(listener != null) {			
			ActionResultAdapter adapter = new ActionResultAdapter(listener);
			controller.reportThreatByName(TypeConverter.getActionType(actionType).mTypeName, 
				TypeConverter.toUriWithContentName(infectedObjId), context, adapter);
		}
	}

	@Override
	public void processThreat(VSMActionType actionType, VSMThreat infectedObj,
			Object context, VSMActionResultListener listener) {
		ThreatController controller = getThreatController();
		if(controller == null) {
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Threat Mgr is null");
			}
			return;
		}
			
		// As in processInfectedObj, a null listener skips the call; here the core threat is passed
		// directly instead of being found by URI.
		if(listener != null) {			
			ActionResultAdapter adapter = new ActionResultAdapter(listener);
			controller.reportThreat(TypeConverter.getActionType(actionType).mTypeName, 
				((VSMThreatImpl)infectedObj).threat, context, adapter);
		}
	}

	@Override
	public void registerThreatChangeObserver(VSMThreatObserver observer) {
		ThreatController vsmTMgr = getThreatController();
		if(vsmTMgr == null) {
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Threat Mgr is null");
			}
			return;
		}
		// Repeated registrations are ignored, so the controller holds one adapter per observer.
		if(!observerMap.containsKey(observer)) {
			ThreatObserverAdapter observerAdapter = new ThreatObserverAdapter(observer);
			observerMap.put(observer, observerAdapter);
			vsmTMgr.addObserver(observerAdapter);
		}
	}

	@Override
	public void removeAction(VSMACTIONS action) {
		ThreatController controller = getThreatController();
		if(controller == null) {
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Threat Mgr is null");
			}
			return;
		}
		// The controller matches records by identity, so the record that addAction added is removed.
		ThreatRecord record = recordMap.remove(action);
		// An action never added, or already removed, leaves the controller untouched.
		if(record != null) {
			controller.removeThreatRecord(record);
		}
	}

	@Override
	public void removeCustomAction(VSMActionHolder customAction) {
		ThreatController controller = getThreatController();
		if(controller == null) {
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Threat Mgr is null");
			}
			return;
		}
		// Keyed by the custom action itself, so any holder wrapping the same action removes the
		// record.
		ThreatRecord record = recordMap.remove(customAction.getAction());
		if(record != null) {
			controller.removeThreatRecord(record);
		}
	}

	@Override
	public void removeFilterToResolveThreat(VSMContentType contentType) {
		ThreatController controller = getThreatController();
		if(controller == null) {
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Threat Mgr is null");
			}
			return;
		}
		// The content type is turned into its name before the controller clears threats for it.
		controller.clearThreatsFor(TypeConverter.getContentTypeName(contentType));
	}

	@Override
	public void reportClean(String objectId, int status) {
		ThreatController controller = getThreatController();
		if(controller == null) {
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Threat Mgr is null");
			}
			return;
		}
		// The status is passed to markThreat unchanged for the converted URI.
		controller.markThreat(TypeConverter.toUriWithContentName(objectId), status);
	}

	@Override
	public void unregisterThreatChangeObserver(VSMThreatObserver observer) {
		ThreatController controller = getThreatController();
		if(controller == null) {
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Threat Mgr is null");
			}
			return;
		}
		// Observers never registered are ignored; the map entry is dropped after the controller
		// call.
		ThreatObserverAdapter adapter = observerMap.get(observer);
		if(adapter != null) {
			controller.removeObserver(adapter);
			observerMap.remove(observer);
		}
	}

	@Override
	public boolean processExternalObj(VSMActionType actionType,
			String threatName, Object context) {
		ThreatController controller = getThreatController();
		if(controller == null) {
			if(DebugLog2.isLoggable("VSMThreatMgrImpl", Log.ERROR)) {
				DebugLog2.warning("VSMThreatMgrImpl", "VSM Threat Mgr is null");
			}
			return false;
		}
		// Overload that identifies the threat by name, converted with the same URI helper used for
		// object ids.
		return controller.handleThreatName(TypeConverter.getActionType(actionType).mTypeName, 
				TypeConverter.toUriWithContentName(threatName), context);
	}
	
	private ThreatController getThreatController() {		
		VirusScanManager vsmManager = VirusScanManager.getInstance(appContext);
		if(vsmManager != null) {
			// Looked up on every call and not cached; the cast assumes the object registered under
			// this name is a ThreatController.
			return (ThreatController) vsmManager.getManager("sdk:ThreatMgr");
		}
		return null;
	}
}
