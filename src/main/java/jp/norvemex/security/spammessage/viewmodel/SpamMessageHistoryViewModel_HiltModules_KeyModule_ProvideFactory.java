/*
 * Exposes KeyModule's view-model key string as a Dagger Factory. Both get and the static provide
 * return SpamMessageHistoryViewModel_HiltModules.KeyModule.provide after a null check.
 */
package jp.norvemex.security.spammessage.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpamMessageHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SpamMessageHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SpamMessageHistoryViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class creates INSTANCE on first use of create and shares it, which works because
   * the factory has no state.
   */
  private static final class InstanceHolder {
    private static final SpamMessageHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpamMessageHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
