// Stand-in for androidx.core:core-appdigest (not served by the registry): computes the whole-file digests of a package's APK.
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
    public static final int TYPE_WHOLE_MD5 = 2;
    public static final int TYPE_WHOLE_SHA1 = 4;
    public static final int TYPE_WHOLE_SHA256 = 8;
    public static final int TYPE_WHOLE_SHA512 = 16;
    @NonNull
    public static final List<Certificate> TRUST_ALL = Collections.singletonList(null);
    @NonNull
    public static final List<Certificate> TRUST_NONE = Collections.singletonList(null);

    private Checksums() {
    }

    /** Digests the package's base APK with each whole-file algorithm asked for in {@code required}. */
    @NonNull
    public static ListenableFuture<Checksum[]> getChecksums(@NonNull Context context, @NonNull String packageName,
            boolean includeSplits, int required, @NonNull List<Certificate> trustedInstallers,
            @NonNull Executor executor) throws PackageManager.NameNotFoundException {
        String apk = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        SettableFuture<Checksum[]> future = SettableFuture.create();
        executor.execute(() -> {
            try {
                List<Checksum> result = new ArrayList<>();
                int[] types = {TYPE_WHOLE_MD5, TYPE_WHOLE_SHA1, TYPE_WHOLE_SHA256, TYPE_WHOLE_SHA512};
                String[] algorithms = {"MD5", "SHA-1", "SHA-256", "SHA-512"};
                for (int i = 0; i < types.length; i++) {
                    if ((required & types[i]) != 0) {
                        result.add(new Checksum(types[i], digest(apk, algorithms[i])));
                    }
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
