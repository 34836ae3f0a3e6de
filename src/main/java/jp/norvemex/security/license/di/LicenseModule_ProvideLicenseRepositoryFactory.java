/*
 * Supplies a LicenseRepository by delegating to provideLicenseRepository on the LicenseModule
 * singleton, passing it a Context from appProvider. get() resolves the Context on each call. The
 * static method rejects a null result.
 */
package jp.norvemex.security.license.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.norvemex.security.license.repository.LicenseRepository;

public final class LicenseModule_ProvideLicenseRepositoryFactory implements Factory<LicenseRepository> {
  private final Provider<Context> appProvider;

  public LicenseModule_ProvideLicenseRepositoryFactory(Provider<Context> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public LicenseRepository get() {
    return provideLicenseRepository(appProvider.get());
  }

  public static LicenseModule_ProvideLicenseRepositoryFactory create(
      Provider<Context> appProvider) {
    return new LicenseModule_ProvideLicenseRepositoryFactory(appProvider);
  }

  public static LicenseRepository provideLicenseRepository(Context app) {
    // A null from the module raises an exception here, before any consumer receives it.
    return Preconditions.checkNotNullFromProvides(LicenseModule.INSTANCE.provideLicenseRepository(app));
  }
}
