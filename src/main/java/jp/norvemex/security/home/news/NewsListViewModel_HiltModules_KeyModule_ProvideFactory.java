/*
 * Exposes the key string from NewsListViewModel_HiltModules.KeyModule as a Factory, with get()
 * forwarding to the static provide() and one stateless instance shared by all callers.
 */
package jp.norvemex.security.home.news;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NewsListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NewsListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null from KeyModule.provide raises an exception here instead of entering the key set.
    return Preconditions.checkNotNullFromProvides(NewsListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is built the first time create() reads it, and class initialization makes that happen
   * once.
   */
  private static final class InstanceHolder {
    private static final NewsListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewsListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
