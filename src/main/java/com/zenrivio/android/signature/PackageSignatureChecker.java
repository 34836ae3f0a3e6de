package com.zenrivio.android.signature;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Compares another package's signing certificates with this application's.
 */
public final class PackageSignatureChecker {

    private PackageSignatureChecker() {
    }

    public static boolean signaturesMatch(Context context, String packageName) {
        return context.getPackageManager().checkSignatures(context.getPackageName(), packageName)
                == PackageManager.SIGNATURE_MATCH;
    }
}
