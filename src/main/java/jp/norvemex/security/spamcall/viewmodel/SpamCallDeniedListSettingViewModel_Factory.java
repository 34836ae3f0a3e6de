/*
 * Creates SpamCallDeniedListSettingViewModel instances from a SpamCallRepository obtained through
 * a Provider. get() resolves the repository on each call and passes it to newInstance(), which
 * only invokes the constructor; create() wraps a provider so the factory can be placed in the
 * dependency graph.
 */
package jp.norvemex.security.spamcall.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.spamcall.repository.SpamCallRepository;

public final class SpamCallDeniedListSettingViewModel_Factory implements Factory<SpamCallDeniedListSettingViewModel> {
  private final Provider<SpamCallRepository> repositoryProvider;

  public SpamCallDeniedListSettingViewModel_Factory(
      Provider<SpamCallRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SpamCallDeniedListSettingViewModel get() {
    // Nothing is cached here, so every call yields a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static SpamCallDeniedListSettingViewModel_Factory create(
      Provider<SpamCallRepository> repositoryProvider) {
    return new SpamCallDeniedListSettingViewModel_Factory(repositoryProvider);
  }

  public static SpamCallDeniedListSettingViewModel newInstance(SpamCallRepository repository) {
    return new SpamCallDeniedListSettingViewModel(repository);
  }
}
