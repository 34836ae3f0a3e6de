/*
 * Builds VirusScanDatUpdateScheduleViewModel for Dagger. get() pulls a VirusScanRepository from
 * the stored provider and hands it to newInstance, which calls the constructor. create wraps a
 * provider in a new factory, and newInstance can be called directly when a repository is already
 * at hand.
 */
package jp.norvemex.security.virus.main;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.virus.repository.VirusScanRepository;

public final class VirusScanDatUpdateScheduleViewModel_Factory implements Factory<VirusScanDatUpdateScheduleViewModel> {
  private final Provider<VirusScanRepository> repositoryProvider;

  public VirusScanDatUpdateScheduleViewModel_Factory(
      Provider<VirusScanRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VirusScanDatUpdateScheduleViewModel get() {
    // The provider is queried and the constructor runs on every call, so each get() returns a
    // fresh view model.
    return newInstance(repositoryProvider.get());
  }

  public static VirusScanDatUpdateScheduleViewModel_Factory create(
      Provider<VirusScanRepository> repositoryProvider) {
    return new VirusScanDatUpdateScheduleViewModel_Factory(repositoryProvider);
  }

  public static VirusScanDatUpdateScheduleViewModel newInstance(
      VirusScanRepository repository) {
    return new VirusScanDatUpdateScheduleViewModel(repository);
  }
}
