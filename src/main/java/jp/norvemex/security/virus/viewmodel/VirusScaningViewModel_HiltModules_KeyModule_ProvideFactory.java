package jp.norvemex.security.virus.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VirusScaningViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VirusScaningViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(VirusScaningViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final VirusScaningViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VirusScaningViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
