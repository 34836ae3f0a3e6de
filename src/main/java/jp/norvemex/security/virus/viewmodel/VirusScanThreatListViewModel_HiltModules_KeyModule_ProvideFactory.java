/*
 * Provides KeyModule's key string as a Factory<String>. get() goes through the static provide,
 * which checks KeyModule.provide's result with checkNotNullFromProvides and throws on null.
 */
package jp.norvemex.security.virus.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VirusScanThreatListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VirusScanThreatListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(VirusScanThreatListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Built on the first create call and reused afterwards, since the factory keeps no fields.
   */
  private static final class InstanceHolder {
    private static final VirusScanThreatListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VirusScanThreatListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
