/*
 * Builds SpamCallInternationalSettingViewModel for injection. The stored SpamCallRepository
 * provider is resolved on each get(), and the repository is passed to newInstance, which calls the
 * constructor.
 */
package jp.norvemex.security.spamcall.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.spamcall.repository.SpamCallRepository;

public final class SpamCallInternationalSettingViewModel_Factory implements Factory<SpamCallInternationalSettingViewModel> {
  private final Provider<SpamCallRepository> repositoryProvider;

  public SpamCallInternationalSettingViewModel_Factory(
      Provider<SpamCallRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SpamCallInternationalSettingViewModel get() {
    // Each call resolves the provider anew and creates a new view model; nothing is cached in this
    // factory.
    return newInstance(repositoryProvider.get());
  }

  public static SpamCallInternationalSettingViewModel_Factory create(
      Provider<SpamCallRepository> repositoryProvider) {
    return new SpamCallInternationalSettingViewModel_Factory(repositoryProvider);
  }

  public static SpamCallInternationalSettingViewModel newInstance(SpamCallRepository repository) {
    return new SpamCallInternationalSettingViewModel(repository);
  }
}
