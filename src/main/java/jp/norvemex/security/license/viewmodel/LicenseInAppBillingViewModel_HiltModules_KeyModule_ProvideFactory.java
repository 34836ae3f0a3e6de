/*
 * Makes the LicenseInAppBillingViewModel key string available as a Factory, with get() forwarding
 * to the static provide(), which null-checks it.
 */
package jp.norvemex.security.license.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LicenseInAppBillingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LicenseInAppBillingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(LicenseInAppBillingViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: INSTANCE is created on first access from create(), and class initialization
   * guarantees it is built once.
   */
  private static final class InstanceHolder {
    private static final LicenseInAppBillingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LicenseInAppBillingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
