/*
 * Dagger factory that supplies ScanRepository by resolving a Context and delegating to
 * provideWifiRepository on the module's INSTANCE. A fresh call to the module happens on each
 * get(), and caching, if any, is left to the component's scoping. The static methods let generated
 * code build the factory or call the provision directly.
 */
package jp.norvemex.security.home.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.norvemex.security.home.repository.ScanRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ScanModule_ProvideWifiRepositoryFactory implements Factory<ScanRepository> {
  private final Provider<Context> appProvider;

  public ScanModule_ProvideWifiRepositoryFactory(Provider<Context> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public ScanRepository get() {
    return provideWifiRepository(appProvider.get());
  }

  public static ScanModule_ProvideWifiRepositoryFactory create(Provider<Context> appProvider) {
    return new ScanModule_ProvideWifiRepositoryFactory(appProvider);
  }

  public static ScanRepository provideWifiRepository(Context app) {
    // A null result from the module triggers an exception here rather than being injected.
    return Preconditions.checkNotNullFromProvides(ScanModule.INSTANCE.provideWifiRepository(app));
  }
}
