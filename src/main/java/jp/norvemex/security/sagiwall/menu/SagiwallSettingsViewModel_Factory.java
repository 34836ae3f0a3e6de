/*
 * Creates SagiwallSettingsViewModel instances from a DataStoreRepository resolved through a
 * Provider. get() fetches the repository and hands it to newInstance(), which only calls the
 * constructor; create() wraps a provider for use in the dependency graph.
 */
package jp.norvemex.security.sagiwall.menu;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.datastore.DataStoreRepository;

public final class SagiwallSettingsViewModel_Factory implements Factory<SagiwallSettingsViewModel> {
  private final Provider<DataStoreRepository> repositoryProvider;

  public SagiwallSettingsViewModel_Factory(Provider<DataStoreRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SagiwallSettingsViewModel get() {
    // Nothing is cached here, so each call resolves the repository again and returns a new view
    // model.
    return newInstance(repositoryProvider.get());
  }

  public static SagiwallSettingsViewModel_Factory create(
      Provider<DataStoreRepository> repositoryProvider) {
    return new SagiwallSettingsViewModel_Factory(repositoryProvider);
  }

  public static SagiwallSettingsViewModel newInstance(DataStoreRepository repository) {
    return new SagiwallSettingsViewModel(repository);
  }
}
