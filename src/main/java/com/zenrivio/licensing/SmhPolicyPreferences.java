/*
 * Saves two values from a policy map, an integer and the product id, into the separate
 * com.zenrivio.pref_smh settings store. process relies on the application context that the most
 * recent constructor stored in a static field.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.PolicyPref;
import com.zenrivio.stp.storage.PreferencesSettings;
import com.zenrivio.stp.storage.SettingsStorage;
import com.zenrivio.stp.storage.Storage;
import com.zenrivio.stp.storage.StorageManagerDelegate;

import java.util.Map;

public final class SmhPolicyPreferences extends PreferencesSettings implements PolicyPref {
  private static Context appContext;

  SmhPolicyPreferences(Context paramContext) {
    super(paramContext, "com.zenrivio.pref_smh");
    appContext = paramContext.getApplicationContext();
  }

  private static Storage getStorage(Context paramContext) {
    return new StorageManagerDelegate(paramContext).getStorage("com.zenrivio.pref_smh");
  }

  @Override
  public final void process(Map<String, Object> paramMap) {
    Context paramContext = appContext;
    // The integer must arrive as Double and is truncated, e.g. 7.0 stores 7; a missing entry
    // throws NullPointerException before anything is written.
    int paramInt = ((Double) paramMap.get("")).intValue();
    SettingsStorage.Transaction localTransaction = ((SettingsStorage) getStorage(paramContext)).transaction();
    localTransaction.putInt("", paramInt);
    localTransaction.commit();

    Context paramObj = appContext;
    String productId = (String) paramMap.get("product_id");
    // Committed separately, so the integer stays saved even if this second write fails.
    SettingsStorage.Transaction productTransaction = ((SettingsStorage) getStorage(paramObj)).transaction();
    productTransaction.putString("product_id", productId);
    productTransaction.commit();
  }
}
