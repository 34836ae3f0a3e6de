/*
 * Serves the LicenseDoubleBillingAlertViewModel key string as a Factory. create() always returns
 * the same instance, and get() simply forwards to the static provide().
 */
package jp.norvemex.security.license.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LicenseDoubleBillingAlertViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LicenseDoubleBillingAlertViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Any null from KeyModule.provide is turned into an exception here rather than reaching the
    // key set.
    return Preconditions.checkNotNullFromProvides(LicenseDoubleBillingAlertViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final LicenseDoubleBillingAlertViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LicenseDoubleBillingAlertViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
