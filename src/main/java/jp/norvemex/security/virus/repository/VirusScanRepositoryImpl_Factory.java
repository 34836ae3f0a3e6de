/*
 * Creates VirusScanRepositoryImpl from a Context. get() reads contextProvider and passes the
 * result to newInstance, which calls the constructor, so each call yields a new repository. create
 * wraps a provider, and newInstance serves callers that already hold a Context.
 */
package jp.norvemex.security.virus.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VirusScanRepositoryImpl_Factory implements Factory<VirusScanRepositoryImpl> {
  private final Provider<Context> contextProvider;

  public VirusScanRepositoryImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VirusScanRepositoryImpl get() {
    return newInstance(contextProvider.get());
  }

  public static VirusScanRepositoryImpl_Factory create(Provider<Context> contextProvider) {
    return new VirusScanRepositoryImpl_Factory(contextProvider);
  }

  public static VirusScanRepositoryImpl newInstance(Context context) {
    return new VirusScanRepositoryImpl(context);
  }
}
