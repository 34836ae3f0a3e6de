/*
 * Creates SpamMessageTopViewModel for Dagger from a SpamMessageRepository supplied by
 * repositoryProvider. create wraps the provider for graph wiring, and newInstance constructs the
 * view model from an already resolved repository.
 */
package jp.norvemex.security.spammessage.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.spammessage.repository.SpamMessageRepository;

public final class SpamMessageTopViewModel_Factory implements Factory<SpamMessageTopViewModel> {
  private final Provider<SpamMessageRepository> repositoryProvider;

  public SpamMessageTopViewModel_Factory(Provider<SpamMessageRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SpamMessageTopViewModel get() {
    // The provider is consulted on every call, and the new view model is not cached.
    return newInstance(repositoryProvider.get());
  }

  public static SpamMessageTopViewModel_Factory create(
      Provider<SpamMessageRepository> repositoryProvider) {
    return new SpamMessageTopViewModel_Factory(repositoryProvider);
  }

  public static SpamMessageTopViewModel newInstance(SpamMessageRepository repository) {
    return new SpamMessageTopViewModel(repository);
  }
}
