/*
 * Hooks VirusScanMainViewModel into Hilt's view model factory. BindsModule binds it into a map of
 * ViewModel keyed by a string, and KeyModule adds that same string to the key set. The two
 * literals must match each other and the class's fully qualified name, or the view model cannot be
 * found.
 */
package jp.norvemex.security.virus.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class VirusScanMainViewModel_HiltModules {
  private VirusScanMainViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.norvemex.security.virus.viewmodel.VirusScanMainViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(VirusScanMainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "jp.norvemex.security.virus.viewmodel.VirusScanMainViewModel";
    }
  }
}
