/*
 * Registers SagiwallWhitelistViewModel with Hilt's ViewModel lookup through two Dagger modules.
 * KeyModule adds the class name to the @HiltViewModelMap.KeySet string set, and BindsModule binds
 * the view model into the ViewModel map under the same string key.
 */
package jp.norvemex.security.sagiwall.menu;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SagiwallWhitelistViewModel_HiltModules {
  private SagiwallWhitelistViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must match the @StringKey on BindsModule.binds exactly; if either string changes alone,
      // the key set and map entry stop referring to the same view model.
      return "jp.norvemex.security.sagiwall.menu.SagiwallWhitelistViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.norvemex.security.sagiwall.menu.SagiwallWhitelistViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SagiwallWhitelistViewModel vm);
  }
}
