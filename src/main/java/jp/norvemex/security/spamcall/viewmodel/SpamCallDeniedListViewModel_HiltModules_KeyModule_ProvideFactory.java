/*
 * Exposes KeyModule.provide() of SpamCallDeniedListViewModel_HiltModules as a Factory<String>.
 * create() returns one shared instance, which works because the factory keeps no state.
 */
package jp.norvemex.security.spamcall.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpamCallDeniedListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SpamCallDeniedListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SpamCallDeniedListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class is initialized on first access to INSTANCE, so the single factory is built
   * lazily and only once.
   */
  private static final class InstanceHolder {
    private static final SpamCallDeniedListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpamCallDeniedListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
