package jp.norvemex.security;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.home.repository.ApiRepository;
import jp.norvemex.security.home.repository.ScanRepository;
import jp.norvemex.security.license.repository.LicenseRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FirstBootViewModel_Factory implements Factory<FirstBootViewModel> {
  private final Provider<LicenseRepository> repositoryProvider;

  private final Provider<ScanRepository> scanRepositoryProvider;

  private final Provider<ApiRepository> apiRepositoryProvider;

  public FirstBootViewModel_Factory(Provider<LicenseRepository> repositoryProvider, Provider<ScanRepository> scanRepositoryProvider, Provider<ApiRepository> apiRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.scanRepositoryProvider = scanRepositoryProvider;
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  @Override
  public FirstBootViewModel get() {
    return newInstance(repositoryProvider.get(), scanRepositoryProvider.get(), apiRepositoryProvider.get());
  }

  public static FirstBootViewModel_Factory create(Provider<LicenseRepository> repositoryProvider, Provider<ScanRepository> scanRepositoryProvider, Provider<ApiRepository> apiRepositoryProvider) {
    return new FirstBootViewModel_Factory(repositoryProvider, scanRepositoryProvider, apiRepositoryProvider);
  }

  public static FirstBootViewModel newInstance(LicenseRepository repository, ScanRepository scanRepository, ApiRepository apiRepository) {
    return new FirstBootViewModel(repository, scanRepository, apiRepository);
  }
}
