/*
 * Quarantines an application threat by passing it to the shared QuarantineManager, and offers only
 * the APP content type. matchesContentType also requires the manager's enabled flag. doAction
 * wraps the threat in a QuarantineEntry for quarantineApplication, and verifyAction asks the
 * manager whether the package in the threat's location is now quarantined. getDetail reports when
 * that package is an active device admin.
 */
package com.zenrivio.dsf.threat.action;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ThreatAction;
import com.zenrivio.dsf.threat.quarantine.QuarantineManager;
import com.zenrivio.dsf.threat.quarantine.QuarantineManager.QuarantineEntry;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Action that perform quarantine functions. 
 *
 */
public final class QuarantineAction extends ThreatAction {

    private List<String> supportedTypes = null;
    /**
     * Obtained once in the constructor from QuarantineManager.getInstance and used by every later
     * call.
     */
    private QuarantineManager quarantineManager = null;

    public QuarantineAction(Context context) {
        super(context);
        quarantineManager = QuarantineManager.getInstance(context);
    }

    @Override
    public final List<String> getContentTypes() {
        if (null == supportedTypes) {
            supportedTypes = new ArrayList<String>(1);
            supportedTypes.add(ContentType.APP.mTypeName);
        }
        return supportedTypes;
    }

    @Override
    public final String getActionType() {
        return ActionType.Quarantine.mTypeName;
    }

    @Override
    public final String getDisplayName() {
        return "Quarantine Application";
    }
    
    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final String getDetail(Threat threat) {

        // DevicePolicyManager exists only from API level 8, so older platforms get no detail.
        if (Build.VERSION.SDK_INT < 8)
            return null;

        // For APP threats the location holds the package name, which is compared with each admin's
        // package.
        String packageName = threat.location;

        try {
            DevicePolicyManager dpm = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            List<ComponentName> admins = dpm.getActiveAdmins();
    
            if (null != admins) {
                for (ComponentName admin : admins) {
                    if (packageName.equals(admin.getPackageName())) {
                        // This string is the same value that RemoveDeviceAdminAction returns as
                        // its action type.
                        return "remove da";
                    }
                }
            }
        } catch (Exception e) {}

        // Also reached when the service lookup or the admin list throws, since the exception is
        // swallowed above.
        return null;
    }

    @Override
    public final boolean matchesContentType(Threat threat) {
        return getContentTypes().contains(threat.scheme) && quarantineManager.enabled;
    }

    @Override
    public final boolean doAction(Threat threat) {
        return quarantineManager.quarantineApplication(
                new QuarantineEntry(threat));
    }

    @Override
    public final boolean verifyAction(Threat threat) {
        return quarantineManager.isQuarantined(threat.location);
    }
}
