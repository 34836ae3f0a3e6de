/*
 * Creates SpamCallAnonymousSettingViewModel instances from a SpamCallRepository obtained through a
 * Provider. get() resolves the repository on each call and passes it to newInstance(), which only
 * invokes the constructor; create() wraps a provider so the factory can be placed in the
 * dependency graph.
 */
package jp.norvemex.security.spamcall.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.spamcall.repository.SpamCallRepository;

public final class SpamCallAnonymousSettingViewModel_Factory implements Factory<SpamCallAnonymousSettingViewModel> {
  private final Provider<SpamCallRepository> repositoryProvider;

  public SpamCallAnonymousSettingViewModel_Factory(
      Provider<SpamCallRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SpamCallAnonymousSettingViewModel get() {
    // Nothing is cached here, so every call yields a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static SpamCallAnonymousSettingViewModel_Factory create(
      Provider<SpamCallRepository> repositoryProvider) {
    return new SpamCallAnonymousSettingViewModel_Factory(repositoryProvider);
  }

  public static SpamCallAnonymousSettingViewModel newInstance(SpamCallRepository repository) {
    return new SpamCallAnonymousSettingViewModel(repository);
  }
}
