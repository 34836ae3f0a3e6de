/*
 * Supplies KeyModule's key string as a Factory<String>. get() delegates to the static provide,
 * which applies checkNotNullFromProvides to KeyModule.provide's result.
 */
package jp.norvemex.security.virus.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VirusScanSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VirusScanSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(VirusScanSettingsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * This holder keeps one shared instance, built the first time create is called.
   */
  private static final class InstanceHolder {
    private static final VirusScanSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VirusScanSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
