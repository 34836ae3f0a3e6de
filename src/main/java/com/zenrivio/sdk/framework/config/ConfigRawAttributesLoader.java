/*
 * Loads preference settings into java.util.prefs, either from a stream or from a raw resource
 * named by an SDKCommonConfig. The config-based loadConfig reads the raw resource id, the
 * encrypted flag and the key. A plain resource is opened directly. An encrypted one is Base64-read
 * through SignedMapReader, and the map value under the key becomes the stream. Both paths end in
 * loadConfig(InputStream), which passes the bytes to the inherited importPreferences and reports
 * the outcome as a boolean instead of throwing.
 */
package com.zenrivio.sdk.framework.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.signature.SignedMapReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Attributes loader which imports preferences from a raw file.
 */
public class ConfigRawAttributesLoader extends PreferencesImporter {

    private static final String TAG = ConfigRawAttributesLoader.class.getName();

    /**
     * Default constructor
     *
     */
    public ConfigRawAttributesLoader() {
    }

    /**
     * Load configs in the given stream.
     * @param inputStream The stream to read configs.
     * @return false if importing failed, true otherwise.
     */
    public boolean loadConfig(InputStream inputStream) {
        if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
            DebugLog2.verbose(TAG, "loadConfig() inputStream : " + (inputStream != null));
        }

        try {
            // A null stream skips the import, and the method still returns true below.
            if (inputStream != null) {
                importPreferences(inputStream);
                if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                    DebugLog2.verbose(TAG, "loadConfig() importPreferences success");
                }
            }
        } catch (Exception e) {
            // Any import exception, including malformed preference data, becomes false; the
            // finally block still closes the stream either way.
            e.printStackTrace();
            if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                DebugLog2.verbose(TAG, "loadConfig() importPreferences failed");
            }
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Import config from built-in raw resource file of SDKCommonConfig object.
     */
    public boolean loadConfig(Context context, SDKCommonConfig sdkCommonConfig) {
        if (sdkCommonConfig == null) {
            if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                DebugLog2.verbose(TAG, "loadConfig() sdkCommonConfig null");
            }
            return false;
        }

        boolean bIsEncrypted = sdkCommonConfig.isConfigFileEncrypted();
        String strKey = sdkCommonConfig.getSdkConfigKey();
        int nRawFileId = sdkCommonConfig.getConfigFileRawId();

        // Fails early when there is no context, the raw id is 0 (never a valid resource id), or an
        // encrypted file has no key to look up. An unencrypted file needs no key.
        if (context == null || nRawFileId == 0 || (bIsEncrypted && TextUtils.isEmpty(strKey))) {
            if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
                DebugLog2.verbose(TAG, "loadConfig() failed isEncrypted : " + bIsEncrypted + ", key : " + strKey + ", configFileRawId : " + nRawFileId);
            }
            return false;
        }

        InputStream xmlInputStream = null;
        try {
            // On the encrypted path the stream is null when the signed map can't be read or lacks
            // the key; loadConfig(InputStream) then imports nothing.
            xmlInputStream = bIsEncrypted ? getEncryptedFileInputStream(context, nRawFileId, strKey) : context.getResources().openRawResource(nRawFileId);
            return loadConfig(xmlInputStream);
        } catch (Exception e) {
            // Opening errors, such as Resources.NotFoundException for an unknown id, land here and
            // fall through to the false below.
            e.printStackTrace();
        } finally {
            if (xmlInputStream != null) {
                try {
                    xmlInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (DebugLog2.isLoggable(TAG, Log.DEBUG)) {
            DebugLog2.verbose(TAG, "loadConfig() import failed isEncrypted : " + bIsEncrypted + ", key : " + strKey + ", configFileRawId : " + nRawFileId);
        }
        return false;
    }

    private ByteArrayInputStream getEncryptedFileInputStream(Context context, int nRawFileId, String strKey) {
        ByteArrayInputStream decryptedContent = null;
        // The resource is Base64-decoded as it is read and parsed as a signed string map; strKey
        // selects the entry that holds the config data.
        Map<String, String> encryptedConfig = extractLicenseFile(context.getResources().openRawResource(nRawFileId));
        if (encryptedConfig != null && encryptedConfig.containsKey(strKey)) {
            String content = encryptedConfig.get(strKey);
            try {
                // StandardCharsets exists only from API 19; older devices name the charset
                // instead, which gives the same UTF-8 bytes.
                decryptedContent = Build.VERSION.SDK_INT >= 19 ? new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)) : new ByteArrayInputStream(content.getBytes("UTF-8"));
            } catch (Exception IOexc) {
                IOexc.printStackTrace();
            }
        }
        return decryptedContent;
    }

    /**
     * Read the Base64 encoded signed map from the given config file stream.
     */
    private Map<String, String> extractLicenseFile(InputStream configFile_stream) {
        Map<String, String> decryptedConfig = null;
        try {
            // Any read or parse error leaves null, which the caller treats like a missing key.
            decryptedConfig = new SignedMapReader().readSignedMap(new Base64InputStream(configFile_stream, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedConfig;
    }

}
