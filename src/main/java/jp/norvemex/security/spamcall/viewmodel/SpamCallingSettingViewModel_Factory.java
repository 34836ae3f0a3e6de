/*
 * Builds SpamCallingSettingViewModel for injection. get() resolves the stored SpamCallRepository
 * provider and hands the repository to newInstance, which calls the constructor.
 */
package jp.norvemex.security.spamcall.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.spamcall.repository.SpamCallRepository;

public final class SpamCallingSettingViewModel_Factory implements Factory<SpamCallingSettingViewModel> {
  private final Provider<SpamCallRepository> repositoryProvider;

  public SpamCallingSettingViewModel_Factory(Provider<SpamCallRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SpamCallingSettingViewModel get() {
    // Each call resolves the provider afresh and creates a new view model; the factory keeps only
    // the provider.
    return newInstance(repositoryProvider.get());
  }

  public static SpamCallingSettingViewModel_Factory create(
      Provider<SpamCallRepository> repositoryProvider) {
    return new SpamCallingSettingViewModel_Factory(repositoryProvider);
  }

  public static SpamCallingSettingViewModel newInstance(SpamCallRepository repository) {
    return new SpamCallingSettingViewModel(repository);
  }
}
