/*
 * Builds a DebugLogRepositoryImpl from a coroutine dispatcher and a Context, each pulled from its
 * own provider when get() runs. create() wraps both providers for use in the dependency graph,
 * while newInstance() builds directly from values the caller has already resolved, skipping the
 * providers.
 */
package jp.norvemex.security.log.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DebugLogRepositoryImpl_Factory implements Factory<DebugLogRepositoryImpl> {
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<Context> contextProvider;

  public DebugLogRepositoryImpl_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<Context> contextProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DebugLogRepositoryImpl get() {
    // Argument order must match the constructor, dispatcher first and then Context; both providers
    // are queried on every call, and each call builds a new instance.
    return newInstance(ioDispatcherProvider.get(), contextProvider.get());
  }

  public static DebugLogRepositoryImpl_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<Context> contextProvider) {
    return new DebugLogRepositoryImpl_Factory(ioDispatcherProvider, contextProvider);
  }

  public static DebugLogRepositoryImpl newInstance(CoroutineDispatcher ioDispatcher,
      Context context) {
    return new DebugLogRepositoryImpl(ioDispatcher, context);
  }
}
