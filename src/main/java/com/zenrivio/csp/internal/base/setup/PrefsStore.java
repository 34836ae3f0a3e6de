package com.zenrivio.csp.internal.base.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zenrivio.csp.internal.base.crypto.SharedValueCrypto;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.constants.PreferenceKeyType;

/**
 * Static accessors for values in SharedPreferences; most values use a preferences file named after
 * their own key.
 */
public final class PrefsStore {
    /**
     * Returns the long value stored under the key in the persistent area
     *
     * @param context Context object
     * @param key     key string to get the long value
     * @param defVal  default value if exists
     * @return stored value, or defVal if none is stored
     */
    public static long getPersistentLong(Context context, String key, long defVal) {
        return context.getSharedPreferences("csp_persistent_pref",
                Context.MODE_PRIVATE).getLong(key, defVal);
    }

    /**
     * Puts the long value in the particular key in clear text in persistent area
     *
     * @param context Context object
     * @param key     key string to get the long value
     * @param value   value to store
     */
    public static void putPersistentLong(Context context, String key, long value) {
        SharedPreferences mySharedPreferences =
                context.getSharedPreferences("csp_persistent_pref",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putLong(key, value).commit();
    }

    /**
     * Returns the SDK version stored in the shared preferences
     *
     * @param context Application context
     * @return SDK version value
     */
    public static int getSdkVersion(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                PreferenceKeyType.KEY_SDK_VERSION.toString(),
                Context.MODE_PRIVATE);
        int value = sharedPref.getInt(PreferenceKeyType.KEY_SDK_VERSION.toString(), 0);
        return value;
    }

    public static boolean isSdkOutdated(Context context) {
        // A version never stored reads as 0, so it counts as outdated for any positive version
        // code.
        return getSdkVersion(context) < CoreInitializer.getVersionCode();
    }

    /**
     * Returns the device id stored in the shared preferences
     *
     * @param context Application context
     * @return Empty string if no device id exist, device id otherwise.
     */
    public static String getDeviceId(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                PreferenceKeyType.KEY_DEVICE_ID.toString(),
                Context.MODE_PRIVATE);
        String value = sharedPref.getString(PreferenceKeyType.KEY_DEVICE_ID.toString(), "");

        // A stored id is decrypted and then resolved; any failure returns an empty string, not an
        // exception.
        if (!value.isEmpty()) {
            try {
                value = SharedValueCrypto.decrypt(context, value);
                value = CoreInitializer.resolveCode(context, value);
            } catch (Exception exp) {
                value = "";
                Tracer2.error("SharedPref", exp.getMessage());
            }
        }

        return value;
    }

    public static void setBackupCd(Context context, String data) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                PreferenceKeyType.KEY_BACKUP_CD.toString(),
                Context.MODE_PRIVATE);
        // Base64 encoding only, using the platform default charset for the bytes.
        String encString =
                Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
        sharedPref.edit().putString(PreferenceKeyType.KEY_BACKUP_CD.toString(), encString).commit();
    }

    public static String getBackupCd(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                PreferenceKeyType.KEY_BACKUP_CD.toString(),
                Context.MODE_PRIVATE);
        String value = sharedPref.getString(PreferenceKeyType.KEY_BACKUP_CD.toString(), null);
        // An empty stored string reads back as null, the same as a missing value.
        if (value != null && value.isEmpty()) {
            value = null;
        } else if (value != null) {
            byte[] decData = Base64.decode(value, Base64.DEFAULT);
            value = new String(decData);
        }

        return value;
    }

    /**
     * Returns the hardware guid stored in the shared preferences
     *
     * @param context Application context
     * @return Empty string if no hardware guid exist, hardware guid string otherwise.
     */
    public static String getHardwareGuid(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                PreferenceKeyType.KEY_HARDWARE_GUID.toString(),
                Context.MODE_PRIVATE);
        String value = sharedPref.getString(PreferenceKeyType.KEY_HARDWARE_GUID.toString(), "");
        return value;
    }

    /**
     * Sets hardware guid in shared preferences and returns result
     *
     * @param context Application context
     * @param guid    hardware guid
     */
    public static void setHardwareGuid(Context context, String guid) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                PreferenceKeyType.KEY_HARDWARE_GUID.toString(),
                Context.MODE_PRIVATE);
        sharedPref.edit().putString(PreferenceKeyType.KEY_HARDWARE_GUID.toString(), guid).commit();
    }

    /**
     * Returns what is the software guid ?
     *
     * @param context Application context
     * @return String softwareguid
     */
    public static String getSoftwareGuid(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                PreferenceKeyType.KEY_SOFTWARE_GUID.toString(),
                Context.MODE_PRIVATE);
        String value = sharedPref.getString(PreferenceKeyType.KEY_SOFTWARE_GUID.toString(), "");
        return value;
    }

    /**
     * sets the software guid
     *
     * @param context Application context
     * @param guid    software guid
     */
    public static void setSoftwareGuid(Context context, String guid) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                PreferenceKeyType.KEY_SOFTWARE_GUID.toString(),
                Context.MODE_PRIVATE);
        sharedPref.edit().putString(PreferenceKeyType.KEY_SOFTWARE_GUID.toString(), guid).commit();
    }

    /**
     * Method to to enable encryption of shared preferences
     *
     * @param context Application context
     */
    public static void enableEncryption(Context context) {
        SharedPreferences mySharedPreferences =
                context.getSharedPreferences("csp_persistent_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(PreferenceKeyType.KEY_ENCRYPTION_ENABLED.toString(), true).commit();
    }

    /**
     * Method to to know whether encryption enabled or not?
     *
     * @param context Application context
     *
     * @return boolean true if enabled, else false
     */
    public static boolean isEncryptionEnabled(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences("csp_persistent_pref", Context.MODE_PRIVATE);
        return prefs.getBoolean(PreferenceKeyType.KEY_ENCRYPTION_ENABLED.toString(), false);
    }

}
