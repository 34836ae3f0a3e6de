/*
 * Handles an APP threat whose package holds active device-admin rights by removing each of that
 * package's admin components. doAction lists the active admins, calls removeAdmin for each one in
 * the threat's package, and succeeds only if every removal does; verifyAction then checks that
 * none of them is still active. removeAdmin here opens the system settings screen for the admin
 * and waits for its result, and subclasses override it to remove admins another way. isSupported
 * returns false, and matchesContentType also requires isReady().
 */
package com.zenrivio.dsf.threat.action;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ThreatAction;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Action to remove a active device admin. 
 */
public class RemoveDeviceAdminAction extends ThreatAction {

    private List<String> supportedTypes = null;

    public RemoveDeviceAdminAction(Context context) {
        super(context);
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
        return "remove da";
    }

    @Override
    public String getDisplayName() {
        return "Remove Device Admin";
    }

    @Override
    public final boolean isSupported() {
        return false;
    }
    
    @Override
    public boolean matchesContentType(Threat threat) {
        return isReady() && getContentTypes().contains(threat.scheme);
    }

    @Override
    public final boolean doAction(Threat threat) {
        // Below API level 8 there is no DevicePolicyManager, so the action succeeds with nothing
        // done.
        if (Build.VERSION.SDK_INT < 8)
            return true; // Nothing to do.

        String packageName = threat.location;
        try {
            DevicePolicyManager dpm = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            List<ComponentName> admins = dpm.getActiveAdmins();
    
            // Starts as true, so a package with no active admin, or a null admin list, counts as
            // success.
            boolean ret = true;
            if (null != admins) {
                for (ComponentName admin : admins) {
                    // Every matching admin is tried even after one fails, and a single failure
                    // makes the result false. Example: two admins in the package, the first
                    // removed and the second not, gives false.
                    if (packageName.equals(admin.getPackageName()) && !removeAdmin(admin)) {
                        ret = false;
                    }
                }
            }
            return ret;
        } catch (Exception e) {}
        
        // Any exception, such as a failed service lookup, ends in false.
        return false;
    }

    @Override
    public final boolean verifyAction(Threat threat) {
        // Same API level rule as doAction: before level 8 there is nothing to verify.
        if (Build.VERSION.SDK_INT < 8)
            return true;

        String packageName = threat.location;
        try {
            DevicePolicyManager dpm = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            List<ComponentName> admins = dpm.getActiveAdmins();

            if (null != admins) {
                for (ComponentName admin : admins) {
                    // Still an active admin of the package: removal did not happen.
                    if (packageName.equals(admin.getPackageName()) && dpm.isAdminActive(admin)) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {}

        // An exception while checking is treated as a failed verification.
        return false;
    }

    /**
     * Overridable hook that returns whether one admin was removed; the subclass replaces the
     * settings screen with a direct call.
     */
    protected boolean removeAdmin(ComponentName admin) {
        try {
            Intent in = new Intent();
            
            // Targets the settings app's device-admin screen for the given component, and the
            // result of startAndAwaitResult is returned as the removal outcome.
            in.setClassName("com.android.settings", "com.android.settings.DeviceAdminAdd");
            in.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
            return startAndAwaitResult(in);
        } catch (Exception e) {}
        return false;
    }

    @Override
    public final String getDetail(Threat threat) {
        return null;
    }
}
