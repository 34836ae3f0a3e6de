/*
 * Exposes KeyModule's key string as a Factory<String>. Both get() and the static provide route to
 * KeyModule.provide, and checkNotNullFromProvides throws NullPointerException on a null result.
 */
package jp.norvemex.security.virus.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VirusScanMainViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VirusScanMainViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(VirusScanMainViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Lazily holds the single stateless instance returned by create.
   */
  private static final class InstanceHolder {
    private static final VirusScanMainViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VirusScanMainViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
