/*
 * Dagger factory for the ThreatListViewModel key string. create returns one shared instance held
 * in a lazily loaded holder class. provide fetches the key from KeyModule and throws if the module
 * returned null.
 */
package jp.norvemex.security.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ThreatListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ThreatListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ThreatListViewModel_HiltModules.KeyModule.provide());
  }

  // The nested class is loaded, and INSTANCE built, on the first create() call; JVM class
  // initialization makes this thread-safe.
  private static final class InstanceHolder {
    private static final ThreatListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ThreatListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
