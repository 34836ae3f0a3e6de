/*
 * Builds SpamCallHistoryDetailViewModel for injection from two dependencies, a SpamCallRepository
 * and a SpamMessageRepository. The two providers are stored at construction. get() resolves both
 * and hands them to newInstance, which calls the view model constructor.
 */
package jp.norvemex.security.spamcall.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.spamcall.repository.SpamCallRepository;
import jp.norvemex.security.spammessage.repository.SpamMessageRepository;

public final class SpamCallHistoryDetailViewModel_Factory implements Factory<SpamCallHistoryDetailViewModel> {
  private final Provider<SpamCallRepository> repositoryProvider;

  private final Provider<SpamMessageRepository> messageRepositoryProvider;

  public SpamCallHistoryDetailViewModel_Factory(Provider<SpamCallRepository> repositoryProvider,
      Provider<SpamMessageRepository> messageRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
  }

  @Override
  public SpamCallHistoryDetailViewModel get() {
    // Argument order matters here: the call repository goes first and the message repository
    // second, matching newInstance and the constructor. Each call resolves both providers and
    // yields a new view model.
    return newInstance(repositoryProvider.get(), messageRepositoryProvider.get());
  }

  public static SpamCallHistoryDetailViewModel_Factory create(
      Provider<SpamCallRepository> repositoryProvider,
      Provider<SpamMessageRepository> messageRepositoryProvider) {
    return new SpamCallHistoryDetailViewModel_Factory(repositoryProvider, messageRepositoryProvider);
  }

  public static SpamCallHistoryDetailViewModel newInstance(SpamCallRepository repository,
      SpamMessageRepository messageRepository) {
    return new SpamCallHistoryDetailViewModel(repository, messageRepository);
  }
}
