/*
 * Supplies a SpamCallRepository to Dagger by resolving a Context and passing it to
 * SpamCallModule.INSTANCE.provideSpamCallRepository. The static method wraps that call in
 * Preconditions.checkNotNullFromProvides, so a null repository fails with an exception instead of
 * entering the graph.
 */
package jp.norvemex.security.spamcall.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.norvemex.security.spamcall.repository.SpamCallRepository;

public final class SpamCallModule_ProvideSpamCallRepositoryFactory implements Factory<SpamCallRepository> {
  private final Provider<Context> appProvider;

  public SpamCallModule_ProvideSpamCallRepositoryFactory(Provider<Context> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public SpamCallRepository get() {
    // The Context is resolved on each call rather than stored when the factory is built.
    return provideSpamCallRepository(appProvider.get());
  }

  public static SpamCallModule_ProvideSpamCallRepositoryFactory create(
      Provider<Context> appProvider) {
    return new SpamCallModule_ProvideSpamCallRepositoryFactory(appProvider);
  }

  public static SpamCallRepository provideSpamCallRepository(Context app) {
    return Preconditions.checkNotNullFromProvides(SpamCallModule.INSTANCE.provideSpamCallRepository(app));
  }
}
