// Stand-in for androidx.core:core-appdigest (not served by the registry): computes the whole-file SHA-256 digest of a package's APK.
package androidx.core.appdigest;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class Checksums {
    public static final int TYPE_WHOLE_SHA256 = 8;
    @NonNull
    public static final List<Certificate> TRUST_NONE = Collections.singletonList(null);

    private Checksums() {
    }

    /** Digests the package's base APK with SHA-256 when {@code required} asks for it. */
    @NonNull
    public static ListenableFuture<Checksum[]> getChecksums(@NonNull Context context, @NonNull String packageName,
            boolean includeSplits, int required, @NonNull List<Certificate> trustedInstallers,
            @NonNull Executor executor) throws PackageManager.NameNotFoundException {
        String apk = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        SettableFuture<Checksum[]> future = SettableFuture.create();
        executor.execute(() -> {
            try {
                List<Checksum> result = new ArrayList<>();
                if ((required & TYPE_WHOLE_SHA256) != 0) {
                    result.add(new Checksum(TYPE_WHOLE_SHA256, digest(apk, "SHA-256")));
                }
                future.set(result.toArray(new Checksum[0]));
            } catch (Exception e) {
                future.setException(e);
            }
        });
        return future;
    }

    private static byte[] digest(String path, String algorithm) throws Exception {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                md.update(buffer, 0, n);
            }
        }
        return md.digest();
    }
}
