/*
 * Creates VirusScanTreatDetailViewModel for Dagger. get() takes a VirusScanRepository from
 * repositoryProvider and hands it to newInstance, which calls the constructor. create builds the
 * factory around a provider.
 */
package jp.norvemex.security.virus.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.virus.repository.VirusScanRepository;

public final class VirusScanTreatDetailViewModel_Factory implements Factory<VirusScanTreatDetailViewModel> {
  private final Provider<VirusScanRepository> repositoryProvider;

  public VirusScanTreatDetailViewModel_Factory(Provider<VirusScanRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VirusScanTreatDetailViewModel get() {
    // The repository lookup and the construction both happen on every call, so each result is a
    // distinct view model.
    return newInstance(repositoryProvider.get());
  }

  public static VirusScanTreatDetailViewModel_Factory create(
      Provider<VirusScanRepository> repositoryProvider) {
    return new VirusScanTreatDetailViewModel_Factory(repositoryProvider);
  }

  public static VirusScanTreatDetailViewModel newInstance(VirusScanRepository repository) {
    return new VirusScanTreatDetailViewModel(repository);
  }
}
