/*
 * Dagger factory that builds HomeViewModel from five dependency providers. get() pulls one object
 * from each provider on every call and passes them in constructor order to newInstance. The static
 * create is how component code obtains the factory. newInstance can also build the view model
 * directly from dependencies that are already resolved. Whether each call gets fresh or shared
 * dependencies depends on how the providers are bound, not on this class.
 */
package jp.norvemex.security.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.home.repository.ApiRepository;
import jp.norvemex.security.home.repository.ScanRepository;
import jp.norvemex.security.license.repository.LicenseRepository;
import jp.norvemex.security.virus.repository.VirusScanRepository;
import jp.norvemex.security.wifi.repository.WifiCheckHelper;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  // Providers are stored rather than their values, so dependencies are fetched only when get()
  // runs.
  private final Provider<ScanRepository> repositoryProvider;

  private final Provider<WifiCheckHelper> helperProvider;

  private final Provider<VirusScanRepository> virusProvider;

  private final Provider<LicenseRepository> licenseRepositoryProvider;

  private final Provider<ApiRepository> apiRepositoryProvider;

  public HomeViewModel_Factory(Provider<ScanRepository> repositoryProvider,
      Provider<WifiCheckHelper> helperProvider, Provider<VirusScanRepository> virusProvider,
      Provider<LicenseRepository> licenseRepositoryProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.helperProvider = helperProvider;
    this.virusProvider = virusProvider;
    this.licenseRepositoryProvider = licenseRepositoryProvider;
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // The argument order must match the HomeViewModel constructor: scan, wifi helper, virus,
    // license, then API repository.
    return newInstance(repositoryProvider.get(), helperProvider.get(), virusProvider.get(), licenseRepositoryProvider.get(), apiRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<ScanRepository> repositoryProvider, Provider<WifiCheckHelper> helperProvider,
      Provider<VirusScanRepository> virusProvider,
      Provider<LicenseRepository> licenseRepositoryProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    return new HomeViewModel_Factory(repositoryProvider, helperProvider, virusProvider, licenseRepositoryProvider, apiRepositoryProvider);
  }

  // This skips the providers entirely, so the caller supplies every dependency.
  public static HomeViewModel newInstance(ScanRepository repository, WifiCheckHelper helper,
      VirusScanRepository virus, LicenseRepository licenseRepository,
      ApiRepository apiRepository) {
    return new HomeViewModel(repository, helper, virus, licenseRepository, apiRepository);
  }
}
