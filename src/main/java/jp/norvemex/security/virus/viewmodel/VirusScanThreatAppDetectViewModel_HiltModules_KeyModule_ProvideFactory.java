/*
 * Exposes KeyModule's key string as a Factory<String>. get() and the static provide both reach
 * KeyModule.provide, and checkNotNullFromProvides throws NullPointerException if it returns null.
 */
package jp.norvemex.security.virus.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VirusScanThreatAppDetectViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VirusScanThreatAppDetectViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(VirusScanThreatAppDetectViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Lazily creates the one instance returned by create; the factory has no state to share.
   */
  private static final class InstanceHolder {
    private static final VirusScanThreatAppDetectViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VirusScanThreatAppDetectViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
