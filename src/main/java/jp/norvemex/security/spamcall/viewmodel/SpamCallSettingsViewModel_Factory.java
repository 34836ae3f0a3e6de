/*
 * Builds SpamCallSettingsViewModel for injection. get() resolves the stored SpamCallRepository
 * provider and passes the repository to newInstance, which calls the constructor.
 */
package jp.norvemex.security.spamcall.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.spamcall.repository.SpamCallRepository;

public final class SpamCallSettingsViewModel_Factory implements Factory<SpamCallSettingsViewModel> {
  private final Provider<SpamCallRepository> repositoryProvider;

  public SpamCallSettingsViewModel_Factory(Provider<SpamCallRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SpamCallSettingsViewModel get() {
    // Each call resolves the provider again and constructs a new view model; the factory itself
    // keeps only the provider.
    return newInstance(repositoryProvider.get());
  }

  public static SpamCallSettingsViewModel_Factory create(
      Provider<SpamCallRepository> repositoryProvider) {
    return new SpamCallSettingsViewModel_Factory(repositoryProvider);
  }

  public static SpamCallSettingsViewModel newInstance(SpamCallRepository repository) {
    return new SpamCallSettingsViewModel(repository);
  }
}
