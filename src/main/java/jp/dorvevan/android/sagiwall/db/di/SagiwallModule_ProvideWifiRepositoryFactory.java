/*
 * Dagger factory for SagiwallRepository. get() resolves the Context on every call and delegates to
 * SagiwallModule.INSTANCE.provideWifiRepository. The factory keeps no instance of its own, and the
 * static create and provideWifiRepository methods let generated code call it without one.
 */
package jp.dorvevan.android.sagiwall.db.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.dorvevan.android.sagiwall.db.repository.SagiwallRepository;

public final class SagiwallModule_ProvideWifiRepositoryFactory implements Factory<SagiwallRepository> {
  private final Provider<Context> appProvider;

  public SagiwallModule_ProvideWifiRepositoryFactory(Provider<Context> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public SagiwallRepository get() {
    return provideWifiRepository(appProvider.get());
  }

  public static SagiwallModule_ProvideWifiRepositoryFactory create(Provider<Context> appProvider) {
    return new SagiwallModule_ProvideWifiRepositoryFactory(appProvider);
  }

  public static SagiwallRepository provideWifiRepository(Context app) {
    // checkNotNullFromProvides throws if the module method returns null, instead of passing null
    // on to injection sites.
    return Preconditions.checkNotNullFromProvides(SagiwallModule.INSTANCE.provideWifiRepository(app));
  }
}
