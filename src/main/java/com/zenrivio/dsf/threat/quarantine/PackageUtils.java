/*
 * Static helpers that ask PackageManager about one package: whether it is a system app, whether it
 * is disabled, and what its PackageInfo is.
 */
package com.zenrivio.dsf.threat.quarantine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 *
 * Utility functions related to package. 
 *
 */
public final class PackageUtils {

    /**
     * Returns true only for an app flagged FLAG_SYSTEM that has not been updated; a null or empty
     * name, or a package that cannot be looked up, gives false.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        boolean ret = false;
        if (!TextUtils.isEmpty(packageName)) {
            ApplicationInfo appInfo;
            boolean system;
            try {
                PackageManager packageManager = context.getPackageManager();
                appInfo = packageManager.getApplicationInfo(packageName, 0);
                if (appInfo == null)
                    return ret;
                system = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            } catch (Exception e) {
                return ret;
            }
            // Updated system apps are not counted as system apps
            if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
                return ret;
            ret = system;
        }

        return ret;
    }

    /**
     * Check if an App is disabled
     * @return true if app is disabled
     */
    public static boolean isAppDisabled(Context context, String packageName){
        PackageManager tmpPkgMgr = context.getPackageManager();
        // This call throws for a package that is not installed, and the exception is not caught
        // here.
        int appStatus =  tmpPkgMgr.getApplicationEnabledSetting(packageName);

        // The three disabled states give true; the default and enabled states give false.
        if(PackageManager.COMPONENT_ENABLED_STATE_DISABLED == appStatus || PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED == appStatus ||PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER == appStatus) return true;
        return false;
    }

    /**
     * Returns the package's info with no extra flags, or null when the lookup throws, for example
     * for a package that is not installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        return packageInfo;
    }

}
