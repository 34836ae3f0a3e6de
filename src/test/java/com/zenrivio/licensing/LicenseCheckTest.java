package com.zenrivio.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.zenrivio.stp.security.CipherAttributes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Map;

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
        assertFalse(licenceEnables(signed(map("", context.getPackageName()), new byte[]{1, 2, 3})));
    }

    @Test
    public void attributesReadOnlyWhenTheirSignatureVerifies() throws Exception {
        final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        final KeyPair trusted = generator.generateKeyPair();
        final KeyPair other = generator.generateKeyPair();
        final byte[] entries = map("entitlement_paid", "6");

        final Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(trusted.getPrivate());
        signer.update(entries);
        final byte[] good = signed(entries, signer.sign());
        signer.initSign(other.getPrivate());
        signer.update(entries);
        final byte[] forged = signed(entries, signer.sign());

        final Map<String, String> read = new CipherAttributes().extract(new ByteArrayInputStream(good), trusted.getPublic(), true);
        assertEquals("6", read.get("entitlement_paid"));
        try {
            new CipherAttributes().extract(new ByteArrayInputStream(forged), trusted.getPublic(), true);
            fail("a map signed by another key was read");
        } catch (SecurityException expected) {
        }
        try {
            new CipherAttributes().extract(new ByteArrayInputStream(entries), null, true);
            fail("a map without its signature block was read");
        } catch (IOException | GeneralSecurityException expected) {
        }
    }
}
