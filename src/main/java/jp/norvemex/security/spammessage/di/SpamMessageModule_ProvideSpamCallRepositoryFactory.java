/*
 * Supplies a SpamMessageRepository to the Dagger graph. get takes a Context from appProvider and
 * passes it to the static provideSpamCallRepository, which delegates to the module singleton
 * SpamMessageModule.INSTANCE.
 */
package jp.norvemex.security.spammessage.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.norvemex.security.spammessage.repository.SpamMessageRepository;

public final class SpamMessageModule_ProvideSpamCallRepositoryFactory implements Factory<SpamMessageRepository> {
  private final Provider<Context> appProvider;

  public SpamMessageModule_ProvideSpamCallRepositoryFactory(Provider<Context> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public SpamMessageRepository get() {
    return provideSpamCallRepository(appProvider.get());
  }

  public static SpamMessageModule_ProvideSpamCallRepositoryFactory create(Provider<Context> appProvider) {
    return new SpamMessageModule_ProvideSpamCallRepositoryFactory(appProvider);
  }

  public static SpamMessageRepository provideSpamCallRepository(Context app) {
    // checkNotNullFromProvides throws if the module method returns null, so a null repository
    // fails here at injection time rather than later when it is first used.
    return Preconditions.checkNotNullFromProvides(SpamMessageModule.INSTANCE.provideSpamCallRepository(app));
  }
}
