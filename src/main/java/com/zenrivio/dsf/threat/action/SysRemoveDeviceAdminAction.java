/*
 * Variant of RemoveDeviceAdminAction that removes admins directly through
 * DevicePolicyManager.removeActiveAdmin instead of opening the settings screen, while keeping the
 * inherited doAction and verifyAction loops. It matches APP threats only when the app holds the
 * BIND_DEVICE_ADMIN permission, and it skips the parent's isReady check.
 */
package com.zenrivio.dsf.threat.action;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.zenrivio.dsf.scan.core.Threat;

/**
 *
 * Action to remove a active device admin. 
 */
public final class SysRemoveDeviceAdminAction extends RemoveDeviceAdminAction {

    public SysRemoveDeviceAdminAction(Context context) {
        super(context);
    }

    @Override
    public final boolean matchesContentType(Threat threat) {

        // The permission is checked for this process's own pid and uid on each call; a denied
        // permission means the action never matches.
        if(PackageManager.PERMISSION_DENIED != context.checkPermission(
    				"android.permission.BIND_DEVICE_ADMIN", Process.myPid(), Process.myUid()))
    		return super.getContentTypes().contains(threat.scheme);
    	else {
    		return false;
    	}
    }

    @Override
    protected final boolean removeAdmin(ComponentName admin) {
        try {
            DevicePolicyManager dpm = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            if (null != dpm)
                dpm.removeActiveAdmin(admin);
            // Returns true once the call completes, so verifyAction is what confirms the admin is
            // gone.
            return true;
        } catch (Exception e) {}

        return false;
    }

    @Override
    public final String getDisplayName() {
        return "Sys Remove Device Admin";
    }
    
}
