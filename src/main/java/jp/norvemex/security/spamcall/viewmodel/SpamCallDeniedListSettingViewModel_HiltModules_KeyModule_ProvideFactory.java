/*
 * Supplies the key string from SpamCallDeniedListSettingViewModel_HiltModules.KeyModule as a
 * Factory<String>. One stateless instance is shared and is created lazily by InstanceHolder.
 */
package jp.norvemex.security.spamcall.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpamCallDeniedListSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SpamCallDeniedListSettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws NullPointerException if KeyModule.provide() returns null, so
    // a null key cannot reach the key set.
    return Preconditions.checkNotNullFromProvides(SpamCallDeniedListSettingViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SpamCallDeniedListSettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpamCallDeniedListSettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
