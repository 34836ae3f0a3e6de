package com.zenrivio.android.keystore;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

/**
 * An instance of {@link SecureStore} using Android
 * RSAKey store
 */
public final class RsaKeyStore implements SecureStore {

    private final String alias;
    private SharedPreferences prefs;

    /**
     * Creates instance using context and key alias
     *
     * @param context {@link Context}
     * @param alias   Unique identifier of RSA key pair
     **/
    public RsaKeyStore(Context context, String alias) {
        prefs = context.getSharedPreferences(
                "mms_k_store_e", Context.MODE_PRIVATE);
        this.alias = alias;
    }

    /**
     * Checks if the particular RSA key alias is available
     * if Not, then it will be generated and stored in Android Key store system
     *
     * @param context {@link Context}
     */
    @Override
    @SuppressWarnings("PMD")
    public boolean isAvailable(Context context) {
        // Any failure while opening the key store or reading the entry is logged and reported as
        // unavailable.
        try {
            KeyStore store = openKeyStore();
            // A key counts as present only when the private key, its certificate and that
            // certificate's public key all exist.
            boolean isKeyAvailable = loadPrivateKey(store) != null
                    && store.getCertificate(alias) != null
                    && store.getCertificate(alias).getPublicKey() != null;

            if (isKeyAvailable) {
                if (DebugLog2.isLoggable("MMSSecureKeyStoreImpl", Log.DEBUG)) {
                    DebugLog2.debug("MMSSecureKeyStoreImpl", "Keys are available");
                }
                return true;
            } else {
                // A missing or partial entry triggers generation, so a first call has the side
                // effect of creating the key pair under the alias.
                return generateKeys(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Encrypts the value and stores it in shared preferences under the key.
     *
     * @param key   String key
     * @param value String value
     */
    @Override
    public void put(final String key, final String value) {
        try {
            KeyStore store = openKeyStore();
            // Without a certificate nothing is written, so the value is silently dropped rather
            // than stored in clear text.
            if (store.getCertificate(alias) == null) {
                if (DebugLog2.isLoggable("MMSSecureKeyStoreImpl", Log.ERROR)) {
                    DebugLog2.error("MMSSecureKeyStoreImpl", "No certificate found");
                }
                return;
            }

            PublicKey key2 = store.getCertificate(alias).getPublicKey();
            if (key2 == null) {
                if (DebugLog2.isLoggable("MMSSecureKeyStoreImpl", Log.ERROR)) {
                    DebugLog2.error("MMSSecureKeyStoreImpl", "No public key");
                }
                return;
            }

            // A failed encryption leaves any existing entry untouched; a null value is stored as
            // is, which later reads back as a null value.
            String encryptedValue = rsaEncrypt(key2, value);
            if (encryptedValue == null && value != null) {
                if (DebugLog2.isLoggable("MMSSecureKeyStoreImpl", Log.ERROR)) {
                    DebugLog2.error("MMSSecureKeyStoreImpl", "Encryption failed");
                }
                return;
            }
            // The write is asynchronous, so a read straight after may still see the old value.
            prefs.edit().putString(key, encryptedValue).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get value from {@link SecureStore} by key.
     *
     * @param key String key
     * @return Value for key
     */
    @Override
    public String get(String key) {
        try {
            KeyStore keyStore = openKeyStore();
            PrivateKey key2 = loadPrivateKey(keyStore);
            // Values are read from a preference file separate from the encoded store, so the two
            // stores never share entries.
            String s = prefs.getString(key, null);
            // An empty or absent value is returned unchanged without touching the private key.
            if (!TextUtils.isEmpty(s)) {
                s = rsaDecrypt(key2, s);
            }

            return s;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private PrivateKey loadPrivateKey(KeyStore keyStore)
            throws KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException {
        // Android key store entries need no password, hence the null protection parameter.
        return (PrivateKey) keyStore.getKey(alias,
                null);
    }

    private static KeyStore openKeyStore()
            throws KeyStoreException, CertificateException,
            IOException, NoSuchAlgorithmException {
        KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
        // Before the keystore can be accessed, it must be loaded.
        instance.load(null);
        return instance;
    }

    @SuppressWarnings("PMD")
    private boolean generateKeys(Context context) {
        // Create a start and end time, for the validity range of the key pair
        // that's about to be generated.
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // The certificate validity is set to ten years from now; this range is only used on the
        // pre-M branch.
        end.add(Calendar.YEAR, 10);

        AlgorithmParameterSpec spec = null;
        // Before API 23 only the older spec builder exists; from API 23 the newer parameter spec
        // replaces it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            spec = new KeyPairGeneratorSpec.Builder(context)
                    // AndroidKeyStore is not participating in the public key infrastructure rooted at the system
                    // root CAs, therefore X.509 certificates use for KeyStore entry must be self-signed.
                    // KeyPairGeneratorSpec.Builder#setAlias - A self-signed X.509 certificate must be generated
                    // for a new private key entry. The only information from the certificate that this keystore
                    // cares about is what will be reported by the certificate's getPublicKey method.
                    .setAlias(alias)
                            // Subject and serial number fields of a self-signed X.509 certificate to build a new
                            // private key entry.
                    .setSubject(new X500Principal("CN=" + alias))
                    .setSerialNumber(BigInteger.valueOf(1337))
                            // Limit the usage of the self-signed certificate validity range to the
                            // requested private key validity range.
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The key is generated for decryption only; encryption uses the public key from the
            // certificate, which carries no purpose restriction.
            spec = new KeyGenParameterSpec.Builder(
                    alias,
                    KeyProperties.PURPOSE_DECRYPT)
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .build();
        }

        try {
            KeyPairGenerator kpGenerator =
                    KeyPairGenerator.getInstance(
                            KeyProperties.KEY_ALGORITHM_RSA,
                            "AndroidKeyStore");
            kpGenerator.initialize(spec);
            kpGenerator.generateKeyPair();
            return true;
        } catch (NoSuchAlgorithmException
                | InvalidAlgorithmParameterException
                | NoSuchProviderException e) {
            if (DebugLog2.isLoggable("MMSSecureKeyStoreImpl", Log.ERROR)) {
                DebugLog2.error("MMSSecureKeyStoreImpl",
                        "Generate key error:" + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Any failure returns null; RSA limits the plaintext to the key size minus padding, so long
     * values fail here.
     */
    private static String rsaEncrypt(PublicKey publicKey, String text) {
        final String transformation = "RSA/ECB/PKCS1Padding";
        try {
            Cipher enc = Cipher.getInstance(transformation);
            enc.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] textBytes = stringToBytes(text);
            byte[] encryptedText = enc.doFinal(textBytes);
            // Base64 with default flags inserts line breaks; decode must use the same flags.
            return Base64.encodeToString(encryptedText, Base64.DEFAULT);
        } catch (Exception e) {
            //cannot encrypt
            e.printStackTrace();
        }

        return null;
    }

    private static String rsaDecrypt(PrivateKey privateKey, String encryptedText) {
        final String transformation = "RSA/ECB/PKCS1Padding";
        try {
            byte[] encryptedTextBytes = Base64.decode(encryptedText, Base64.DEFAULT);
            Cipher dec = Cipher.getInstance(transformation);
            dec.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] decryptedTextBytes = dec.doFinal(encryptedTextBytes);
            return bytesToString(decryptedTextBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String bytesToString(byte[] arr) {
        try {
            // UTF-8 on both sides keeps encode and decode symmetric; the platform default is only
            // a fallback.
            return new String(arr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new String(arr);
    }

    private static byte[] stringToBytes(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return text.getBytes();
    }
}
