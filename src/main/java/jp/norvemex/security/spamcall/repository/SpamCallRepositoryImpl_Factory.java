/*
 * Builds a SpamCallRepositoryImpl from a coroutine dispatcher and a Context, each taken from its
 * own provider when get() runs. create() wraps both providers for the dependency graph, while
 * newInstance() constructs directly from values the caller has already resolved, without touching
 * any provider.
 */
package jp.norvemex.security.spamcall.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SpamCallRepositoryImpl_Factory implements Factory<SpamCallRepositoryImpl> {
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<Context> contextProvider;

  public SpamCallRepositoryImpl_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<Context> contextProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SpamCallRepositoryImpl get() {
    // Order matters: the dispatcher comes first and the Context second, matching the constructor;
    // both providers are queried on each call, giving a new instance every time.
    return newInstance(ioDispatcherProvider.get(), contextProvider.get());
  }

  public static SpamCallRepositoryImpl_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<Context> contextProvider) {
    return new SpamCallRepositoryImpl_Factory(ioDispatcherProvider, contextProvider);
  }

  public static SpamCallRepositoryImpl newInstance(CoroutineDispatcher ioDispatcher,
      Context context) {
    return new SpamCallRepositoryImpl(ioDispatcher, context);
  }
}
