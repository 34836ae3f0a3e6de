/*
 * Provides the SpamCallHistoryViewModel key through a Factory<String> that null-checks
 * KeyModule.provide(). create() hands out one shared, stateless instance.
 */
package jp.norvemex.security.spamcall.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpamCallHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SpamCallHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SpamCallHistoryViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is built when the holder class is first initialized, which gives one lazily created
   * factory.
   */
  private static final class InstanceHolder {
    private static final SpamCallHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpamCallHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
