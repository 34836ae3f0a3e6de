/*
 * Connects LicenseInAppBillingViewModel to Hilt's view-model lookup. BindsModule contributes the
 * bound instance to a ViewModel map under the class's fully qualified name, and KeyModule adds
 * that name to the key set. The two literals are separate copies, so they must be kept equal by
 * hand.
 */
package jp.norvemex.security.license.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LicenseInAppBillingViewModel_HiltModules {
  private LicenseInAppBillingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.norvemex.security.license.viewmodel.LicenseInAppBillingViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(LicenseInAppBillingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "jp.norvemex.security.license.viewmodel.LicenseInAppBillingViewModel";
    }
  }
}
