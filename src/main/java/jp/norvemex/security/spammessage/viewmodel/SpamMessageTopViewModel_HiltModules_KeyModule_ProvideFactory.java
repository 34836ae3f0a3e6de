/*
 * Presents SpamMessageTopViewModel_HiltModules.KeyModule.provide as a Dagger Factory of String.
 * get and the static provide both return the key after a null check.
 */
package jp.norvemex.security.spammessage.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpamMessageTopViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SpamMessageTopViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SpamMessageTopViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is built once on first access through create and shared, because the factory carries
   * no state.
   */
  private static final class InstanceHolder {
    private static final SpamMessageTopViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpamMessageTopViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
