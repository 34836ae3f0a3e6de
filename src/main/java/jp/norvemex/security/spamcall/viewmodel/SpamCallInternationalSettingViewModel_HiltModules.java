/*
 * Registers SpamCallInternationalSettingViewModel for Hilt in two Dagger modules. BindsModule maps
 * the instance as a ViewModel under its class-name key in the @HiltViewModelMap map. KeyModule
 * places the same key in the key set.
 */
package jp.norvemex.security.spamcall.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SpamCallInternationalSettingViewModel_HiltModules {
  private SpamCallInternationalSettingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.norvemex.security.spamcall.viewmodel.SpamCallInternationalSettingViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SpamCallInternationalSettingViewModel viewmodel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This must be identical to the @StringKey on BindsModule.binds; both strings name one view
      // model and change together.
      return "jp.norvemex.security.spamcall.viewmodel.SpamCallInternationalSettingViewModel";
    }
  }
}
