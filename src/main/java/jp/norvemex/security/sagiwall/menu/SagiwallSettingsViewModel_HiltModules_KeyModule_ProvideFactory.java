/*
 * Exposes KeyModule.provide() as a stateless Factory<String>: get() and the static provide() both
 * return the key string after a non-null check, which throws if the module returned null.
 */
package jp.norvemex.security.sagiwall.menu;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SagiwallSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SagiwallSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SagiwallSettingsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays building the shared instance until create() first reads it, and JVM
   * class initialization makes that step thread-safe.
   */
  private static final class InstanceHolder {
    private static final SagiwallSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SagiwallSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
