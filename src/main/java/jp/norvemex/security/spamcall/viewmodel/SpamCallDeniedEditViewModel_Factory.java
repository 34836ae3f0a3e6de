/*
 * Creates SpamCallDeniedEditViewModel instances from a SpamCallRepository obtained through a
 * Provider. get() resolves the repository on each call and hands it to newInstance(), which only
 * calls the constructor; create() wraps a provider for the dependency graph.
 */
package jp.norvemex.security.spamcall.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.spamcall.repository.SpamCallRepository;

public final class SpamCallDeniedEditViewModel_Factory implements Factory<SpamCallDeniedEditViewModel> {
  private final Provider<SpamCallRepository> repositoryProvider;

  public SpamCallDeniedEditViewModel_Factory(Provider<SpamCallRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SpamCallDeniedEditViewModel get() {
    // No caching here, so each call returns a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static SpamCallDeniedEditViewModel_Factory create(
      Provider<SpamCallRepository> repositoryProvider) {
    return new SpamCallDeniedEditViewModel_Factory(repositoryProvider);
  }

  public static SpamCallDeniedEditViewModel newInstance(SpamCallRepository repository) {
    return new SpamCallDeniedEditViewModel(repository);
  }
}
