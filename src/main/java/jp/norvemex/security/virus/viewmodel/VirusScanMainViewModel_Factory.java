/*
 * Creates VirusScanMainViewModel for Dagger. get() takes a repository from repositoryProvider and
 * passes it to newInstance, which calls the constructor.
 */
package jp.norvemex.security.virus.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.virus.repository.VirusScanRepository;

public final class VirusScanMainViewModel_Factory implements Factory<VirusScanMainViewModel> {
  private final Provider<VirusScanRepository> repositoryProvider;

  public VirusScanMainViewModel_Factory(Provider<VirusScanRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VirusScanMainViewModel get() {
    // Both the provider lookup and the constructor run on each call, so this factory never reuses
    // a view model.
    return newInstance(repositoryProvider.get());
  }

  public static VirusScanMainViewModel_Factory create(
      Provider<VirusScanRepository> repositoryProvider) {
    return new VirusScanMainViewModel_Factory(repositoryProvider);
  }

  public static VirusScanMainViewModel newInstance(VirusScanRepository repository) {
    return new VirusScanMainViewModel(repository);
  }
}
