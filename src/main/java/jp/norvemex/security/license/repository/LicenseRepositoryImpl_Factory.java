/*
 * Creates LicenseRepositoryImpl from a CoroutineDispatcher and a Context, each reached through its
 * own Provider. Both providers are read only when get() is called, never in the constructor.
 * Constructing the factory therefore does not force either dependency into existence.
 */
package jp.norvemex.security.license.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LicenseRepositoryImpl_Factory implements Factory<LicenseRepositoryImpl> {
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<Context> contextProvider;

  public LicenseRepositoryImpl_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<Context> contextProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LicenseRepositoryImpl get() {
    return newInstance(ioDispatcherProvider.get(), contextProvider.get());
  }

  public static LicenseRepositoryImpl_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<Context> contextProvider) {
    return new LicenseRepositoryImpl_Factory(ioDispatcherProvider, contextProvider);
  }

  /**
   * The dispatcher comes first and the Context second, matching LicenseRepositoryImpl's
   * constructor. The two parameters have different types, so a swapped order fails to compile
   * rather than misbehaving.
   */
  public static LicenseRepositoryImpl newInstance(CoroutineDispatcher ioDispatcher,
      Context context) {
    return new LicenseRepositoryImpl(ioDispatcher, context);
  }
}
