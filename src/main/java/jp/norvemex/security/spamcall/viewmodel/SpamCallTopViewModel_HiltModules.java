/*
 * Registers SpamCallTopViewModel for Hilt through two Dagger modules. BindsModule binds it as a
 * ViewModel into the @HiltViewModelMap map under its class-name key. KeyModule adds the same key
 * to the key set.
 */
package jp.norvemex.security.spamcall.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SpamCallTopViewModel_HiltModules {
  private SpamCallTopViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.norvemex.security.spamcall.viewmodel.SpamCallTopViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SpamCallTopViewModel viewmodel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This must match BindsModule's @StringKey exactly, since both strings name the same view
      // model.
      return "jp.norvemex.security.spamcall.viewmodel.SpamCallTopViewModel";
    }
  }
}
