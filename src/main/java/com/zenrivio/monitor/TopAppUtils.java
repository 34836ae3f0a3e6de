package com.zenrivio.monitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;

import java.util.ArrayList;
import java.util.List;

public final class TopAppUtils {
    private static final String TAG = "TopAppUtils";

    private static boolean permissionsChecked = false;
    private static boolean permissionsGranted;

    public static synchronized boolean hasTaskPermission(Context ctx) {
        // The result is cached for the process lifetime after the first call. Permission changes
        // made later are not seen.
        if (permissionsChecked) {
            return permissionsGranted;
        }

        final List<String> requiredPermissions = new ArrayList<String>(2);
        requiredPermissions.add("android.permission.GET_TASKS");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requiredPermissions.add("android.permission.REAL_GET_TASKS");
        }

        PackageManager pm = ctx.getPackageManager();
        if (pm != null) {
            for (final String requiredPermission : requiredPermissions) {
                // All listed permissions must be granted; the first missing one ends the loop with
                // false. If there is no PackageManager, the result stays false.
                if (PackageManager.PERMISSION_GRANTED ==
                        pm.checkPermission(requiredPermission, ctx.getPackageName())) {
                    permissionsGranted = true;
                } else {
                    if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                        DebugLog2.info(TAG, "This permission is not granted: "
                                + requiredPermission);
                    }

                    permissionsGranted = false;
                    break;
                }
            }
        }

        permissionsChecked = true;
        return permissionsGranted;
    }

    public static boolean isSystemApp(Context aContext){
        final ApplicationInfo applicationInfo = aContext.getApplicationInfo();
        final boolean isSystemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

        if (!isSystemApp) {
            DebugLog2.verbose(TAG, "non-system application");
        } else {
            DebugLog2.verbose(TAG, "system application");
        }

        return isSystemApp;
    }
}
