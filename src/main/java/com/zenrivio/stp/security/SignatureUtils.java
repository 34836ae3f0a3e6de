package com.zenrivio.stp.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.GeneralSecurityException;
import java.security.PublicKey;

/**
 * Checks an application's signing certificates against a signature made with a trusted key.
 */
public final class SignatureUtils {

    private SignatureUtils() {
    }

    /**
     * Whether {@code certSignature}, checked with {@code key} and {@code algorithm}, signs one of
     * the certificates that {@code packageName} is signed with.
     */
    public static boolean isCertificatedApplication(Context context, String packageName,
            byte[] certSignature, PublicKey key, String algorithm)
            throws PackageManager.NameNotFoundException, GeneralSecurityException {
        for (final Signature cert : getSignatures(context, packageName)) {
            final java.security.Signature verifier = java.security.Signature.getInstance(algorithm);
            verifier.initVerify(key);
            verifier.update(cert.toByteArray());
            if (verifier.verify(certSignature)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private static Signature[] getSignatures(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        final PackageManager pm = context.getPackageManager();
        if (Build.VERSION.SDK_INT >= 28) {
            final PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            if (info.signingInfo != null) {
                return info.signingInfo.getApkContentsSigners();
            }
            return new Signature[0];
        }
        final PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        return info.signatures != null ? info.signatures : new Signature[0];
    }
}
