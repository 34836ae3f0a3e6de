/*
 * Wraps the NoticeListViewModel key from KeyModule.provide in a Factory with a single lazily
 * created instance. get() and the static provide() both go through the same non-null check.
 */
package jp.norvemex.security.home.notice;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NoticeListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NoticeListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(NoticeListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Loaded only when create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final NoticeListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NoticeListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
