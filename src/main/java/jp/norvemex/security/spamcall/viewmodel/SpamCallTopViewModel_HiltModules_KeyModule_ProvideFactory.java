/*
 * Exposes the SpamCallTopViewModel key from KeyModule.provide() as a null-checked Factory<String>.
 * One stateless instance is shared through create().
 */
package jp.norvemex.security.spamcall.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpamCallTopViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SpamCallTopViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SpamCallTopViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The instance is built when the holder class is first initialized, lazily and once.
   */
  private static final class InstanceHolder {
    private static final SpamCallTopViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpamCallTopViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
