/*
 * Saves four policy values from a map into the com.zenrivio.pref_policy settings store and reads
 * them back through static getters that take a caller-supplied default. process writes with the
 * application context kept in a static field by the most recent constructor call, and every helper
 * reopens the store through the storage manager.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.PolicyPref;
import com.zenrivio.stp.storage.PreferencesSettings;
import com.zenrivio.stp.storage.SettingsStorage;
import com.zenrivio.stp.storage.Storage;
import com.zenrivio.stp.storage.StorageManagerDelegate;

import java.util.Map;

public final class PolicyPreferences extends PreferencesSettings implements PolicyPref {
  private static Context appContext;

  PolicyPreferences(Context paramContext) {
    super(paramContext, "com.zenrivio.pref_policy");
    appContext = paramContext.getApplicationContext();
  }

  static int getSyncInt(Context paramContext, int paramInt) {
    // Reads the same key under which process stores the first integer from the map.
    return getInt(paramContext, "", paramInt);
  }

  static String getProductId(Context paramContext, String paramString) {
    return getString(paramContext, "product_id", paramString);
  }

  static String getCurrentDatetime(Context paramContext, String paramString) {
    return getString(paramContext, "current_datetime", paramString);
  }

  static int getPolicySyncHb(Context paramContext, int paramInt) {
    return getInt(paramContext, "policy_sync_hb", paramInt);
  }

  private static String getString(Context paramContext, String paramString1, String paramString2) {
    return ((SettingsStorage)getStorage(paramContext)).getString(paramString1, paramString2);
  }

  private static void putString(Context paramContext, String paramString1, String paramString2) {
    // Each put commits its own transaction, so an exception partway through process leaves the
    // earlier values saved.
    SettingsStorage.Transaction localTransaction = ((SettingsStorage)getStorage(paramContext)).transaction();
    localTransaction.putString(paramString1, paramString2);
    localTransaction.commit();
  }

  private static Storage getStorage(Context paramContext) {
    return new StorageManagerDelegate(paramContext).getStorage("com.zenrivio.pref_policy");
  }

  private static int getInt(Context paramContext, String paramString, int paramInt) {
    return ((SettingsStorage)getStorage(paramContext)).getInt(paramString, paramInt);
  }

  private static void putInt(Context paramContext, String paramString, int paramInt) {
    SettingsStorage.Transaction localTransaction = ((SettingsStorage)getStorage(paramContext)).transaction();
    localTransaction.putInt(paramString, paramInt);
    localTransaction.commit();
  }

  @Override
  public final void process(Map<String, Object> paramMap) {
    // Numeric entries must arrive as Double and intValue truncates, so 24.0 stores 24 and 2.9
    // stores 2; a missing entry throws NullPointerException before any later entry is written.
    putInt(appContext, "", ((Double)paramMap.get("")).intValue());
    putString(appContext, "product_id", (String)paramMap.get("product_id"));
    putInt(appContext, "policy_sync_hb", ((Double)paramMap.get("policy_sync_hb")).intValue());
    putString(appContext, "current_datetime", (String)paramMap.get("current_datetime"));
  }
}
