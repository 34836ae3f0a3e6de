package jp.norvemex.security.virus.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.home.repository.ScanRepository;
import jp.norvemex.security.virus.repository.VirusScanRepository;

public final class VirusScaningViewModel_Factory implements Factory<VirusScaningViewModel> {
  private final Provider<VirusScanRepository> repositoryProvider;

  private final Provider<ScanRepository> scanRepositoryProvider;

  public VirusScaningViewModel_Factory(Provider<VirusScanRepository> repositoryProvider, Provider<ScanRepository> scanRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.scanRepositoryProvider = scanRepositoryProvider;
  }

  @Override
  public VirusScaningViewModel get() {
    return newInstance(repositoryProvider.get(), scanRepositoryProvider.get());
  }

  public static VirusScaningViewModel_Factory create(Provider<VirusScanRepository> repositoryProvider, Provider<ScanRepository> scanRepositoryProvider) {
    return new VirusScaningViewModel_Factory(repositoryProvider, scanRepositoryProvider);
  }

  public static VirusScaningViewModel newInstance(VirusScanRepository repository, ScanRepository scanRepository) {
    return new VirusScaningViewModel(repository, scanRepository);
  }
}
