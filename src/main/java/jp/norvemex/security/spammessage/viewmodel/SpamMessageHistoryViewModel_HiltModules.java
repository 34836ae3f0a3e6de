/*
 * Registers SpamMessageHistoryViewModel with Hilt's view-model lookup. BindsModule puts the view
 * model into a ViewModel map under its fully qualified class name, and KeyModule adds that same
 * name to the key set. The two strings must stay identical, or the map entry and the key would not
 * match.
 */
package jp.norvemex.security.spammessage.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SpamMessageHistoryViewModel_HiltModules {
  private SpamMessageHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.norvemex.security.spammessage.viewmodel.SpamMessageHistoryViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SpamMessageHistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "jp.norvemex.security.spammessage.viewmodel.SpamMessageHistoryViewModel";
    }
  }
}
