/*
 * Dagger factory for SagiwallRepositoryImpl. get() resolves the Context from the provider each
 * time and calls newInstance, which calls the constructor directly, so every call yields a new
 * repository object.
 */
package jp.dorvevan.android.sagiwall.db.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SagiwallRepositoryImpl_Factory implements Factory<SagiwallRepositoryImpl> {
  private final Provider<Context> contextProvider;

  public SagiwallRepositoryImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SagiwallRepositoryImpl get() {
    return newInstance(contextProvider.get());
  }

  public static SagiwallRepositoryImpl_Factory create(Provider<Context> contextProvider) {
    return new SagiwallRepositoryImpl_Factory(contextProvider);
  }

  public static SagiwallRepositoryImpl newInstance(Context context) {
    return new SagiwallRepositoryImpl(context);
  }
}
