/*
 * Supplies a DebugLogRepository to Dagger by resolving a Context from its provider and handing it
 * to DebugLogModule.INSTANCE.provideWifiRepository. The static method wraps that call in a
 * non-null check, so a null repository throws instead of entering the graph.
 */
package jp.norvemex.security.log.dl;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.norvemex.security.log.repository.DebugLogRepository;

public final class DebugLogModule_ProvideWifiRepositoryFactory implements Factory<DebugLogRepository> {
  private final Provider<Context> appProvider;

  public DebugLogModule_ProvideWifiRepositoryFactory(Provider<Context> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public DebugLogRepository get() {
    // The Context is resolved on each get() call, not stored when the factory is built.
    return provideWifiRepository(appProvider.get());
  }

  public static DebugLogModule_ProvideWifiRepositoryFactory create(Provider<Context> appProvider) {
    return new DebugLogModule_ProvideWifiRepositoryFactory(appProvider);
  }

  public static DebugLogRepository provideWifiRepository(Context app) {
    return Preconditions.checkNotNullFromProvides(DebugLogModule.INSTANCE.provideWifiRepository(app));
  }
}
