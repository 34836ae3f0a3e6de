/*
 * Registers TermsOfUseViewModel with Hilt's view-model factory through two modules that must use
 * the same key string. BindsModule adds the view model to the map built in ViewModelC. KeyModule
 * adds the key to the set held in ActivityRetainedC.
 */
package jp.norvemex.security;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TermsOfUseViewModel_HiltModules {
  private TermsOfUseViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key must equal the string KeyModule provides, character for character, because the
     * factory matches the set entry to the map entry by that key.
     */
    @Binds
    @IntoMap
    @StringKey("jp.norvemex.security.TermsOfUseViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(TermsOfUseViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // The view model's fully qualified class name serves as the key.
      return "jp.norvemex.security.TermsOfUseViewModel";
    }
  }
}
