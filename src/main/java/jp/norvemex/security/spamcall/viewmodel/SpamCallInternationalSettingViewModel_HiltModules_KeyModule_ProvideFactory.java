/*
 * Wraps the SpamCallInternationalSettingViewModel key from KeyModule.provide() in a
 * Factory<String>. The value is null-checked, and one stateless instance is shared via create().
 */
package jp.norvemex.security.spamcall.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpamCallInternationalSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SpamCallInternationalSettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SpamCallInternationalSettingViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder-class initialization creates INSTANCE lazily, on first access and only once.
   */
  private static final class InstanceHolder {
    private static final SpamCallInternationalSettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpamCallInternationalSettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
