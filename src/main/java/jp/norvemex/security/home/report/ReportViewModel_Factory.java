/*
 * Builds ReportViewModel objects from two dependencies, a ScanRepository and a LicenseRepository,
 * each fetched from its own Provider. get() reads both providers on every call, in constructor
 * order, and passes them to newInstance. newInstance can also be called directly when the caller
 * already holds both repositories.
 */
package jp.norvemex.security.home.report;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.home.repository.ScanRepository;
import jp.norvemex.security.license.repository.LicenseRepository;

public final class ReportViewModel_Factory implements Factory<ReportViewModel> {
  private final Provider<ScanRepository> repositoryProvider;

  private final Provider<LicenseRepository> licenseRepositoryProvider;

  public ReportViewModel_Factory(Provider<ScanRepository> repositoryProvider,
      Provider<LicenseRepository> licenseRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.licenseRepositoryProvider = licenseRepositoryProvider;
  }

  @Override
  public ReportViewModel get() {
    return newInstance(repositoryProvider.get(), licenseRepositoryProvider.get());
  }

  public static ReportViewModel_Factory create(Provider<ScanRepository> repositoryProvider,
      Provider<LicenseRepository> licenseRepositoryProvider) {
    return new ReportViewModel_Factory(repositoryProvider, licenseRepositoryProvider);
  }

  /**
   * Argument order matches ReportViewModel's constructor: the scan repository first, the license
   * repository second.
   */
  public static ReportViewModel newInstance(ScanRepository repository,
      LicenseRepository licenseRepository) {
    return new ReportViewModel(repository, licenseRepository);
  }
}
