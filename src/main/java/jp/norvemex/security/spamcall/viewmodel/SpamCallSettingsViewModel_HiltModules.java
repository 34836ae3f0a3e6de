/*
 * Registers SpamCallSettingsViewModel for Hilt with two Dagger modules. BindsModule binds the
 * instance as a ViewModel into the @HiltViewModelMap map under its class-name key. KeyModule adds
 * that key to the key set.
 */
package jp.norvemex.security.spamcall.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SpamCallSettingsViewModel_HiltModules {
  private SpamCallSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.norvemex.security.spamcall.viewmodel.SpamCallSettingsViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SpamCallSettingsViewModel viewmodel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This must match the @StringKey on BindsModule.binds exactly, because both name the same
      // view model.
      return "jp.norvemex.security.spamcall.viewmodel.SpamCallSettingsViewModel";
    }
  }
}
