/*
 * Persists one instance id string in the datam.cfg settings store; the static helpers reopen that
 * store through the storage manager on each call.
 */
package com.zenrivio.licensing;

import android.content.Context;

import com.zenrivio.stp.storage.PreferencesSettings;
import com.zenrivio.stp.storage.SettingsStorage;
import com.zenrivio.stp.storage.Storage;
import com.zenrivio.stp.storage.StorageManagerDelegate;

final class InstanceIdStorage extends PreferencesSettings {
  InstanceIdStorage(Context paramContext) {
    super(paramContext, "datam.cfg");
  }

  static String getInstanceId(Context paramContext) {
    // Returns an empty default when no id is saved; PlatformComponent checks for that to decide
    // whether to create one.
    return ((SettingsStorage)getStorage(paramContext)).getString("instance_id", "");
  }

  static void setInstanceId(Context paramContext, String paramString) {
    SettingsStorage.Transaction localTransaction = ((SettingsStorage)getStorage(paramContext)).transaction();
    localTransaction.putString("instance_id", paramString);
    // The new id is visible to later reads only once this commit runs.
    localTransaction.commit();
  }

  private static Storage getStorage(Context paramContext) {
    return new StorageManagerDelegate(paramContext).getStorage("datam.cfg");
  }
}
