/*
 * Wraps KeyModule.provide() of SpamCallHistoryDetailViewModel_HiltModules in a Factory<String>,
 * null-checking the key. Callers share one stateless instance through create().
 */
package jp.norvemex.security.spamcall.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpamCallHistoryDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SpamCallHistoryDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SpamCallHistoryDetailViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder-class initialization builds INSTANCE on first use, and only once.
   */
  private static final class InstanceHolder {
    private static final SpamCallHistoryDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpamCallHistoryDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
