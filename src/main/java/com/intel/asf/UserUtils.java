/*
 * Offers one static helper that reports the system user id, always 0.
 */
package com.intel.asf;

import android.os.IUserManager;

/**
 * {@hide}
 */

public final class UserUtils {

    private static IUserManager userManager;

    public static int getSystemUserId() {
        return 0;
    }
}
