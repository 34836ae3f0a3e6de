/*
 * Registers SpamCallDeniedEditViewModel with Hilt's ViewModel lookup through two Dagger modules.
 * KeyModule adds the class name to the @HiltViewModelMap.KeySet string set, and BindsModule binds
 * the view model into the ViewModel map under that same string key.
 */
package jp.norvemex.security.spamcall.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SpamCallDeniedEditViewModel_HiltModules {
  private SpamCallDeniedEditViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This string must stay identical to the @StringKey on BindsModule.binds, or the key set and
      // map entries no longer name the same view model.
      return "jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedEditViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedEditViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SpamCallDeniedEditViewModel vm);
  }
}
