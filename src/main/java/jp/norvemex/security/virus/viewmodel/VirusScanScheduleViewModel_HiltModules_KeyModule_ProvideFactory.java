/*
 * Wraps KeyModule.provide as a Factory<String>. get() goes through the static provide, which
 * throws NullPointerException through checkNotNullFromProvides if the key is null.
 */
package jp.norvemex.security.virus.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VirusScanScheduleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VirusScanScheduleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(VirusScanScheduleViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Created on the first create call and shared afterwards, since the factory holds no fields.
   */
  private static final class InstanceHolder {
    private static final VirusScanScheduleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VirusScanScheduleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
