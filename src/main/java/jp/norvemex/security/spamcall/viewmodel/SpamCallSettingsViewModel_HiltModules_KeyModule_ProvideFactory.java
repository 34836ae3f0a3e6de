/*
 * Supplies the SpamCallSettingsViewModel key through a Factory<String> that null-checks
 * KeyModule.provide(). The factory is stateless, so one shared instance suffices.
 */
package jp.norvemex.security.spamcall.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpamCallSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SpamCallSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SpamCallSettingsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class creates INSTANCE on first use, so it is built lazily and once.
   */
  private static final class InstanceHolder {
    private static final SpamCallSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpamCallSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
