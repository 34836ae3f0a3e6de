/*
 * Reports the outcome of a threat action to a VSM result listener, translating the core action
 * name into a VSMActionType.
 */
package com.zenrivio.vsm.impl.threatadapter;

import app.core.ThreatController;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.sdk.vsm.manager.VSMThreatManager;
import com.zenrivio.sdk.vsm.threat.common.VSMActionType;

public final class ActionResultAdapter implements ThreatController.ThreatStatusListener {
    private final VSMThreatManager.VSMActionResultListener resultListener;

    public ActionResultAdapter(VSMThreatManager.VSMActionResultListener rl) {
        resultListener = rl;
    }

    @Override
    public final void onResult(String actionName, boolean succeeded) {
        // A null listener makes every result a no-op.
        if (resultListener == null) {
            return;
        }
        ActionType typeName = null;
        // Matches the name case-insensitively against each core action type's name; with no match,
        // typeName stays null.
        for (ActionType item : ActionType.values()) {
            if (item.mTypeName.equalsIgnoreCase(actionName)) {
                typeName = item;
                break;
            }
        }
        VSMActionType actionType = null;
        if (typeName != null) {
            switch (typeName) {
                case Trust:
                    actionType = VSMActionType.TRUST;
                    break;
                case Clean:
                    actionType = VSMActionType.CLEAN;
                    break;
                case Delete:
                    actionType = VSMActionType.DELETE;
                    break;
                case AsyncDelete:
                    actionType = VSMActionType.ASYNCDELETE;
                    break;
                case Quarantine:
                    actionType = VSMActionType.QUARANTINE;
                    break;
                case Restore:
                    actionType = VSMActionType.RESTORE;
                    break;
                case Repair:
                    actionType = VSMActionType.REPAIR;
                    break;
                case CheckVanished:
                    actionType = VSMActionType.CHECKVANISHED;
                default:
                    break;
            }
        }

        // A present listener is called for every result, with a null action type when the name
        // matched no core type or the matched type is unlisted in the switch.
        resultListener.onActionFinished(actionType, succeeded);
    }
}
