/*
 * Creates SpamCallDeniedDeleteViewModel instances from a SpamCallRepository obtained through a
 * Provider. get() resolves the repository on each call and passes it to newInstance(), which only
 * calls the constructor; create() wraps a provider for the dependency graph.
 */
package jp.norvemex.security.spamcall.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.spamcall.repository.SpamCallRepository;

public final class SpamCallDeniedDeleteViewModel_Factory implements Factory<SpamCallDeniedDeleteViewModel> {
  private final Provider<SpamCallRepository> repositoryProvider;

  public SpamCallDeniedDeleteViewModel_Factory(
      Provider<SpamCallRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SpamCallDeniedDeleteViewModel get() {
    // Nothing is cached, so every call returns a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static SpamCallDeniedDeleteViewModel_Factory create(
      Provider<SpamCallRepository> repositoryProvider) {
    return new SpamCallDeniedDeleteViewModel_Factory(repositoryProvider);
  }

  public static SpamCallDeniedDeleteViewModel newInstance(SpamCallRepository repository) {
    return new SpamCallDeniedDeleteViewModel(repository);
  }
}
