/*
 * Checks whether the app package named in a threat's location is no longer installed, so execute
 * returns true only in that case.
 */
package com.zenrivio.dsf.threat.action;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ThreatAction;

import java.util.ArrayList;
import java.util.List;

public final class CheckVanishedAppAction extends ThreatAction {
    private  List<String> contentTypes = null;

    public CheckVanishedAppAction(final Context context) {
        super(context);
    }

    @Override
    public final List<String> getContentTypes() {
        // Built on the first call and reused afterwards, holding just the APP content type.
        if (contentTypes == null) {
            contentTypes = new ArrayList<String>(1);
            contentTypes.add(ContentType.APP.mTypeName);
        }
        return contentTypes;
    }

    @Override
    public final String getActionType() {
        return ActionType.CheckVanished.mTypeName;
    }

    @Override
    public final boolean matchesContentType(Threat threat) {
        return getContentTypes().contains(threat.scheme);
    }

    @Override
    public final boolean doAction(Threat threat) {
        // Only a NameNotFoundException counts as removal. An installed package, or any other
        // failure such as a null context, gives false.
        try {
            context.getPackageManager().getPackageInfo(threat.location, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public final String getDetail(final Threat threat) {
        return null;
    }

    /**
     * Always true, so execute's result is exactly doAction's.
     */
    @Override
    public final boolean verifyAction(Threat threat) {
        return true;
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final String getDisplayName() {
        return "Check Vanished Application";
    }
}
