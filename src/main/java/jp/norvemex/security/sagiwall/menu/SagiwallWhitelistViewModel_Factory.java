/*
 * Creates SagiwallWhitelistViewModel instances from the Application supplied by a Provider. get()
 * resolves the Application on each call and passes it to newInstance(), which calls the
 * constructor directly; create() only wraps the provider.
 */
package jp.norvemex.security.sagiwall.menu;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SagiwallWhitelistViewModel_Factory implements Factory<SagiwallWhitelistViewModel> {
  private final Provider<Application> applicationProvider;

  public SagiwallWhitelistViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SagiwallWhitelistViewModel get() {
    // No caching here, so every call returns a new view model.
    return newInstance(applicationProvider.get());
  }

  public static SagiwallWhitelistViewModel_Factory create(
      Provider<Application> applicationProvider) {
    return new SagiwallWhitelistViewModel_Factory(applicationProvider);
  }

  public static SagiwallWhitelistViewModel newInstance(Application application) {
    return new SagiwallWhitelistViewModel(application);
  }
}
