/*
 * Wraps the SpamCallingSettingViewModel key from KeyModule.provide() in a Factory<String>,
 * null-checking it. One stateless instance is shared via create().
 */
package jp.norvemex.security.spamcall.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpamCallingSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SpamCallingSettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SpamCallingSettingViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder-class initialization creates INSTANCE lazily, on first access and only once.
   */
  private static final class InstanceHolder {
    private static final SpamCallingSettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpamCallingSettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
