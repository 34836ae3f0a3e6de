/*
 * Registers SpamMessageSettingViewModel for Hilt's view-model lookup. BindsModule maps its fully
 * qualified class name to the view model in a ViewModel map, and KeyModule contributes the same
 * name to the key set. Renaming the class requires changing both strings together so the key and
 * the map entry stay matched.
 */
package jp.norvemex.security.spammessage.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SpamMessageSettingViewModel_HiltModules {
  private SpamMessageSettingViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.norvemex.security.spammessage.viewmodel.SpamMessageSettingViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SpamMessageSettingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "jp.norvemex.security.spammessage.viewmodel.SpamMessageSettingViewModel";
    }
  }
}
