/*
 * Dagger factory that builds ThreatListViewModel from three providers: scan repository, wifi
 * helper and virus repository. Each get() resolves all three and hands them to newInstance in
 * constructor order. create is the static entry used by component code. newInstance also lets
 * callers build the view model from dependencies that are already resolved.
 */
package jp.norvemex.security.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.norvemex.security.home.repository.ScanRepository;
import jp.norvemex.security.virus.repository.VirusScanRepository;
import jp.norvemex.security.wifi.repository.WifiCheckHelper;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ThreatListViewModel_Factory implements Factory<ThreatListViewModel> {
  private final Provider<ScanRepository> repositoryProvider;

  private final Provider<WifiCheckHelper> helperProvider;

  private final Provider<VirusScanRepository> virusProvider;

  public ThreatListViewModel_Factory(Provider<ScanRepository> repositoryProvider,
      Provider<WifiCheckHelper> helperProvider, Provider<VirusScanRepository> virusProvider) {
    this.repositoryProvider = repositoryProvider;
    this.helperProvider = helperProvider;
    this.virusProvider = virusProvider;
  }

  @Override
  public ThreatListViewModel get() {
    // Each call resolves the providers again, so any sharing of the returned objects comes from
    // their bindings.
    return newInstance(repositoryProvider.get(), helperProvider.get(), virusProvider.get());
  }

  public static ThreatListViewModel_Factory create(
      Provider<ScanRepository> repositoryProvider, Provider<WifiCheckHelper> helperProvider,
      Provider<VirusScanRepository> virusProvider) {
    return new ThreatListViewModel_Factory(repositoryProvider, helperProvider, virusProvider);
  }

  public static ThreatListViewModel newInstance(ScanRepository repository, WifiCheckHelper helper,
      VirusScanRepository virus) {
    // The argument order must match the ThreatListViewModel constructor.
    return new ThreatListViewModel(repository, helper, virus);
  }
}
