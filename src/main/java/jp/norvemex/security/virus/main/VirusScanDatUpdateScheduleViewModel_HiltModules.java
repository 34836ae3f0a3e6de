/*
 * Registers VirusScanDatUpdateScheduleViewModel with Hilt's view model factory through two Dagger
 * modules. BindsModule puts the view model into a String-keyed map of ViewModel, and KeyModule
 * adds the same key to a key set. Both literals must stay identical to each other and to the
 * class's fully qualified name.
 */
package jp.norvemex.security.virus.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class VirusScanDatUpdateScheduleViewModel_HiltModules {
  /**
   * The private constructor leaves the class as a namespace for the nested modules only.
   */
  private VirusScanDatUpdateScheduleViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.norvemex.security.virus.main.VirusScanDatUpdateScheduleViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(VirusScanDatUpdateScheduleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "jp.norvemex.security.virus.main.VirusScanDatUpdateScheduleViewModel";
    }
  }
}
