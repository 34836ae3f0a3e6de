/*
 * Wraps KeyModule.provide as a Factory<String>. get() delegates to the static provide, which
 * throws NullPointerException through checkNotNullFromProvides if the key is null.
 */
package jp.norvemex.security.virus.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VirusScanTreatDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VirusScanTreatDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(VirusScanTreatDetailViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Lazily holds the single shared instance handed out by create.
   */
  private static final class InstanceHolder {
    private static final VirusScanTreatDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VirusScanTreatDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
