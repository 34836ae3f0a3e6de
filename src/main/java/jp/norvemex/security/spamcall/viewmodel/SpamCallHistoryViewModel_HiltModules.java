/*
 * Registers SpamCallHistoryViewModel for Hilt through two modules. BindsModule binds it into the
 * @HiltViewModelMap map under its class-name key. KeyModule adds the same name to the key set.
 */
package jp.norvemex.security.spamcall.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SpamCallHistoryViewModel_HiltModules {
  private SpamCallHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.norvemex.security.spamcall.viewmodel.SpamCallHistoryViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SpamCallHistoryViewModel viewmodel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This must match BindsModule's @StringKey exactly, because both entries refer to the same
      // view model.
      return "jp.norvemex.security.spamcall.viewmodel.SpamCallHistoryViewModel";
    }
  }
}
