/*
 * Creates VirusScanSettingsViewModel for Dagger. get() fetches a VirusScanRepository from
 * repositoryProvider and passes it to newInstance, which calls the constructor. create wraps a
 * provider in a new factory.
 */
package jp.norvemex.security.virus.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.virus.repository.VirusScanRepository;

public final class VirusScanSettingsViewModel_Factory implements Factory<VirusScanSettingsViewModel> {
  private final Provider<VirusScanRepository> repositoryProvider;

  public VirusScanSettingsViewModel_Factory(Provider<VirusScanRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VirusScanSettingsViewModel get() {
    // The provider is asked for a repository on every call, and every call constructs a new view
    // model.
    return newInstance(repositoryProvider.get());
  }

  public static VirusScanSettingsViewModel_Factory create(
      Provider<VirusScanRepository> repositoryProvider) {
    return new VirusScanSettingsViewModel_Factory(repositoryProvider);
  }

  public static VirusScanSettingsViewModel newInstance(VirusScanRepository repository) {
    return new VirusScanSettingsViewModel(repository);
  }
}
