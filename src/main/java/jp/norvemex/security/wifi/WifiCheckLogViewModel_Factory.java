package jp.norvemex.security.wifi;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.wifi.repository.WifiCheckHelper;

public final class WifiCheckLogViewModel_Factory implements Factory<WifiCheckLogViewModel> {
  private final Provider<WifiCheckHelper> helperProvider;

  public WifiCheckLogViewModel_Factory(Provider<WifiCheckHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public WifiCheckLogViewModel get() {
    return newInstance(helperProvider.get());
  }

  public static WifiCheckLogViewModel_Factory create(Provider<WifiCheckHelper> helperProvider) {
    return new WifiCheckLogViewModel_Factory(helperProvider);
  }

  public static WifiCheckLogViewModel newInstance(WifiCheckHelper helper) {
    return new WifiCheckLogViewModel(helper);
  }
}
