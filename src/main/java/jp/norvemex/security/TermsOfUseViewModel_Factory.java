/*
 * Builds TermsOfUseViewModel from a DataStoreRepository and a LicenseRepository. get() resolves
 * both providers on every call and passes the results to newInstance, so each call yields a new
 * view model. create() wraps providers the caller supplies. newInstance constructs directly when
 * the caller already holds both dependencies.
 */
package jp.norvemex.security;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.datastore.DataStoreRepository;
import jp.norvemex.security.license.repository.LicenseRepository;

public final class TermsOfUseViewModel_Factory implements Factory<TermsOfUseViewModel> {
  private final Provider<DataStoreRepository> repositoryProvider;

  private final Provider<LicenseRepository> licenseRepositoryProvider;

  public TermsOfUseViewModel_Factory(Provider<DataStoreRepository> repositoryProvider,
      Provider<LicenseRepository> licenseRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.licenseRepositoryProvider = licenseRepositoryProvider;
  }

  @Override
  public TermsOfUseViewModel get() {
    // Providers are resolved in constructor-argument order; whether each returns a shared or a new
    // repository depends on how that type is bound.
    return newInstance(repositoryProvider.get(), licenseRepositoryProvider.get());
  }

  public static TermsOfUseViewModel_Factory create(
      Provider<DataStoreRepository> repositoryProvider,
      Provider<LicenseRepository> licenseRepositoryProvider) {
    return new TermsOfUseViewModel_Factory(repositoryProvider, licenseRepositoryProvider);
  }

  public static TermsOfUseViewModel newInstance(DataStoreRepository repository,
      LicenseRepository licenseRepository) {
    return new TermsOfUseViewModel(repository, licenseRepository);
  }
}
