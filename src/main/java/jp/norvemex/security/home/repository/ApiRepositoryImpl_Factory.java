/*
 * Creates ApiRepositoryImpl from an Android Context obtained through a Provider. Every get() call
 * fetches a Context and constructs a new repository. This factory caches nothing itself, so get()
 * never reuses an instance.
 */
package jp.norvemex.security.home.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiRepositoryImpl_Factory implements Factory<ApiRepositoryImpl> {
  private final Provider<Context> contextProvider;

  public ApiRepositoryImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ApiRepositoryImpl get() {
    return newInstance(contextProvider.get());
  }

  public static ApiRepositoryImpl_Factory create(Provider<Context> contextProvider) {
    return new ApiRepositoryImpl_Factory(contextProvider);
  }

  public static ApiRepositoryImpl newInstance(Context context) {
    return new ApiRepositoryImpl(context);
  }
}
