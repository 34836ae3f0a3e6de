/*
 * Constructs ScanRepositoryImpl from a Context taken from a Provider. get() pulls the Context at
 * call time and builds a fresh object without caching. newInstance does the same construction for
 * callers that already hold a Context.
 */
package jp.norvemex.security.home.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScanRepositoryImpl_Factory implements Factory<ScanRepositoryImpl> {
  private final Provider<Context> contextProvider;

  public ScanRepositoryImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ScanRepositoryImpl get() {
    return newInstance(contextProvider.get());
  }

  public static ScanRepositoryImpl_Factory create(Provider<Context> contextProvider) {
    return new ScanRepositoryImpl_Factory(contextProvider);
  }

  public static ScanRepositoryImpl newInstance(Context context) {
    return new ScanRepositoryImpl(context);
  }
}
