/*
 * Registers SpamCallDeniedListViewModel with Hilt's view model lookup in two Dagger modules.
 * BindsModule puts the instance into the @HiltViewModelMap map as a ViewModel, under its
 * class-name key. KeyModule adds that same key to the key set.
 */
package jp.norvemex.security.spamcall.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SpamCallDeniedListViewModel_HiltModules {
  private SpamCallDeniedListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedListViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SpamCallDeniedListViewModel viewmodel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This must match the @StringKey on BindsModule.binds character for character, because both
      // name the same view model; renaming the class means changing both.
      return "jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedListViewModel";
    }
  }
}
