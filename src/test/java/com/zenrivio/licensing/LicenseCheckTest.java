package com.zenrivio.licensing;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jp.norvemex.security.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LicenseCheckTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static byte[] map(String key, String value) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1);
        out.writeUTF(key);
        out.writeUTF(value);
        return bytes.toByteArray();
    }

    private static byte[] signed(byte[] entries, byte[] signature) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);
        out.write(entries);
        out.writeInt(signature.length);
        out.write(signature);
        return bytes.toByteArray();
    }

    private boolean licenceEnables(byte[] licence) {
        final LicenseServiceImpl service = new LicenseServiceImpl(context,
                new ByteArrayInputStream(Base64.encode(licence, Base64.DEFAULT)));
        service.initialize();
        return service.isFeatureEnabled("enablers");
    }

    @Test
    public void theAppsLicenceDoesNotPassTheSignedLicenceCheck() {
        final LicenseServiceImpl service = new LicenseServiceImpl(context,
                context.getResources().openRawResource(R.raw.license));
        service.initialize();
        assertFalse(service.isFeatureEnabled("enablers"));
    }

    @Test
    public void anUnsignedLicenceForThisPackageIsRefused() throws Exception {
        assertFalse(licenceEnables(signed(map("", context.getPackageName()), new byte[0])));
    }
}
