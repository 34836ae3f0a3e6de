/*
 * Registers SpamMessageTopViewModel with Hilt's view-model lookup. BindsModule binds the view
 * model into a ViewModel map keyed by its fully qualified class name, and KeyModule adds that name
 * to the key set. Both string literals must match exactly for the view model to be found.
 */
package jp.norvemex.security.spammessage.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SpamMessageTopViewModel_HiltModules {
  private SpamMessageTopViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.norvemex.security.spammessage.viewmodel.SpamMessageTopViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SpamMessageTopViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "jp.norvemex.security.spammessage.viewmodel.SpamMessageTopViewModel";
    }
  }
}
