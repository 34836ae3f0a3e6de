/*
 * Wraps KeyModule.provide() in a stateless Factory<String>; both get() and the static provide()
 * return the key string after a non-null check that throws on null.
 */
package jp.norvemex.security.spamcall.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpamCallDeniedDeleteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SpamCallDeniedDeleteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SpamCallDeniedDeleteViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Lazily holds the one shared instance, built when create() first loads this class, which the
   * JVM does thread-safely.
   */
  private static final class InstanceHolder {
    private static final SpamCallDeniedDeleteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpamCallDeniedDeleteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
