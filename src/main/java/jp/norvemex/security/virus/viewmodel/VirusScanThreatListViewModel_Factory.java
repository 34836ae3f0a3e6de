/*
 * Creates VirusScanThreatListViewModel for Dagger. get() pulls a VirusScanRepository from
 * repositoryProvider and passes it to newInstance, which calls the constructor. create wraps a
 * given provider in a new factory.
 */
package jp.norvemex.security.virus.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.virus.repository.VirusScanRepository;

public final class VirusScanThreatListViewModel_Factory implements Factory<VirusScanThreatListViewModel> {
  private final Provider<VirusScanRepository> repositoryProvider;

  public VirusScanThreatListViewModel_Factory(Provider<VirusScanRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VirusScanThreatListViewModel get() {
    // Each call queries the provider again and constructs a new view model, so no instance is
    // cached here.
    return newInstance(repositoryProvider.get());
  }

  public static VirusScanThreatListViewModel_Factory create(
      Provider<VirusScanRepository> repositoryProvider) {
    return new VirusScanThreatListViewModel_Factory(repositoryProvider);
  }

  public static VirusScanThreatListViewModel newInstance(VirusScanRepository repository) {
    return new VirusScanThreatListViewModel(repository);
  }
}
