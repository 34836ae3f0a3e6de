package jp.norvemex.security.wifi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WifiCheckMainViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WifiCheckMainViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(WifiCheckMainViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final WifiCheckMainViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WifiCheckMainViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
