/*
 * Registers NewsListViewModel with Hilt's view-model lookup in two halves. BindsModule puts the
 * injected instance into a ViewModel map keyed by the fully qualified class name, and KeyModule
 * adds that same name to the key set. Both string literals must stay identical so the two entries
 * match.
 */
package jp.norvemex.security.home.news;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NewsListViewModel_HiltModules {
  private NewsListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.norvemex.security.home.news.NewsListViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(NewsListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "jp.norvemex.security.home.news.NewsListViewModel";
    }
  }
}
