/*
 * Creates SpamMessageHistoryViewModel for Dagger from two repositories, a SpamCallRepository and a
 * SpamMessageRepository, each taken from its own provider. create wraps the providers for graph
 * wiring, and newInstance builds the view model directly from repositories the caller has already
 * resolved.
 */
package jp.norvemex.security.spammessage.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.spamcall.repository.SpamCallRepository;
import jp.norvemex.security.spammessage.repository.SpamMessageRepository;

public final class SpamMessageHistoryViewModel_Factory implements Factory<SpamMessageHistoryViewModel> {
  /**
   * Supplies the call repository, which is the first constructor argument;
   * messageRepositoryProvider supplies the second.
   */
  private final Provider<SpamCallRepository> repositoryProvider;

  private final Provider<SpamMessageRepository> messageRepositoryProvider;

  public SpamMessageHistoryViewModel_Factory(Provider<SpamCallRepository> repositoryProvider,
      Provider<SpamMessageRepository> messageRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
  }

  @Override
  public SpamMessageHistoryViewModel get() {
    // Both providers are queried on every call, so whether repository instances are shared depends
    // on how those providers are scoped.
    return newInstance(repositoryProvider.get(), messageRepositoryProvider.get());
  }

  public static SpamMessageHistoryViewModel_Factory create(
      Provider<SpamCallRepository> repositoryProvider,
      Provider<SpamMessageRepository> messageRepositoryProvider) {
    return new SpamMessageHistoryViewModel_Factory(repositoryProvider, messageRepositoryProvider);
  }

  public static SpamMessageHistoryViewModel newInstance(SpamCallRepository repository,
      SpamMessageRepository messageRepository) {
    return new SpamMessageHistoryViewModel(repository, messageRepository);
  }
}
