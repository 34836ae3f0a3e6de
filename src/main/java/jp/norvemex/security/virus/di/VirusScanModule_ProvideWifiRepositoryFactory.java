/*
 * Supplies a VirusScanRepository to Dagger. get() takes a Context from appProvider and passes it
 * to VirusScanModule.INSTANCE.provideWifiRepository. The static create and provideWifiRepository
 * methods let callers build the factory or get a value without holding an instance.
 */
package jp.norvemex.security.virus.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.norvemex.security.virus.repository.VirusScanRepository;

public final class VirusScanModule_ProvideWifiRepositoryFactory implements Factory<VirusScanRepository> {
  private final Provider<Context> appProvider;

  public VirusScanModule_ProvideWifiRepositoryFactory(Provider<Context> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public VirusScanRepository get() {
    return provideWifiRepository(appProvider.get());
  }

  public static VirusScanModule_ProvideWifiRepositoryFactory create(
      Provider<Context> appProvider) {
    return new VirusScanModule_ProvideWifiRepositoryFactory(appProvider);
  }

  public static VirusScanRepository provideWifiRepository(Context app) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // consumers never receive a null repository.
    return Preconditions.checkNotNullFromProvides(VirusScanModule.INSTANCE.provideWifiRepository(app));
  }
}
