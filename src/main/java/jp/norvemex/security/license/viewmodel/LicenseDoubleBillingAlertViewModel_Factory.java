/*
 * Builds LicenseDoubleBillingAlertViewModel from a LicenseRepository obtained through a Provider.
 * The factory holds only the provider, calls it once per get(), and forwards the result to
 * newInstance. newInstance does the actual construction and can also be called directly with an
 * existing repository.
 */
package jp.norvemex.security.license.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.license.repository.LicenseRepository;

public final class LicenseDoubleBillingAlertViewModel_Factory implements Factory<LicenseDoubleBillingAlertViewModel> {
  private final Provider<LicenseRepository> repositoryProvider;

  public LicenseDoubleBillingAlertViewModel_Factory(
      Provider<LicenseRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LicenseDoubleBillingAlertViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static LicenseDoubleBillingAlertViewModel_Factory create(
      Provider<LicenseRepository> repositoryProvider) {
    return new LicenseDoubleBillingAlertViewModel_Factory(repositoryProvider);
  }

  public static LicenseDoubleBillingAlertViewModel newInstance(LicenseRepository repository) {
    return new LicenseDoubleBillingAlertViewModel(repository);
  }
}
