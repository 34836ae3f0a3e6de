/*
 * Builds NoticeListViewModel objects from a ScanRepository supplied through a Provider. get() asks
 * the provider for a repository on every call, so this factory caches nothing itself. newInstance
 * lets a caller that already holds a repository skip the provider entirely.
 */
package jp.norvemex.security.home.notice;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.home.repository.ScanRepository;

public final class NoticeListViewModel_Factory implements Factory<NoticeListViewModel> {
  private final Provider<ScanRepository> repositoryProvider;

  public NoticeListViewModel_Factory(Provider<ScanRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public NoticeListViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static NoticeListViewModel_Factory create(Provider<ScanRepository> repositoryProvider) {
    return new NoticeListViewModel_Factory(repositoryProvider);
  }

  public static NoticeListViewModel newInstance(ScanRepository repository) {
    return new NoticeListViewModel(repository);
  }
}
