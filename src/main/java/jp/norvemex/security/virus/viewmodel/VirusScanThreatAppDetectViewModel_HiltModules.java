/*
 * Registers VirusScanThreatAppDetectViewModel with Hilt. BindsModule places the view model in a
 * ViewModel map under a string key, and KeyModule adds the identical string to the key set that
 * Hilt's view model factory consults.
 */
package jp.norvemex.security.virus.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class VirusScanThreatAppDetectViewModel_HiltModules {
  private VirusScanThreatAppDetectViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.norvemex.security.virus.viewmodel.VirusScanThreatAppDetectViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(VirusScanThreatAppDetectViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "jp.norvemex.security.virus.viewmodel.VirusScanThreatAppDetectViewModel";
    }
  }
}
