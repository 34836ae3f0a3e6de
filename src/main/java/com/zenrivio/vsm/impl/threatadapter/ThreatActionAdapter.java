/*
 * Adapts a VSM action so the threat core can run it as a ThreatAction. Each call that takes a
 * threat wraps the core Threat in a new VSMThreatImpl and delegates to the VSM action, and action
 * and content types are converted through TypeConverter. The core's match, run and verify steps go
 * to the action's preAction, doAction and postAction.
 */
package com.zenrivio.vsm.impl.threatadapter;

import android.content.Context;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ThreatAction;
import com.zenrivio.sdk.vsm.scan.VSMContentType;
import com.zenrivio.sdk.vsm.threat.VSMAction;
import com.zenrivio.sdk.vsm.threat.common.VSMActionType;
import com.zenrivio.vsm.impl.scan.VSMThreatImpl;

import java.util.ArrayList;
import java.util.List;

public final class ThreatActionAdapter extends ThreatAction  {
	
    private final VSMAction action;
    public ThreatActionAdapter(Context context, VSMAction vsmAction) {
    	super(context);
        action = vsmAction;
    }

	@Override
	public final String getDetail(Threat threat) {
		
		// Asks the VSM action which action it depends on for this threat and returns that type's
		// core name, or null when the type has no core mapping.
		VSMActionType type = action.getDependedActionType(new VSMThreatImpl(threat));
		ActionType actionType = TypeConverter.getActionType(type);
		if (actionType == null){
			return null;
		}
		return actionType.mTypeName;
	}

	@Override
	public final List<String> getContentTypes() {
		// Returns null for a null or empty list; a content type with no core name adds a null
		// entry.
		List<VSMContentType>list=action.getSupportedContentTypes();
		if((null != list) && (list.size() > 0)) {
			List<String> result = new ArrayList<>(list.size());
			for (VSMContentType item : list) {
				result.add(TypeConverter.getContentTypeName(item));
			}
			return result;
		}
		return null;
	}

	@Override
	public final String getActionType() {
		return TypeConverter.getActionType(action.getActionType()).mTypeName;
	}

	@Override
	public final boolean matchesContentType(Threat threat) {
        return action.preAction(new VSMThreatImpl(threat));
	}

	@Override
	public final String getDisplayName() {
		return action.getDescription();
	}

	@Override
	public final boolean doAction(Threat threat) {
        return action.doAction(new VSMThreatImpl(threat));
	}

	@Override
	public final boolean isSupported() {
		return action.isDestructive();
	}

	@Override
	public final boolean verifyAction(Threat threat) {
        return action.postAction(new VSMThreatImpl(threat));
	}

}
