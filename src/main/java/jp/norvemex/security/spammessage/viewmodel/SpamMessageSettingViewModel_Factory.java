/*
 * Creates SpamMessageSettingViewModel for Dagger from a SpamMessageRepository. It asks
 * repositoryProvider anew on each get and passes the result to newInstance. create wraps a
 * provider for wiring, while newInstance builds the view model from a repository the caller
 * already holds.
 */
package jp.norvemex.security.spammessage.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.spammessage.repository.SpamMessageRepository;

public final class SpamMessageSettingViewModel_Factory implements Factory<SpamMessageSettingViewModel> {
  private final Provider<SpamMessageRepository> repositoryProvider;

  public SpamMessageSettingViewModel_Factory(
      Provider<SpamMessageRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SpamMessageSettingViewModel get() {
    // No instance is kept, so each get returns a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static SpamMessageSettingViewModel_Factory create(
      Provider<SpamMessageRepository> repositoryProvider) {
    return new SpamMessageSettingViewModel_Factory(repositoryProvider);
  }

  public static SpamMessageSettingViewModel newInstance(SpamMessageRepository repository) {
    return new SpamMessageSettingViewModel(repository);
  }
}
