package jp.norvemex.security;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FirstBootViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FirstBootViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FirstBootViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final FirstBootViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FirstBootViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
