/*
 * Creates VirusScanScheduleViewModel for Dagger. get() reads a VirusScanRepository from
 * repositoryProvider and passes it to newInstance, which invokes the constructor. create builds
 * the factory around a given provider.
 */
package jp.norvemex.security.virus.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.virus.repository.VirusScanRepository;

public final class VirusScanScheduleViewModel_Factory implements Factory<VirusScanScheduleViewModel> {
  private final Provider<VirusScanRepository> repositoryProvider;

  public VirusScanScheduleViewModel_Factory(Provider<VirusScanRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VirusScanScheduleViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static VirusScanScheduleViewModel_Factory create(
      Provider<VirusScanRepository> repositoryProvider) {
    return new VirusScanScheduleViewModel_Factory(repositoryProvider);
  }

  /**
   * Callers that already have a repository can use this directly, without a factory or provider.
   */
  public static VirusScanScheduleViewModel newInstance(VirusScanRepository repository) {
    return new VirusScanScheduleViewModel(repository);
  }
}
