/*
 * Wraps SpamMessageSettingViewModel_HiltModules.KeyModule.provide as a Dagger Factory of String.
 * get and the static provide both return the key after a null check.
 */
package jp.norvemex.security.spammessage.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpamMessageSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SpamMessageSettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SpamMessageSettingViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * A single stateless instance is created lazily when create is first called and is reused on
   * every later call.
   */
  private static final class InstanceHolder {
    private static final SpamMessageSettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpamMessageSettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
