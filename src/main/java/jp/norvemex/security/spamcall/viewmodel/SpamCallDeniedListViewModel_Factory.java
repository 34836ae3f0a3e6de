/*
 * Builds SpamCallDeniedListViewModel instances for injection. get() takes a SpamCallRepository
 * from the stored provider and passes it to newInstance, which calls the constructor.
 */
package jp.norvemex.security.spamcall.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.spamcall.repository.SpamCallRepository;

public final class SpamCallDeniedListViewModel_Factory implements Factory<SpamCallDeniedListViewModel> {
  private final Provider<SpamCallRepository> repositoryProvider;

  public SpamCallDeniedListViewModel_Factory(Provider<SpamCallRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SpamCallDeniedListViewModel get() {
    // Each call asks the provider again and constructs a fresh view model; the factory caches no
    // instance of its own.
    return newInstance(repositoryProvider.get());
  }

  public static SpamCallDeniedListViewModel_Factory create(
      Provider<SpamCallRepository> repositoryProvider) {
    return new SpamCallDeniedListViewModel_Factory(repositoryProvider);
  }

  public static SpamCallDeniedListViewModel newInstance(SpamCallRepository repository) {
    return new SpamCallDeniedListViewModel(repository);
  }
}
