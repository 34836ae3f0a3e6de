package jp.norvemex.datastore.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.norvemex.datastore.DataStoreRepository;

/**
 * Dagger factory supplying the DataStore repository built by AppModule from the application Context.
 */
public final class AppModule_ProvideDataStoreRepositoryFactory implements Factory<DataStoreRepository> {
  private final Provider<Context> appProvider;

  public AppModule_ProvideDataStoreRepositoryFactory(Provider<Context> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public DataStoreRepository get() {
    return provideDataStoreRepository(appProvider.get());
  }

  public static AppModule_ProvideDataStoreRepositoryFactory create(Provider<Context> appProvider) {
    return new AppModule_ProvideDataStoreRepositoryFactory(appProvider);
  }

  public static DataStoreRepository provideDataStoreRepository(Context app) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDataStoreRepository(app));
  }
}
