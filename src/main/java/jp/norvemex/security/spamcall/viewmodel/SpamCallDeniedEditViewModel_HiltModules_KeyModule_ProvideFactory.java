/*
 * Exposes KeyModule.provide() as a stateless Factory<String>; get() and the static provide() both
 * return the key string after a non-null check that throws on null.
 */
package jp.norvemex.security.spamcall.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpamCallDeniedEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SpamCallDeniedEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SpamCallDeniedEditViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class defers building the shared instance until create() first reads it; JVM class
   * initialization makes this thread-safe.
   */
  private static final class InstanceHolder {
    private static final SpamCallDeniedEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpamCallDeniedEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
