package jp.norvemex.security.wifi;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.wifi.repository.WifiCheckHelper;

public final class WifiCheckMainViewModel_Factory implements Factory<WifiCheckMainViewModel> {
  private final Provider<WifiCheckHelper> helperProvider;

  public WifiCheckMainViewModel_Factory(Provider<WifiCheckHelper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  @Override
  public WifiCheckMainViewModel get() {
    return newInstance(helperProvider.get());
  }

  public static WifiCheckMainViewModel_Factory create(Provider<WifiCheckHelper> helperProvider) {
    return new WifiCheckMainViewModel_Factory(helperProvider);
  }

  public static WifiCheckMainViewModel newInstance(WifiCheckHelper helper) {
    return new WifiCheckMainViewModel(helper);
  }
}
