/*
 * Produces LicenseInAppBillingViewModel objects, each built around a LicenseRepository fetched
 * from a Provider at get() time. create() wraps a provider in a new factory, whereas newInstance
 * bypasses providers and constructs the view model straight from a repository.
 */
package jp.norvemex.security.license.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.license.repository.LicenseRepository;

public final class LicenseInAppBillingViewModel_Factory implements Factory<LicenseInAppBillingViewModel> {
  private final Provider<LicenseRepository> repositoryProvider;

  public LicenseInAppBillingViewModel_Factory(Provider<LicenseRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LicenseInAppBillingViewModel get() {
    // A repository is requested from the provider on every call, not once per factory.
    return newInstance(repositoryProvider.get());
  }

  public static LicenseInAppBillingViewModel_Factory create(
      Provider<LicenseRepository> repositoryProvider) {
    return new LicenseInAppBillingViewModel_Factory(repositoryProvider);
  }

  public static LicenseInAppBillingViewModel newInstance(LicenseRepository repository) {
    return new LicenseInAppBillingViewModel(repository);
  }
}
