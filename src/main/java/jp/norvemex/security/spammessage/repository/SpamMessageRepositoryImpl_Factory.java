/*
 * Builds SpamMessageRepositoryImpl instances for Dagger. On each get it resolves an I/O
 * CoroutineDispatcher and a Context from their providers and passes both to newInstance. Nothing
 * is cached here, so every get constructs a new repository and queries both providers again.
 */
package jp.norvemex.security.spammessage.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SpamMessageRepositoryImpl_Factory implements Factory<SpamMessageRepositoryImpl> {
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<Context> contextProvider;

  public SpamMessageRepositoryImpl_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<Context> contextProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SpamMessageRepositoryImpl get() {
    // The dispatcher is resolved before the context, which matches the constructor's parameter
    // order.
    return newInstance(ioDispatcherProvider.get(), contextProvider.get());
  }

  public static SpamMessageRepositoryImpl_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<Context> contextProvider) {
    return new SpamMessageRepositoryImpl_Factory(ioDispatcherProvider, contextProvider);
  }

  public static SpamMessageRepositoryImpl newInstance(CoroutineDispatcher ioDispatcher,
      Context context) {
    return new SpamMessageRepositoryImpl(ioDispatcher, context);
  }
}
