/*
 * Answers whether the permission named by the package name plus ".permission.privileged" is
 * defined with signature protection. The first answer is stored in a volatile field behind
 * double-checked locking, so every later call in the process returns the cached value without
 * another package manager lookup.
 */
package com.zenrivio.debug;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

final class PrivilegeChecker {
    private static volatile Boolean cachedPrivilege = null;

    public static boolean isPrivileged(Context context) {
        if(cachedPrivilege == null) {
            synchronized(PrivilegeChecker.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each doing the lookup.
                if(cachedPrivilege == null) {
                    // The permission string.
                    StringBuilder sb = new StringBuilder();
                    sb.append(context.getPackageName()).append(".permission.privileged");

                    cachedPrivilege = hasPrivilegedPermission(context);
                }
            }
        }

        return cachedPrivilege;
    }

    private static boolean hasPrivilegedPermission(Context context) {
        try {
            PermissionInfo pi = context.getPackageManager().getPermissionInfo(
                    context.getPackageName() + ".permission.privileged", 0);

            // Masking keeps only the signature bit. For example, a signature (2) or
            // signatureOrSystem (3) level gives true, while normal (0) or dangerous (1) gives 0
            // after the mask and so false.
            return PermissionInfo.PROTECTION_SIGNATURE == (pi.protectionLevel & PermissionInfo.PROTECTION_SIGNATURE);

        } catch(PackageManager.NameNotFoundException e) {
            // A permission that is not defined at all counts as not privileged.
            return false;
        }
    }
}
