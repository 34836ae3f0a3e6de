/*
 * Registers VirusScanScheduleViewModel for Hilt. The view model goes into a String-keyed ViewModel
 * map, and the matching string goes into the key set; both literals must equal the class's full
 * name.
 */
package jp.norvemex.security.virus.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class VirusScanScheduleViewModel_HiltModules {
  private VirusScanScheduleViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.norvemex.security.virus.viewmodel.VirusScanScheduleViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(VirusScanScheduleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "jp.norvemex.security.virus.viewmodel.VirusScanScheduleViewModel";
    }
  }
}
