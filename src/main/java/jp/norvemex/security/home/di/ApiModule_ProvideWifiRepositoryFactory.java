/*
 * Dagger factory that supplies ApiRepository by resolving a Context and passing it to
 * provideWifiRepository on the module's INSTANCE. Every get() asks the module again, so any reuse
 * of the repository comes from the surrounding component's scoping. create and the static method
 * give generated code entry points with or without a factory object.
 */
package jp.norvemex.security.home.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.norvemex.security.home.repository.ApiRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApiModule_ProvideWifiRepositoryFactory implements Factory<ApiRepository> {
  private final Provider<Context> appProvider;

  public ApiModule_ProvideWifiRepositoryFactory(Provider<Context> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public ApiRepository get() {
    return provideWifiRepository(appProvider.get());
  }

  public static ApiModule_ProvideWifiRepositoryFactory create(Provider<Context> appProvider) {
    return new ApiModule_ProvideWifiRepositoryFactory(appProvider);
  }

  public static ApiRepository provideWifiRepository(Context app) {
    // checkNotNullFromProvides throws if the module returns null, so a null repository never
    // reaches an injection site.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideWifiRepository(app));
  }
}
