/*
 * Registers SpamCallingSettingViewModel for Hilt in two Dagger modules. BindsModule maps the
 * instance as a ViewModel under its class-name key in the @HiltViewModelMap map. KeyModule adds
 * the identical key to the key set.
 */
package jp.norvemex.security.spamcall.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SpamCallingSettingViewModel_HiltModules {
  private SpamCallingSettingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.norvemex.security.spamcall.viewmodel.SpamCallingSettingViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SpamCallingSettingViewModel viewmodel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This must stay identical to the @StringKey on BindsModule.binds; renaming the class means
      // changing both strings together.
      return "jp.norvemex.security.spamcall.viewmodel.SpamCallingSettingViewModel";
    }
  }
}
