/*
 * Registers SpamCallDeniedListSettingViewModel with Hilt's ViewModel lookup through two Dagger
 * modules. KeyModule contributes the class name to the @HiltViewModelMap.KeySet string set, and
 * BindsModule binds the view model into the ViewModel map under that same string key.
 */
package jp.norvemex.security.spamcall.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SpamCallDeniedListSettingViewModel_HiltModules {
  private SpamCallDeniedListSettingViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must match the @StringKey on BindsModule.binds exactly; if either string changes on its
      // own, the key set entry and the map entry stop referring to the same view model.
      return "jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedListSettingViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedListSettingViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SpamCallDeniedListSettingViewModel vm);
  }
}
