/*
 * Static helpers for reflective construction, string storage in private shared preferences, random
 * ids, the current time and a null-or-empty string check.
 */
package com.elmetor.analytics.framework.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.elmetor.analytics.framework.configuration.IConfiguration;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.UUID;

public class Utility {

    /**
     * The named class must have a public constructor taking Context and IConfiguration. The result
     * is cast unchecked, so a wrong type surfaces as a ClassCastException where the caller assigns
     * it.
     */
    public static <T> T createObject(String typeFullName, Context context, IConfiguration configuration) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        Class<?> dispatcherObjectClass = Class.forName(typeFullName);
        Constructor<?> dispatcherObjectConstructor = dispatcherObjectClass.getConstructor(
                Context.class, IConfiguration.class);
        return (T) dispatcherObjectConstructor.newInstance(context, configuration);
    }

    public static void saveStringDataFromSharedPref(Context context, String preferenceName, String key, String value) {
        SharedPreferences.Editor sharedPrefesEditor = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit();
        sharedPrefesEditor.putString(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // without reporting failure.
        sharedPrefesEditor.apply();
    }

    public static String getStringDataFromSharedPref(Context context, String preferenceName, String key) {
        // Returns null when the key is absent.
        return context.getSharedPreferences(preferenceName, context.MODE_PRIVATE).getString(key, null);
    }

    public static Map<String, String> getAllDataFromSharedPref(Context context, String preferenceName) {
        // The cast is unchecked, so it expects every value in the file to be a string.
        return (Map<String, String>) context.getSharedPreferences(preferenceName, context.MODE_PRIVATE).getAll();
    }

    public static String generateGuid() {
        return UUID.randomUUID().toString();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static boolean isValidString(String val) {
        // Only null and empty fail; a string of spaces counts as valid.
        if (val == null || val.isEmpty()) {
            return false;
        }
        return true;
    }
}
