/*
 * Reports whether the app counts as debuggable. The app's own debuggable flag is enough. Otherwise
 * the result is true only when a package named after the app with ".plugin" appended is installed,
 * has its debuggable flag set, and has signatures that PackageSignatureChecker reports as
 * matching.
 */
package com.zenrivio.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.zenrivio.android.signature.PackageSignatureChecker;

public final class AppDebuggableChecker {
    static boolean isDebuggable(Context appContext) {
        boolean debuggable = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if(!debuggable) {
            try {
                String secondaryPackage = appContext.getPackageName() + ".plugin";
                // getPackageInfo throws NameNotFoundException when that package is absent; the
                // catch below swallows it, or any other exception, and leaves the result false.
                ApplicationInfo appInfo = appContext.getPackageManager().getPackageInfo(secondaryPackage, 0).applicationInfo;
                debuggable = ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) &&
                        PackageSignatureChecker.signaturesMatch(appContext, secondaryPackage);
            } catch(Exception ignore) {}
        }

        return debuggable;
    }
}
