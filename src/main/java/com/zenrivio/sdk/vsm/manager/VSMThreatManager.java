package com.zenrivio.sdk.vsm.manager;

import com.zenrivio.sdk.vsm.scan.VSMContentType;
import com.zenrivio.sdk.vsm.scan.VSMInfectedObj;
import com.zenrivio.sdk.vsm.scan.VSMThreat;
import com.zenrivio.sdk.vsm.threat.VSMAction;
import com.zenrivio.sdk.vsm.threat.common.VSMActionType;

import java.util.List;

public interface VSMThreatManager {

    int getInfectedObjCount();

    List<String> getAllInfectedObjList();

    VSMThreat getThreat(String objID);

    List<VSMThreat> getThreatInObject(String objID);

    boolean isInfected(String objID);

    boolean addThreat(boolean finalResult, VSMThreat threat);

    void clearData();

    //If want to get the action's result, then pass in an instance of VSMActionResultListener
    //else, pass null in
   void processInfectedObj(VSMActionType actionType, String objID, Object concurrence,
            VSMActionResultListener listener);

    void processThreat(VSMActionType actionType, VSMThreat threat, Object concurrence,
            VSMActionResultListener listener);

    boolean processExternalObj(VSMActionType actionType, String externalID,
            Object concurrence);

    boolean processExternalObj(VSMActionType actionType, VSMInfectedObj externalObj,
            Object concurrence, boolean synchronous);

    boolean checkVanished(VSMThreat threat);

    void reportClean(String objID, int scanStatus);

    void registerThreatChangeObserver(VSMThreatObserver observer);

    void unregisterThreatChangeObserver(VSMThreatObserver observer);

    void addFilterToResolveThreat(VSMThreatFilter filter);

    void removeFilterToResolveThreat(VSMContentType contentType);

    void addCustomAction(VSMActionHolder actionHolder);

    void removeCustomAction(VSMActionHolder actionHolder);

    /**
     * Add Action to the ThreatManager at runtime.
     *
     * @param action The action to be added to the ThreatManager at runtime. Should
     *               be one of values of @VSMACTIONS.
     */
    void addAction(VSMACTIONS action);

    /**
     * Remove Action from ThreatManager at runtime.
     *
     * @param action The action to be removed from ThreatManager at runtime. Should
     *               be one of values of @VSMACTIONS.
     */
    void removeAction(VSMACTIONS action);

    /**
     * Actions added or removed at runtime; deleting has separate synchronous and ASYNC_ entries
     * per content kind, so each mode is added or removed on its own.
     */
    enum VSMACTIONS {
        CHECK_VANISHED_APP,
        CHECK_VANISHED_FILE,
        CHECK_VANISHED_MSG,

        DELETE_APP,
        ASYNC_DELETE_APP,
        DELETE_FILE,
        ASYNC_DELETE_FILE,
        DELETE_MSG,
        ASYNC_DELETE_MSG,

        REMOVE_DEVICE_ADMIN,
        SYS_REMOVE_DEVICE_ADMIN,
        TRUST_APP,
        QUARANTINE_APP,
        IGNORE_FILE,
        RESTORE_FILE
    }

    interface VSMActionResultListener {

        void onActionFinished(VSMActionType actionType, boolean success);
    }

    /**
     * removeFilterToResolveThreat takes a content type, not a filter, so a filter is found for
     * removal by the value filteredContentType returns.
     */
    interface VSMThreatFilter {

        VSMContentType filteredContentType();
        VSMThreat reportThreat(VSMThreat threat);
        void reportClean(String id, int scanStatus);
    }

    /**
     * onChanged passes both the earlier and the new threat, so an observer can compare them;
     * getCaredContentTypes names the content types the observer wants.
     */
    interface VSMThreatObserver {

        void onAdded(VSMThreat threat);

        void onChanged(VSMThreat original, VSMThreat newThreat);

        void onRemoved(VSMThreat threat);

        List<VSMContentType> getCaredContentTypes();
    }

    /**
     * Pairs an action with an int priority, both fixed at construction. The class does not
     * override equals, so two holders built with the same action and priority are not equal.
     */
    class VSMActionHolder {

        private final VSMAction mAction;
        private final int mPriority;

        public VSMActionHolder(VSMAction action, int priority) {
            mAction = action;
            mPriority = priority;
        }

        public VSMAction getAction() {
            return mAction;
        }

        public int getActionpriority() {
            return mPriority;
        }
    }
}
