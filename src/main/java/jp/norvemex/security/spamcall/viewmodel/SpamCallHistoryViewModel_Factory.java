/*
 * Builds SpamCallHistoryViewModel for injection from a SpamCallRepository and a
 * SpamMessageRepository. The constructor stores one provider for each, get() resolves both and
 * forwards them to newInstance, and newInstance calls the view model constructor directly.
 */
package jp.norvemex.security.spamcall.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.spamcall.repository.SpamCallRepository;
import jp.norvemex.security.spammessage.repository.SpamMessageRepository;

public final class SpamCallHistoryViewModel_Factory implements Factory<SpamCallHistoryViewModel> {
  private final Provider<SpamCallRepository> repositoryProvider;

  /**
   * Kept as a Provider, not a resolved repository, so every get() asks for the message repository
   * again rather than holding one from construction.
   */
  private final Provider<SpamMessageRepository> messageRepositoryProvider;

  public SpamCallHistoryViewModel_Factory(Provider<SpamCallRepository> repositoryProvider,
      Provider<SpamMessageRepository> messageRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
  }

  @Override
  public SpamCallHistoryViewModel get() {
    // The call repository is passed before the message repository, matching the parameter order of
    // newInstance; each call returns a new view model.
    return newInstance(repositoryProvider.get(), messageRepositoryProvider.get());
  }

  public static SpamCallHistoryViewModel_Factory create(
      Provider<SpamCallRepository> repositoryProvider,
      Provider<SpamMessageRepository> messageRepositoryProvider) {
    return new SpamCallHistoryViewModel_Factory(repositoryProvider, messageRepositoryProvider);
  }

  public static SpamCallHistoryViewModel newInstance(SpamCallRepository repository,
      SpamMessageRepository messageRepository) {
    return new SpamCallHistoryViewModel(repository, messageRepository);
  }
}
