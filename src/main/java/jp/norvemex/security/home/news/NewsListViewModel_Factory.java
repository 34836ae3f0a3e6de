package jp.norvemex.security.home.news;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.home.repository.ScanRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NewsListViewModel_Factory implements Factory<NewsListViewModel> {
  private final Provider<ScanRepository> repositoryProvider;

  public NewsListViewModel_Factory(Provider<ScanRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public NewsListViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static NewsListViewModel_Factory create(Provider<ScanRepository> repositoryProvider) {
    return new NewsListViewModel_Factory(repositoryProvider);
  }

  public static NewsListViewModel newInstance(ScanRepository repository) {
    return new NewsListViewModel(repository);
  }
}
