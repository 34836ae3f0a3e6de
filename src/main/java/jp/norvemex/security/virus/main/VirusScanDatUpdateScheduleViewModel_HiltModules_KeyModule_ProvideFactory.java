/*
 * Exposes the key string from KeyModule as a Factory<String>. Each get() delegates to the static
 * provide, which calls KeyModule.provide and rejects a null result through
 * checkNotNullFromProvides.
 */
package jp.norvemex.security.virus.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VirusScanDatUpdateScheduleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VirusScanDatUpdateScheduleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(VirusScanDatUpdateScheduleViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * This holder idiom creates INSTANCE once, when create first touches the holder class, and
   * shares it because the factory keeps no state.
   */
  private static final class InstanceHolder {
    private static final VirusScanDatUpdateScheduleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VirusScanDatUpdateScheduleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
