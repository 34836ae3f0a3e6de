/*
 * Returns the sourceDir from an installed package's ApplicationInfo, which is its APK path. It
 * returns null when the package is unknown or the lookup fails, because every exception is
 * swallowed.
 */
package app.scan.infection;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Looks up the APK path of an installed package
 */
public final class PackageApkLocator
{
    public static String getApkPath(Context appContext, String packageName) {
        String result = null;
        try {
            final PackageInfo packageInfo =
                appContext.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                result = packageInfo.applicationInfo.sourceDir;
            }
        } catch (Exception e) {
        }

        return result;
    }
}
