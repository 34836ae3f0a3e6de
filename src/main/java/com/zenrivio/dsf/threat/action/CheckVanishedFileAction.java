/*
 * Checks whether the file at a threat's location has gone from storage, so execute returns true
 * only for a missing file.
 */
package com.zenrivio.dsf.threat.action;

import android.content.Context;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ThreatAction;
import com.zenrivio.utils.FileStorage;

import java.util.ArrayList;
import java.util.List;

public final class CheckVanishedFileAction extends ThreatAction {
    private  List<String> contentTypes = null;

    public CheckVanishedFileAction(final Context context) {
        super(context);
    }

    @Override
    public final List<String> getContentTypes() {
        // Built once on first use, holding only the FILE content type.
        if (contentTypes == null) {
            contentTypes = new ArrayList<String>(1);
            contentTypes.add(ContentType.FILE.mTypeName);
        }
        return contentTypes;
    }

    @Override
    public final String getActionType() {
        return ActionType.CheckVanished.mTypeName;
    }

    @Override
    public final boolean matchesContentType(final Threat threat) {
        // Rejecting a null threat here means execute never passes null on to doAction.
        if(threat==null)
            return false;
        else
            return getContentTypes().contains(threat.scheme);
    }

    @Override
    public final boolean doAction(final Threat threat) {
        boolean isDeleted = false;
        try {
            // The path is wrapped in FileStorage and tested with exists. An exception from either
            // leaves isDeleted false, so errors count as the file still being present.
            FileStorage filestorage = new FileStorage(threat.location);
            if(!filestorage.file.exists()){
            	//file is already removed;
            	isDeleted = true;
            }else{
            	isDeleted = false;
            }
        } catch (Exception e) {
        }
        return isDeleted;

    }

    @Override
    public final String getDetail(final Threat threat) {
        return null;
    }

    /**
     * Always true, so the result of execute comes from the existence check alone.
     */
    @Override
    public final boolean verifyAction(final Threat threat) {
        return true;
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final String getDisplayName() {
        return "CheckVanishedFileAction";
    }
}
