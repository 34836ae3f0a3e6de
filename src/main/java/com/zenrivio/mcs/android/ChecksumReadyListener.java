/*
 * Handles the platform callback for ApkChecksumVerifier. It copies the first type-8 checksum whose
 * length equals the verifier's checksumLength into the verifier's shared buffer, then releases the
 * waiting thread.
 */
package com.zenrivio.mcs.android;

import android.content.pm.ApkChecksum;
import android.content.pm.PackageManager;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class ChecksumReadyListener implements PackageManager.OnChecksumsReadyListener {
    final ApkChecksumVerifier verifier;
    final int checksumType;
    final CountDownLatch latch;

    ChecksumReadyListener(ApkChecksumVerifier verifier, CountDownLatch latch) {
        this.verifier = verifier;
        this.checksumType = 8;
        this.latch = latch;
    }

    @Override
    public void onChecksumsReady(List<ApkChecksum> list) {
        if (list != null) {
            Iterator<ApkChecksum> it = list.iterator();
            while (it.hasNext()) {
                ApkChecksum apkChecksum = it.next();
                if (apkChecksum != null && apkChecksum.getType() == this.checksumType && apkChecksum.getValue() != null && apkChecksum.getValue().length == this.verifier.checksumLength) {
                    this.verifier.checksumBuffer.put(apkChecksum.getValue());
                    break;
                }
            }
        }
        // The latch is counted down on every callback, even with a null list or no match. The
        // waiter then wakes at once, sees a short buffer and returns false.
        this.latch.countDown();
    }
}
