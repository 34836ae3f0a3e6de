/*
 * Builds SpamCallTopViewModel for injection. get() takes a SpamCallRepository from the stored
 * provider and passes it to newInstance, which calls the constructor.
 */
package jp.norvemex.security.spamcall.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.spamcall.repository.SpamCallRepository;

public final class SpamCallTopViewModel_Factory implements Factory<SpamCallTopViewModel> {
  private final Provider<SpamCallRepository> repositoryProvider;

  public SpamCallTopViewModel_Factory(Provider<SpamCallRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SpamCallTopViewModel get() {
    // Each call resolves the provider again and returns a fresh view model; no instance is cached
    // here.
    return newInstance(repositoryProvider.get());
  }

  public static SpamCallTopViewModel_Factory create(
      Provider<SpamCallRepository> repositoryProvider) {
    return new SpamCallTopViewModel_Factory(repositoryProvider);
  }

  public static SpamCallTopViewModel newInstance(SpamCallRepository repository) {
    return new SpamCallTopViewModel(repository);
  }
}
