package jp.norvemex.security.wifi.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.norvemex.security.wifi.repository.WifiCheckHelper;

public final class WifiModule_ProvideWifiRepositoryFactory implements Factory<WifiCheckHelper> {
  private final Provider<Context> appProvider;

  public WifiModule_ProvideWifiRepositoryFactory(Provider<Context> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public WifiCheckHelper get() {
    return provideWifiRepository(appProvider.get());
  }

  public static WifiModule_ProvideWifiRepositoryFactory create(Provider<Context> appProvider) {
    return new WifiModule_ProvideWifiRepositoryFactory(appProvider);
  }

  public static WifiCheckHelper provideWifiRepository(Context app) {
    return Preconditions.checkNotNullFromProvides(WifiModule.INSTANCE.provideWifiRepository(app));
  }
}
