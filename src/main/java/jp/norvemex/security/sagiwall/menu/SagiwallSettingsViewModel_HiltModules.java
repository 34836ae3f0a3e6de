/*
 * Registers SagiwallSettingsViewModel with Hilt's ViewModel lookup through two Dagger modules.
 * KeyModule adds the class name to the @HiltViewModelMap.KeySet string set, and BindsModule puts
 * the view model into the ViewModel map under that same string key.
 */
package jp.norvemex.security.sagiwall.menu;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SagiwallSettingsViewModel_HiltModules {
  private SagiwallSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This string must stay identical to the @StringKey on BindsModule.binds, or the key set
      // entry and the map entry no longer name the same view model.
      return "jp.norvemex.security.sagiwall.menu.SagiwallSettingsViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.norvemex.security.sagiwall.menu.SagiwallSettingsViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SagiwallSettingsViewModel vm);
  }
}
