/*
 * Creates VirusScanThreatAppDetectViewModel for Dagger. get() obtains a VirusScanRepository from
 * repositoryProvider and passes it to newInstance, which runs the constructor. create builds a
 * factory around a provider for the graph to hold.
 */
package jp.norvemex.security.virus.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.virus.repository.VirusScanRepository;

public final class VirusScanThreatAppDetectViewModel_Factory implements Factory<VirusScanThreatAppDetectViewModel> {
  private final Provider<VirusScanRepository> repositoryProvider;

  public VirusScanThreatAppDetectViewModel_Factory(
      Provider<VirusScanRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VirusScanThreatAppDetectViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static VirusScanThreatAppDetectViewModel_Factory create(
      Provider<VirusScanRepository> repositoryProvider) {
    return new VirusScanThreatAppDetectViewModel_Factory(repositoryProvider);
  }

  /**
   * Callers that already hold a repository can use this directly, and each call constructs a
   * separate view model.
   */
  public static VirusScanThreatAppDetectViewModel newInstance(VirusScanRepository repository) {
    return new VirusScanThreatAppDetectViewModel(repository);
  }
}
