/*
 * Obtains a 32-byte checksum of an installed package's APK and stores it in a shared ByteBuffer.
 * On API 31 and up it uses PackageManager.requestChecksums; otherwise it uses the androidx
 * Checksums helper. The constructor accepts only mode 5012 and throws McsException for any other
 * mode. On the platform path, a ChecksumReadyListener writes into the buffer from a callback while
 * the caller waits on a one-count latch. Success means the buffer's position has reached
 * checksumLength.
 */
package com.zenrivio.mcs.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.appdigest.Checksum;
import androidx.core.appdigest.Checksums;

import com.google.common.util.concurrent.MoreExecutors;
import com.zenrivio.mcs.McsException;

import java.nio.ByteBuffer;
import java.security.cert.Certificate;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class ApkChecksumVerifier {
    /**
     * This buffer is shared with ChecksumReadyListener, and its position counts the bytes already
     * written.
     */
    final ByteBuffer checksumBuffer;
    int checksumCount;
    final int checksumLength;
    private final int expectedCode;
    private final Context mContext;
    private final PackageManager mPackageManager;

    ApkChecksumVerifier(Context context, PackageManager packageManager, int mode) throws McsException {
        this.mContext = context;
        this.mPackageManager = packageManager;
        if (mode == 5012) {
            this.checksumLength = 32;
            this.expectedCode = mode;
            this.checksumBuffer = ByteBuffer.allocate(32);
            this.checksumCount = 0;
            return;
        }
        throw new McsException(0, 6);
    }

    // Requests the whole-APK SHA-256 checksum (type 8) from the platform and waits up to 10 seconds for it.
    final boolean fetchPlatformChecksum(String packageName, List<Certificate> trustedInstallers) {
        if (Build.VERSION.SDK_INT >= 31) {
            if (this.expectedCode != 5012) {
                return false;
            }
            CountDownLatch latch = new CountDownLatch(1);
            try {
                // The false argument leaves out split APKs. An empty installer list is swapped for
                // TRUST_NONE.
                this.mPackageManager.requestChecksums(packageName, false, 8,
                        trustedInstallers.size() == 0 ? PackageManager.TRUST_NONE : trustedInstallers,
                        new ChecksumReadyListener(this, latch));
            } catch (Throwable e) {
                return false;
            }
            try {
                // The result of await is ignored, so the position check below decides. If no
                // callback comes within 10 seconds, the position stays 0 and the method returns
                // false.
                latch.await(10L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return false;
            }
        }
        // Below API 31 nothing is requested here, so this only reports whether an earlier call
        // already filled the buffer.
        return this.checksumBuffer.position() == this.checksumLength;
    }

    // Same checksum through the androidx compatibility library.
    final boolean fetchCompatChecksum(String packageName, List<Certificate> trustedInstallers) {
        if (this.expectedCode != 5012) {
            return false;
        }
        try {
            // The call to get blocks until the future completes. The direct executor runs its
            // callbacks on the thread that completes it.
            Checksum[] checksums = Checksums.getChecksums(this.mContext, packageName, false, 8,
                    trustedInstallers.size() == 0 ? Checksums.TRUST_NONE : trustedInstallers,
                    MoreExecutors.directExecutor()).get();
            if (checksums != null) {
                for (Checksum checksum : checksums) {
                    if (checksum != null && checksum.getType() == 8 && checksum.getValue() != null
                            && checksum.getValue().length == this.checksumLength) {
                        this.checksumBuffer.put(checksum.getValue());
                        return true;
                    }
                }
                // This path is taken when no entry matches type 8 and the 32-byte length. A null
                // array falls through to the final return false.
                return false;
            }
        } catch (Throwable e) {
            // Any failure means no checksum could be read.
        }
        return false;
    }
}
